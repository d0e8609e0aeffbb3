/*
 * Shows viewing history from HistoryDb in a three-column staggered grid through HistoryAdapter,
 * with a banner and an interstitial ad from the inherited loader. onCreate always sets up the
 * toolbar, back label and FAB lookup. The list, the refresh and FAB handlers, the ads and the exit
 * click handlers are set up only when the device is online and Core.signed returns true. The FAB
 * empties the store and reloads the list, and every exit path finishes only when
 * loader.showInterstitial returns false.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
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

public class History extends BaseActivity {
    private Activity activity;
    private Context context;
    private AppCompatTextView backLabel;
    private ActionBar actionBar;
    private Resources resources;
    /**
     * HistoryAdapter and the FAB handler share this store, so a clear through it affects what the
     * next reload shows.
     */
    private HistoryDb historyStore;
    private FloatingActionButton fab;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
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

        historyStore = new HistoryDb(this);
        backLabel = toolbar.findViewById(R.id.toolbarText);
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        backLabel.setText(resources.getString(R.string.movie_back));
        // The FAB is looked up before the online check, but its listener is attached only in
        // setupRecyclerView. When offline or unsigned, tapping it does nothing.
        fab = findViewById(R.id.fab);

        // When offline, only a toast appears and Core.signed is skipped. When signed returns
        // false, the screen stays without a list and shows no message.
        if (!AppUtils.isOnline(this)) {
            AppUtils.showToast(context, resources.getString(R.string.connection_error));
        } else if (Core.signed(this)) {
            layout.setVisibility(View.VISIBLE);
            adContainer = findViewById(R.id.adView);
            setupToolbar();
            setupRecyclerView();
            loader.showBanner(adContainer);
            loader.loadInterstitial();

            // The toolbar and back label both close the screen unless showInterstitial returns
            // true.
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
     * Unlike the Favorites version, this attaches no click handlers. The toolbar and back label
     * handlers come only from onCreate.
     */
    private void setupToolbar() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_back));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new StaggeredGridLayoutManager(
                3,
                StaggeredGridLayoutManager.VERTICAL
        );
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryAdapter(
                this,
                loader,
                historyStore
        );
        recyclerView.setAdapter(adapter);
        setupRefresh();

        // reload runs after clearHistory, so the adapter reloads only once the store has been
        // emptied. Clearing shows no interstitial.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyStore.clearHistory();
                adapter.reload();
            }
        });
    }

    /**
     * This is called from setupRecyclerView after adapter is assigned, so a pull always has an
     * adapter to reload. The spinner stops at once, and the interstitial result is ignored.
     */
    private void setupRefresh() {
        final SwipeRefreshLayout refresh = findViewById(R.id.contentView);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loader.showInterstitial();
                refresh.setRefreshing(false);
                adapter.reload();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns true whether or not the activity finishes, so the event is always consumed.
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
     * super.onBackPressed is not called. The activity leaves only through finish when no
     * interstitial is shown.
     */
    @Override
    public void onBackPressed() {
        if (!loader.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(activity);
        }
    }
}
