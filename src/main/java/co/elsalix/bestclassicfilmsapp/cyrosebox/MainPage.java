/*
 * Shows a three-column grid of films that it fetches page by page from the server, filtered by a
 * category and a genre, or by a search keyword. onCreate builds the page only when the device is
 * online, the user is signed in and the user is not blocked. In that path loadCategories runs
 * first, because it fills the id and name arrays and the adContainer that later steps read. Each
 * filter change (genre dialog, menu items 1 and 2, search, swipe refresh) resets pageNumber to 1,
 * clears the adapter and calls loadMovies, which posts one request and appends the decoded films.
 * The scroll listener asks for the next page only while hasMore is true and loading is false.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * Main page
 */

public class MainPage extends BaseActivity {

    private AppCompatTextView toolbarText;
    private StaggeredGridLayoutManager layoutManager;
    private Context context;
    private ActivityHelper helper;
    private MovieAdapter adapter;
    private ActionBar actionBar;
    private Resources resources;
    private ContentLoadingProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout adContainer;

    /**
     * Toolbar labels, shown as "category genre". loadCategories sets them from the first entry of
     * each name array.
     */
    private String categoryName;
    private String genreName;

    /**
     * While this is non-null, loadMovies sends a search request instead of the category/genre
     * list. A genre change or menu items 1 and 2 set it back to null.
     */
    private String keyword;
    private String categoryId;
    private String genreId;
    /**
     * Next page to request. It is reset to 1 on every filter change or refresh, and it is advanced
     * only after a non-empty page reports more data.
     */
    private int pageNumber = 1;

    /**
     * Parallel arrays read from resources: index i of genreIds matches index i of genreNames, and
     * the same holds for the category arrays. The genre dialog and the menu index into them.
     */
    private String[] genreNames;
    private String[] categoryNames;
    private String[] genreIds;
    private String[] categoryIds;

    private RecyclerView recyclerView;
    private Intent intent;
    /**
     * loading is true from the moment a request is sent until its reply or error, so the scroll
     * listener cannot start a second request. hasMore is cleared at the start of every reply and
     * set again only when the server says more data exists.
     */
    private boolean loading = false;
    private boolean hasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_page);
        //Init helper components
        helper = new ActivityHelper(this);
        context = this;
        resources = getResources();
        Toolbar toolbar = findViewById(R.id.toolbar);
        CoordinatorLayout layout = findViewById(R.id.coordinatorLayout);
        progressBar = findViewById(R.id.progressBar);
        //Set home button
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setElevation(0);
            actionBar.setHomeButtonEnabled(false);
        }
        toolbarText = toolbar.findViewById(R.id.toolbarText);
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Offline: only a toast is shown and the coordinator layout keeps its layout-defined
        // visibility. Signed-out users likewise get nothing built.
        if (!AppUtils.isOnline(this)) {
            AppUtils.showToast(context, resources.getString(R.string.connection_error));
        } else {
            //Is it signed in
            if (Core.signed(this)) {
                // Blocked users skip all setup and see only the menu.
                if (!helper.isBlocked()) {
                    layout.setVisibility(View.VISIBLE);
                    // The order matters. loadCategories assigns adContainer, which
                    // loader.setAdContainer reads, and the names that updateTitle reads; called
                    // first, updateTitle would show "null null". initRecyclerView creates the
                    // adapter that loadMovies and its reply use.
                    loadCategories();
                    initActionBar();
                    initRecyclerView();
                    loader.setAdContainer(adContainer);
                    loader.load();
                    loadBanner();
                    updateTitle();
                    loadMovies();
                    //Scroll up
                    toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A toolbar tap scrolls back to the first item only when
                            // loader.showIfReady() returns false; when it returns true, that call
                            // consumes the tap.
                            if (!loader.showIfReady()) {
                                recyclerView.scrollToPosition(0);
                            }
                        }
                    });
                    //Show menu
                    toolbarText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!loader.showIfReady()) {
                                showMenu();
                            }

                        }
                    });
                    //Init swipe refresh listener
                    initSwipeRefresh();
                } else {
                    showMenu();
                }
            }


        }
    }

    /**
     * Pull-to-refresh restarts the current query from page 1. keyword is kept, so refreshing
     * during a search repeats the search. setRefreshing(false) hides the swipe spinner at once;
     * progressBar shows progress instead.
     */
    private void initSwipeRefresh() {
        swipeRefresh = findViewById(R.id.contentView);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loader.showIfReady();
                swipeRefresh.setRefreshing(false);
                pageNumber = 1;
                adapter.reload();
                loading = false;
                loadMovies();
            }
        });
    }

    /**
     * Turns the home slot into a button with the ic_hd icon. Its taps reach onOptionsItemSelected
     * as android.R.id.home and open the genre dialog. showProgress here shows the bar before the
     * first request; the reply handlers hide it.
     */
    private void initActionBar() {
        showProgress();
        if (Core.signed(this)) {
            if (!helper.isBlocked()) {
                if (null != actionBar) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_hd));
                    actionBar.setDisplayShowHomeEnabled(true);
                    actionBar.setDisplayShowCustomEnabled(true);
                }
            }
        }
    }

    private void initRecyclerView() {
        if (Core.signed(this)) {
            if (!helper.isBlocked()) {
                recyclerView = findViewById(R.id.recyclerView);
                // Three spans, so findFirstVisibleItemPositions below returns one position per
                // span.
                layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new MovieAdapter(this, loader);
                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                        int pastVisibleItems = 0;
                        if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                            pastVisibleItems = firstVisibleItems[0];
                        }
                        // Near-end test with a three-item margin. Example: 21 items loaded, first
                        // visible position 12 and 6 child views give 6 + 12 + 3 = 21 >= 21, so the
                        // next page is requested. With first visible position 9 the sum is 18 and
                        // nothing happens.
                        if ((visibleItemCount + pastVisibleItems + 3) >= totalItemCount) {
                            if (hasMore && !loading) {
                                //Load more items
                                loadMovies();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Defaults the filter to the first category and the first genre, so each resource array needs
     * at least one entry or the [0] reads throw. It also looks up adContainer, which onCreate
     * hands to loader right after.
     */
    private void loadCategories() {
        if (Core.signed(this)) {
            if (!helper.isBlocked()) {
                adContainer = findViewById(R.id.adView);
                categoryIds = resources.getStringArray(R.array.category_id);
                genreIds = resources.getStringArray(R.array.genre_id);
                genreNames = resources.getStringArray(R.array.genre_name);
                categoryNames = resources.getStringArray(R.array.category_name);
                categoryId = categoryIds[0];
                categoryName = categoryNames[0];
                genreId = genreIds[0];
                genreName = genreNames[0];
            }

        }
    }

    /**
     * Signed-out users get nothing and blocked users get the look toast. Otherwise a banner is
     * requested through AppUtils, and a BannerView is built when a non-null banner arrives; the
     * BannerView reference is not kept here.
     */
    private void loadBanner() {
        if (Core.signed(this)) {
            if (!helper.isBlocked()) {
                AppUtils.loadBanner(this, new AppUtils.Callback() {
                    @Override
                    public void onLoaded(AdBanner ad) {
                        if (null != ad) {
                            new BannerView(context, ad);
                        }
                    }
                });
            } else {
                AppUtils.showToast(context, resources.getString(R.string.look));
            }
        }
    }

    private void showGenreDialog() {
        if (Core.signed(this)) {
            if (!helper.isBlocked()) {
                GenreDialog dialog = new GenreDialog(context, loader,
                        new GenreDialog.GenreListener() {
                            @Override
                            public void onGenreSelected(int genreIndex) {
                                //Process genre selection
                                String id = genreIds[genreIndex];
                                // Picking the genre already shown does nothing. Example: selecting
                                // index 2 when genreIds[2] differs from genreId swaps in
                                // genreIds[2] and genreNames[2], drops any search keyword,
                                // restarts at page 1 and updates the title.
                                if (genreId != null && !genreId.equals(id)) {
                                    genreId = genreIds[genreIndex];
                                    genreName = genreNames[genreIndex];
                                    keyword = null;
                                    pageNumber = 1;
                                    adapter.reload();
                                    loadMovies();
                                    loader.showIfReady();
                                    updateTitle();

                                }
                            }
                        });
                // The dialog cannot be dismissed by touching outside it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                AppUtils.showToast(context, resources.getString(R.string.look));
            }
        }
    }

    /**
     * The title ignores keyword, so during a search the toolbar still shows the last category and
     * genre.
     */
    private void updateTitle() {
        if (toolbarText != null) {
            toolbarText.setText(categoryName + " " + genreName);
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
     * Posts one page request. With a keyword it sends type "search", the keyword, page, count 21
     * and helper's token to searchUrl. Without one it sends type "updated", genreId, page and
     * count 21 to listUrl with categoryId appended. Replies are appended to the adapter, so
     * callers clear the adapter and reset pageNumber first when the query changes.
     */
    public void loadMovies() {
        if (Core.signed(this)) {
            if (!helper.isBlocked()) {
                String url;
                Post post;
                if (keyword != null) {
                    //Get search results
                    url = ServerUrls.searchUrl();
                    post = new Post();
                    post.type = "search";
                    post.keyword = keyword;
                    post.page = pageNumber;
                    post.count = 21;
                    post.tokengoogle=helper.getToken();
                } else {
                    //Get movie list
                    url = ServerUrls.listUrl() + categoryId;
                    post = new Post();
                    post.type = "updated";
                    post.genres = genreId;
                    post.page = pageNumber;
                    post.count = 21;
                }
                showProgress();
                loading = true;
                AndroidNetworking.post(url)
                        .setOkHttpClient(AppUtils.getRequestConfig(this))
                        .addBodyParameter(post)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                hideProgress();
                                loading = false;
                                // hasMore is cleared before parsing, so any reply that fails the
                                // checks below stops paging until a refresh or filter change.
                                hasMore = false;
                                try {
                                    //Decode server response
                                    String result = AppUtils.decodeResponse(response, AppUtils.getKey(), AppUtils.getIv());
                                    // A decoded result of 100 characters or fewer is treated as no
                                    // data: nothing is added and hasMore stays false.
                                    if (result.length() > 100) {
                                        //Convert json
                                        Gson gson = new Gson();
                                        ApiResponse apiResponse = gson.fromJson(result, ApiResponse.class);
                                        if (apiResponse != null) {
                                            if (apiResponse.getStatus() > 0) {
                                                //Response successful
                                                MoviePage data = apiResponse.getData();
                                                if (data != null) {
                                                    List<Movie> movies = data.getFilms();
                                                    // An empty film list leaves pageNumber unchanged and
                                                    // hasMore false.
                                                    if (movies.size() > 0) {
                                                        adapter.addMovies(movies);
                                                        String more = data.getMore();
                                                        if (more != null) {
                                                            // Only the exact string "yes" counts. Example: after
                                                            // page 1 answers more = "yes", pageNumber becomes 2
                                                            // and the next scroll near the end asks for page 2.
                                                            if (more.equals("yes")) {
                                                                //Has more data on server
                                                                hasMore = true;
                                                                //Increase page number
                                                                pageNumber++;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (IllegalStateException | JsonParseException e) {
                                    e.printStackTrace();
                                    AppUtils.showToast(context, getString(R.string.checkos));
                                    hideProgress();
                                    loading = false;
                                    hasMore = false;
                                }
                                // This runs after every reply that reaches onResponse, whether
                                // parsing succeeded or was caught, but it is not run from onError.
                                AppUtils.runTask(context, null);
                            }

                            @Override
                            public void onError(ANError anError) {
                                // On a request failure: toast, hide the progress bar, clear
                                // loading so later calls are not held back, and stop paging.
                                AppUtils.showToast(context, getString(R.string.checkos));
                                hideProgress();
                                loading = false;
                                hasMore = false;
                            }
                        });
            } else {
                AppUtils.showToast(context, resources.getString(R.string.look));
            }
        }
    }

    /**
     * Menu item 0, the search prompt. A non-empty word replaces the list with the films whose
     * titles hold it, from page 1; an empty one, or one with no list built, changes nothing.
     */
    private void showSearchDialog() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.search)
                .setView(input)
                .setPositiveButton(R.string.search, (dialog, which) -> {
                    String text = input.getText().toString();
                    if (!text.isEmpty() && adapter != null) {
                        // Setting keyword switches loadMovies to the search request.
                        keyword = text;
                        pageNumber = 1;
                        adapter.reload();
                        loadMovies();
                    }
                })
                .show();
    }

    /**
     * The home button opens the genre dialog unless loader.showIfReady() returns true or the user
     * is blocked. Every item, home included, is still passed to super and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!loader.showIfReady()) {
                    if (!helper.isBlocked())
                        showGenreDialog();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This does not call super, so back opens the menu instead of finishing, unless
     * loader.showIfReady() returns true.
     */
    @Override
    public void onBackPressed() {
        if (!loader.showIfReady()) {
            showMenu();
        }
    }

    /**
     * Builds the menu dialog. Indices 0 to 5 are handled and any other index is ignored.
     */
    private void showMenu() {
        MenuDialog dialog = new MenuDialog(context, loader,
                new MenuDialog.MenuListener() {
                    @Override
                    public void onMenuSelected(int menuIndex) {
                        //Process menu selection
                        switch (menuIndex) {
                            case 0:
                                showSearchDialog();
                                break;
                            case 1:
                                // Item 1 switches to the first category and item 2 to the second;
                                // choosing the category already shown does nothing. Either one
                                // clears keyword, restarts at page 1, updates the title and
                                // requests a new banner. Item 1 also calls loader.showIfReady().
                                if (categoryId != null && !categoryId.equals(categoryIds[0])) {
                                    categoryId = categoryIds[0];
                                    if (categoryName != null) {
                                        categoryName = categoryNames[0];
                                    }
                                    keyword = null;
                                    pageNumber = 1;
                                    adapter.reload();
                                    loadMovies();
                                    loader.showIfReady();
                                    updateTitle();
                                    loadBanner();
                                }
                                break;
                            case 2:
                                if (categoryId != null && !categoryId.equals(categoryIds[1])) {
                                    categoryId = categoryIds[1];
                                    if (categoryName != null) {
                                        categoryName = categoryNames[1];
                                    }
                                    keyword = null;
                                    pageNumber = 1;
                                    adapter.reload();
                                    loadMovies();
                                    updateTitle();
                                    loadBanner();
                                }
                                break;

                            case 3:
                                //Scroll up
                                if (recyclerView != null) {
                                    recyclerView.scrollToPosition(0);
                                }
                                break;
                            case 4:
                                //Favorites
                                intent = new Intent(MainPage.this, Favorites.class);
                                startActivity(intent);
                                break;
                            case 5:
                                //History
                                intent = new Intent(MainPage.this, History.class);
                                startActivity(intent);
                                break;
                        }
                    }
                }
        );

        // Signed-out users never see the menu. For blocked users a touch outside the dialog does
        // not dismiss it.
        if (Core.signed(this)) {
            if (!helper.isBlocked()) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }


            dialog.show();
        }
    }

}
