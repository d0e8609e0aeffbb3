/*
 * Shows one film's details. The Movie passed as JSON in the "film" intent extra is parsed, its
 * favorite state is shown, and a detail request fills the thumbnail, title, info rows and
 * description. When online and signed in, onCreate runs initViews and then loadMovie, whose task
 * calls loadDetails and then initActionBar; the reply callback reads the views and fields these
 * set. filmJson is forwarded unchanged to MovieView and stored in the favorite and history
 * databases. The watch and favorite buttons, the content cards and the history entry are set up
 * only when helper.isAdEnabled() is true.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Shows detailed view for a selected movie item
 */

public class MovieDetail extends BaseActivity {

    private Context context;
    private Movie movie;
    private Resources resources;
    private ActionBar actionBar;
    private ContentLoadingProgressBar progressBar;
    private SimpleDraweeView thumbnail;
    private AppCompatTextView titleView;
    private TableLayout tableLayout;
    private AppCompatTextView descriptionView;
    private NestedScrollView scrollView;
    private LinearLayout adContainer;
    private WebView webView;
    private Toolbar toolbar;
    private ActivityHelper helper;
    private FavoriteDb favoriteDb;
    private HistoryDb historyDb;
    private int density;

    private String titleText;
    private String yearText;
    private String genreText;
    private String ratingText;
    private String descriptionText;
    /**
     * The raw extra string is what gets forwarded to MovieView and stored, not a re-serialized
     * movie.
     */
    private String filmJson;
    private CardView hiddenContent;
    private AppCompatButton watchButton;
    private AppCompatButton favoriteButton;
    private InfoTable infoTable;
    /**
     * Holds the last parsed detail reply; its movie field supplies the text shown on the page.
     */
    private MovieResponse movieResponse;
    private AppCompatTextView toolbarText;
    private CardView movieCard;
    private LinearLayoutCompat adsLayout;
    private Activity activity;
    private int scale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_detail);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        context = this;
        activity = this;
        resources = getResources();
        //Init helper components
        helper = new ActivityHelper(this);
        progressBar = findViewById(R.id.progressBar);
        favoriteDb = new FavoriteDb(this);
        historyDb = new HistoryDb(this);
        density = AppUtils.getDensity(context);
        scale = AppUtils.getDensity(context);
        // The progress bar is hidden when offline, or else by either detail-request callback.
        showProgress();
        //Init views
        initViews();
        if (!AppUtils.isOnline(this)) {
            AppUtils.showToast(context, resources.getString(R.string.connection_error));
            hideProgress();
        } else {
            //Is user signed in?
            if (Core.signed(this)) {
                // The buttons are looked up before loadMovie because its task sets the favorite
                // icon and label on favoriteButton.
                watchButton = findViewById(R.id.watch);
                favoriteButton = findViewById(R.id.favorite);
                //Load movie
                loadMovie();
                //Not blocked
                if (!helper.isBlocked()) {
                    //Try to show ads
                    webView = findViewById(R.id.webView);
                    // WebHelper and AdsInitializer are created only when helper.isAdEnabled() is
                    // true. Neither instance is kept, and the WebHelper finish callback is empty.
                    if (helper.isAdEnabled()) {
                        new WebHelper(this, webView, new WebHelper.Listener() {
                            @Override
                            public void onFinished() {
                                //Do nothing
                            }
                        });
                        new AdsInitializer(this);
                    }
                    // The cards are looked up only for users who are not blocked.
                    initCards();
                    watchButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_xxx, 0, 0, 0);
                    favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_black_xxx, 0, 0, 0);
                }
            }


        }
    }

    /**
     * Example of the thumbnail size: on a 1080-pixel-wide screen it becomes 360 wide and 540 high,
     * a 2:3 box. infoTable builds rows from the layoutInfo group, and loadDetails adds those rows
     * to tableLayout.
     */
    private void initViews() {
        scrollView = findViewById(R.id.nestedScroll);
        adContainer = findViewById(R.id.adView);
        thumbnail = findViewById(R.id.thumbnail);
        thumbnail.getLayoutParams().width = AppUtils.getScreenWidth() / 3;
        thumbnail.getLayoutParams().height = AppUtils.getScreenWidth() / 2;
        titleView = findViewById(R.id.title);
        tableLayout = findViewById(R.id.tableLayout);
        ViewGroup infoTableLayout = findViewById(R.id.layoutInfo);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infoTable = new InfoTable(inflater, infoTableLayout);
        descriptionView = findViewById(R.id.desc);

    }

    /**
     * Sets a back arrow (ic_back) as the home button; its taps reach onOptionsItemSelected. It is
     * called only from loadMovie's task, so offline or signed-out pages get no action bar setup.
     */
    private void initActionBar() {
        toolbar = findViewById(R.id.toolbar);
        toolbarText = findViewById(R.id.toolbarText);
        //Set home button
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_back));
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setElevation(0);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /**
     * Hands adContainer to loader and starts it, then parses the film extra. If the Gson parse
     * throws, the error_info text with the exception message is shown and the task is never
     * scheduled, so no details are requested.
     */
    private void loadMovie() {
        loader.setAdContainer(adContainer);
        loader.load();
        Intent intent = getIntent();
        filmJson = intent.getStringExtra("film");
        try {
            Gson gson = new Gson();
            movie = gson.fromJson(filmJson, Movie.class);
            AppUtils.runTask(this, new AppUtils.Task() {
                @Override
                public void run() {
                    // The task sets the favorite icon from FavoriteDb's state for this film id,
                    // then sends the detail request and sets up the action bar.
                    if (favoriteDb.isFavorite(movie.getId())) {
                        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_xxx, 0, 0, 0);
                        markFavorite();
                    } else {
                        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_black_xxx, 0, 0, 0);
                    }
                    loadDetails();
                    initActionBar();
                }
            });
        } catch (Exception ex) {
            AppUtils.showToast(context, resources.getString(R.string.error_info, ex.getMessage()));
        }
    }

    /**
     * Called only for non-blocked users; showContent relies on these card fields.
     */
    private void initCards() {
        hiddenContent = findViewById(R.id.contentHidden);
        adsLayout = findViewById(R.id.layout_ads);
        movieCard = findViewById(R.id.card_movie);
    }

    /**
     * Posts the film id with page 1, count -1 and helper's token to detailUrl. The reply fills the
     * page and, when ads are enabled, wires the buttons. Both callbacks hide the progress bar.
     */
    private void loadDetails() {
        String url = ServerUrls.detailUrl();
        Post post = new Post();
        post.id = movie.getId();
        post.page = 1;
        post.count = -1;
        post.tokengoogle=helper.getToken();
        AndroidNetworking.post(url)
                .setOkHttpClient(AppUtils.getRequestConfig(this))
                .addBodyParameter(post)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // The scroll view is revealed on any reply and hidden again on a request
                        // error, a reply that cannot be read or a caught NoSuchMethodError.
                        if (scrollView != null) {
                            scrollView.setVisibility(View.VISIBLE);
                        }
                        hideProgress();
                        //Gson
                        Gson gson = new Gson();
                        try {
                            String json = AppUtils.decodeResponse(response, AppUtils.getKey(), AppUtils.getIv());
                            movieResponse = gson.fromJson(json, MovieResponse.class);
                            // A null reply or one without movie data leaves the scroll view
                            // visible but unfilled, and no toast is shown.
                            final MovieInfo info = movieResponse != null ? movieResponse.movie : null;
                            if (info != null) {
                                String imageUrl = info.image;
                                titleText = info.title;
                                yearText = info.year;
                                genreText = info.genre;
                                ratingText = info.rating;
                                descriptionText = info.description;
                                if (imageUrl != null) {
                                    if (thumbnail != null) {
                                        thumbnail.setImageURI(imageUrl);
                                    }
                                }
                                // The toolbar shows the movie_back string rather than the title;
                                // the title goes into titleView.
                                if (titleText != null) {
                                    if (toolbarText != null) {
                                        toolbarText.setText(resources.getString(R.string.movie_back));
                                    }
                                    if (titleView != null) {
                                        titleView.setText(titleText);
                                    }
                                }
                                // Rows are appended in the order rating, year, genre, each only
                                // when present. Example: a film with no rating gets two rows, year
                                // then genre.
                                if (tableLayout != null) {
                                    if (ratingText != null) {
                                        tableLayout.addView(infoTable.createRow(resources.getString(R.string.rating), ratingText));
                                    }
                                    if (yearText != null) {
                                        tableLayout.addView(infoTable.createRow(resources.getString(R.string.year), yearText));
                                    }
                                    if (genreText != null) {
                                        tableLayout.addView(infoTable.createRow(resources.getString(R.string.genre), genreText));
                                    }
                                }

                                if (descriptionText != null) {
                                    if (descriptionView != null) {
                                        descriptionView.setText(descriptionText);
                                    }
                                }

                                //Display ads
                                if (helper.isAdEnabled()) {
                                    showContent();
                                    watchButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The watch button does nothing for blocked users or
                                            // when loader.showIfReady() returns true. Otherwise it
                                            // opens MovieView with the same film JSON and applies
                                            // the enter transition.
                                            if (!helper.isBlocked()) {
                                                if (!loader.showIfReady()) {
                                                    if (filmJson != null) {
                                                        Intent intent = new Intent(context, MovieView.class);
                                                        intent.putExtra("film", filmJson);
                                                        startActivity(intent);
                                                        AppUtils.applyEnterTransition(activity);
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    favoriteButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Toggles the favorite. Removal switches the label and
                                            // icon and shows a toast without checking a result.
                                            // Adding changes the UI and shows a toast only when
                                            // addFavorite returns true. loader.showIfReady() is
                                            // called after either branch.
                                            if (favoriteDb.isFavorite(movie.getId())) {
                                                favoriteDb.removeFavorite(movie.getId());
                                                unmarkFavorite();
                                                AppUtils.showToast(context, resources.getString(R.string.removewatchlist));
                                            } else {
                                                if (favoriteDb.addFavorite(movie.getId(), filmJson)) {
                                                    markFavorite();
                                                    AppUtils.showToast(context, resources.getString(R.string.addwatchlist));
                                                }
                                            }
                                            loader.showIfReady();
                                        }
                                    });

                                    // Recorded each time this branch runs for the film, with the
                                    // same raw JSON.
                                    historyDb.addToHistory(movie.getId(), filmJson);
                                }

                                // toolbar is assigned by initActionBar, which runs after the
                                // request is queued; the null check skips this when it is not yet
                                // set. A tap finishes the page without the exit transition that
                                // back and home apply.
                                if (toolbar != null) {
                                    toolbar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!loader.showIfReady()) {
                                                finish();
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (NoSuchMethodError | IllegalStateException | JsonParseException err) {
                            err.printStackTrace();
                            if (scrollView != null) {
                                scrollView.setVisibility(View.GONE);
                            }
                            hideProgress();
                            AppUtils.showToast(context, getString(R.string.checkos));
                        }
                        // This runs after every reply that reaches onResponse, but it is not run
                        // from onError.
                        AppUtils.runTask(context, null);

                    }

                    @Override
                    public void onError(ANError anError) {
                        if (scrollView != null) {
                            scrollView.setVisibility(View.GONE);
                        }
                        hideProgress();
                        AppUtils.showToast(context, getString(R.string.checkos));
                    }
                });
    }

    /**
     * markFavorite shows the favorite string and the filled icon; unmarkFavorite restores the
     * favorites string and the outline icon.
     */
    private void markFavorite() {
        favoriteButton.setText(resources.getString(R.string.favorite));
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_xxx, 0, 0, 0);
    }

    private void unmarkFavorite() {
        favoriteButton.setText(resources.getString(R.string.favorites));
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_black_xxx, 0, 0, 0);
    }

    /**
     * The isBlocked check guards the card fields, which stay null for blocked users.
     */
    private void showContent() {
        if (!helper.isBlocked()) {
            hiddenContent.setVisibility(View.VISIBLE);
            adsLayout.setVisibility(View.VISIBLE);

            movieCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This is the same action as the watch button; the blocked check is made once,
                    // above, when the listener is installed.
                    if (!loader.showIfReady()) {
                        if (filmJson != null) {
                            Intent intent = new Intent(context, MovieView.class);
                            intent.putExtra("film", filmJson);
                            startActivity(intent);
                            AppUtils.applyEnterTransition(activity);
                        }
                    }
                }
            });
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Home is consumed and returns true, finishing with the exit transition unless
     * loader.showIfReady() returns true. Other items go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!loader.showIfReady()) {
                    finish();
                    AppUtils.applyExitTransition(activity);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * This does not call super. The page finishes with the exit transition only when
     * loader.showIfReady() returns false; otherwise the press leaves the page open.
     */
    @Override
    public void onBackPressed() {
        if (!loader.showIfReady()) {
            finish();
            AppUtils.applyExitTransition(activity);
        }
    }
}
