/*
 * Lists video files from the public Movies and Downloads folders in a two-column staggered grid
 * through LocalMovieAdapter. It also hands the Movies folder to SubtitleAdapter for a second,
 * linear list. onCreate configures the toolbar and grid first; then, only when online and
 * Core.signed passes, it starts the banner and interstitial, calls loadMovies and attaches the
 * scroll and toolbar handlers. Exits call loader.showInterstitial first and finish with the
 * from_left and to_right animations only when it returns false.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.lang3.ArrayUtils;

public class LocalMovie extends BaseActivity {
    private AppCompatTextView pathText;
    private RecyclerView recyclerView;
    /**
     * This becomes true after a downward scroll and false after an upward one. A scroll with dy =
     * 0 leaves it unchanged, and it starts out false.
     */
    boolean scrolledDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_movie);
        Resources resources = getResources();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_back));
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setElevation(0);
            actionBar.setHomeButtonEnabled(false);
        }

        AppCompatTextView backLabel = toolbar.findViewById(R.id.toolbarText);
        backLabel.setText(resources.getString(R.string.movie_back));

        LinearLayout adContainer = findViewById(R.id.adView);
        pathText = findViewById(R.id.path);
        recyclerView = findViewById(R.id.recyclerView);
        // The grid uses two vertical columns, and the layout manager is set before the online
        // check, so it is in place even when no adapter is attached.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
        );
        recyclerView.setLayoutManager(layoutManager);

        // Listing local files also depends on the network and on Core.signed. If signed returns
        // false, nothing is listed and no message is shown.
        if (!AppUtils.isOnline(this)) {
            showMessage(resources.getString(R.string.connection_error));
        } else if (Core.signed(this)) {
            loader.showBanner(adContainer);
            loader.loadInterstitial();
            loadMovies();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy < 0) {
                        scrolledDown = false;
                    } else if (dy > 0) {
                        scrolledDown = true;
                    }
                }
            });

            // The animations are applied right after finish so they replace the default closing
            // transition.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loader.showInterstitial()) {
                        finish();
                        LocalMovie.this.overridePendingTransition(
                                R.anim.from_left,
                                R.anim.to_right
                        );
                    }
                }
            });
        }
    }

    // Lists video files from the public Movies and Downloads folders, sorted by modification time.
    private void loadMovies() {
        // Matching is exact and case-sensitive. "clip.mkv" gives "mkv" and is accepted, while
        // "clip.MKV" gives "MKV" and is rejected.
        final List<String> extensions = Arrays.asList(
                "mkv", "mp4", "3gp", "webm", "avi", "m4v"
        );
        // Every failure ends in a long toast.
        try {
            final File directory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MOVIES
            );
            // Downloads and the subtitle list are handled only inside this branch. If Movies is
            // missing, nothing is listed and no message appears, even when Downloads holds videos.
            if (directory.exists() && directory.isDirectory()) {
                RecyclerView subtitleView = findViewById(R.id.subtitleView);
                subtitleView.setLayoutManager(new LinearLayoutManager(this));
                // SubtitleAdapter gets only the Movies folder. It is attached before any video
                // check, so it is set even when no videos are found.
                subtitleView.setAdapter(new SubtitleAdapter(directory));
                String text = directory.getAbsolutePath();
                FilenameFilter vidFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        String ext = FilenameUtils.getExtension(name);
                        return extensions.contains(ext);
                    }
                };
                // listFiles returns null when a folder cannot be listed. The length read below
                // would then throw, and the catch block handles it.
                File[] videoFiles = directory.listFiles(vidFilter);

                File downloadsDirectory = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                );
                if (downloadsDirectory.exists() && downloadsDirectory.isDirectory()) {
                    // The Downloads path is added on a new line whenever that folder exists, even
                    // if it holds no videos.
                    text += "\n" + downloadsDirectory.getAbsolutePath();
                    File[] downloadedFiles = downloadsDirectory.listFiles(vidFilter);
                    if (downloadedFiles.length > 0) {
                        // addAll builds a new array with the Downloads files after the Movies
                        // files, and the sort below sets the final order.
                        videoFiles = ArrayUtils.addAll(videoFiles, downloadedFiles);
                    }
                }
                // With no matches in either folder, the path label and the grid adapter are left
                // unset and no message is shown.
                if (videoFiles.length > 0) {
                    pathText.setText(text);
                    // LASTMODIFIED_REVERSE puts the most recently modified file first.
                    Arrays.sort(videoFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    LocalMovieAdapter adapter = new LocalMovieAdapter(
                            this,
                            loader,
                            videoFiles
                    );
                    recyclerView.setAdapter(adapter);
                }
            }
        } catch (Exception | Error e) {
            // Because the catch also covers Error, a thrown Error is logged and shown here instead
            // of being propagated.
            e.printStackTrace();
            showMessage(e.getMessage());
        }
    }

    /**
     * Both the offline notice and loadMovies failures go through this method.
     */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns true whether or not the activity finishes, so the event is consumed in both
        // cases.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!loader.showInterstitial()) {
                    finish();
                    overridePendingTransition(R.anim.from_left, R.anim.to_right);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * super.onBackPressed is not called. The activity closes only through finish when no
     * interstitial is shown.
     */
    @Override
    public void onBackPressed() {
        if (!loader.showInterstitial()) {
            finish();
            overridePendingTransition(R.anim.from_left, R.anim.to_right);
        }
    }
}
