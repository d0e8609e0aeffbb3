/*
 * Shows saved favorites from FavoriteDb in a three-column staggered grid through FavoriteAdapter,
 * with a banner and an interstitial ad from the inherited loader. onCreate always sets up the
 * toolbar and back label. It continues only when AppUtils.isOnline is true and the native
 * Core.signed check passes; then it shows the coordinator layout, builds the list and its refresh
 * handler, starts the ads and attaches click handlers. Each exit path calls
 * loader.showInterstitial first and only finishes, with AppUtils.applyExitTransition, when that
 * call returns false.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

public class Favorites extends BaseActivity {
    private Activity activity;
    private Context context;
    private AppCompatTextView backLabel;
    private ActionBar actionBar;
    private Resources resources;
    private FavoriteDb favoritesStore;
    private Toolbar toolbar;
    /**
     * Only setupRecyclerView assigns recyclerView and adapter, so both stay null when the device
     * is offline or Core.signed returns false.
     */
    private RecyclerView recyclerView;
    private FavoriteAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        activityHelper = new ActivityHelper(this);

        context = this;
        activity = this;
        resources = getResources();
        toolbar = findViewById(R.id.toolbar);
        CoordinatorLayout layout = findViewById(R.id.coordinatorLayout);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setElevation(0);
            actionBar.setHomeButtonEnabled(false);
        }

        favoritesStore = new FavoriteDb(this);
        backLabel = toolbar.findViewById(R.id.toolbarText);
        // Zero padding and zero content insets let the custom toolbarText label start at the
        // toolbar's edge.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        backLabel.setText(resources.getString(R.string.movie_back));

        // The offline check comes first, so Core.signed is only called with a connection. If
        // signed returns false, the screen gets no list, no ads, no click handlers and no message.
        if (!AppUtils.isOnline(this)) {
            AppUtils.showToast(context, resources.getString(R.string.connection_error));
        } else if (Core.signed(this)) {
            layout.setVisibility(View.VISIBLE);
            adContainer = findViewById(R.id.adView);
            setupToolbar();
            setupRecyclerView();
            loader.showBanner(adContainer);
            loader.loadInterstitial();

            // A toolbar tap closes the screen only when showInterstitial returns false. If an ad
            // is shown, the activity stays open.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loader.showInterstitial()) {
                        finish();
                        AppUtils.applyExitTransition(activity);
                    }
                }
            });

            backLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loader.showInterstitial()) {
                        finish();
                        AppUtils.applyExitTransition(activity);
                    }
                }
            });
        }
    }

    /**
     * This turns on the ic_back up indicator and custom view display. With no action bar it does
     * nothing at all, including attaching its two click handlers.
     */
    private void setupToolbar() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_back));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);

            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grid scrolls back to the first item only when no interstitial was shown.
                    if (!loader.showInterstitial()) recyclerView.scrollToPosition(0);
                }
            });

            backLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loader.showInterstitial()) {
                        finish();
                        AppUtils.applyExitTransition(activity);
                    }
                }
            });
        }
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        // The grid uses three vertical columns, and items are placed in whichever column is
        // shortest.
        layoutManager = new StaggeredGridLayoutManager(
                3,
                StaggeredGridLayoutManager.VERTICAL
        );
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FavoriteAdapter(
                this,
                loader,
                favoritesStore
        );
        recyclerView.setAdapter(adapter);
        setupRefresh();
    }

    /**
     * setupRecyclerView calls this after assigning adapter, so a refresh always has an adapter to
     * reload. The spinner is cleared at once, before the reload runs.
     */
    private void setupRefresh() {
        final SwipeRefreshLayout refresh = findViewById(R.id.contentView);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The result is ignored, so the refresh goes ahead whether or not an ad appears.
                loader.showInterstitial();
                refresh.setRefreshing(false);
                adapter.reload();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns true whether or not the activity finishes, so the event is consumed in both
        // cases.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!loader.showInterstitial()) {
                    finish();
                    AppUtils.applyExitTransition(activity);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * super.onBackPressed is never called. The activity closes only through finish, and only when
     * no interstitial is shown.
     */
    @Override
    public void onBackPressed() {
        if (!loader.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(activity);
        }
    }
}
