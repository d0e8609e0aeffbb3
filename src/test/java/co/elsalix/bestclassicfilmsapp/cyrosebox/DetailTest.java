/*
 * Drives the detail screen against a local API server that the Server rule starts for each test
 * and names through "server.url". Each check pumps the main looper with Host.waitUntil until a
 * reply lands, then reads the views. The tests cover opening from the main grid, the info table,
 * broken replies, the favorite toggle, the history record and playback through MovieView into
 * MoviePlayer. server.api.cutRepliesTo is set to make the replies broken.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class DetailTest {
    @Rule
    public final Host.Server server = new Host.Server();


    /**
     * The "film" extra has the shape MovieAdapter sends, but the poster is a relative path here.
     */
    static Intent filmIntent(Class<?> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("film", "{\"id\":\"" + id + "\",\"poster\":\"posters/" + id + ".jpg\"}");
    }

    private static MovieDetail open(Intent intent) {
        MovieDetail detail = Robolectric.buildActivity(MovieDetail.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title);
        // The title is filled only when the detail reply arrives, so a non-empty title marks the
        // screen as loaded.
        Host.waitUntil(() -> title.length() > 0);
        return detail;
    }

    private static List<String> rows(MovieDetail detail) {
        TableLayout table = detail.findViewById(R.id.tableLayout);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            // Each row becomes "label value", for example "Rating 7.8", so a whole table compares
            // as a list of strings.
            rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    private static String text(MovieDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAFilmShowsItsDetails() {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        Host.waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        // Cell 1 is the second film; its intent must carry id 2 and the poster address as the
        // server gave it, absolute under the server's address.
        Host.cell(grid, 1).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MovieDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("{\"id\":\"2\",\"poster\":\"" + server.api.url + "posters/2.jpg\"}", intent.getStringExtra("film"));

        MovieDetail detail = open(intent);
        assertEquals("Night of the Living Dead", text(detail, R.id.title));
        // The rows come in the order Rating, Year, Genre. Film 39 shows that a film without a
        // rating gets no Rating row.
        assertEquals(Arrays.asList("Rating 7.8", "Year 1968", "Genre Horror"), rows(detail));
        assertEquals("Strangers hide in a farmhouse while the dead walk outside.", text(detail, R.id.desc));
        assertTrue(((SimpleDraweeView) detail.findViewById(R.id.thumbnail)).getController()
                .toString().contains(server.api.url + "posters/2.jpg"));
        // The toolbar carries the back label, not the film title.
        assertEquals(detail.getString(R.string.movie_back), text(detail, R.id.toolbarText));

        assertEquals(Arrays.asList("Year 1903", "Genre Western"), rows(open(filmIntent(MovieDetail.class, "39"))));
    }

    @Test
    public void brokenDetailRepliesShowNoFilm() {
        // A reply cut to nothing leaves the title empty. A reply cut to 40 still hides the
        // progress bar, but the scroll content stays gone and the checkos toast shows.
        server.api.cutRepliesTo = 0;
        assertEquals("", text(openBroken(), R.id.title));
        server.api.cutRepliesTo = 40;
        MovieDetail detail = openBroken();
        assertEquals(View.GONE, detail.findViewById(R.id.nestedScroll).getVisibility());
        assertEquals(detail.getString(R.string.checkos), ShadowToast.getTextOfLatestToast());
    }

    private static MovieDetail openBroken() {
        MovieDetail detail = Robolectric.buildActivity(MovieDetail.class, filmIntent(MovieDetail.class, "5")).setup().get();
        // This waits for the progress bar instead of the title, because a broken reply never fills
        // the title.
        Host.waitUntil(() -> detail.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return detail;
    }

    private static void assertFavorite(MovieDetail detail, boolean on) {
        Button button = detail.findViewById(R.id.favorite);
        assertEquals(detail.getString(on ? R.string.favorite : R.string.favorites), button.getText().toString());
        // Both the label and the left compound drawable must match. When on: R.string.favorite
        // with ic_favorite_xxx. When off: R.string.favorites with the black icon.
        assertEquals(on ? R.drawable.ic_favorite_xxx : R.drawable.ic_favorite_black_xxx,
                shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void favoriteButtonAddsAndRemovesTheFilm() {
        MovieDetail detail = open(filmIntent(MovieDetail.class, "7"));
        FavoriteDb favorites = new FavoriteDb(detail);
        assertFavorite(detail, false);
        detail.findViewById(R.id.favorite).performClick();
        assertEquals(detail.getString(R.string.addwatchlist), ShadowToast.getTextOfLatestToast());
        assertFavorite(detail, true);
        assertTrue(favorites.isFavorite("7"));

        // A new screen for the same film reads the stored favorite, so the state survives
        // reopening.
        assertFavorite(open(filmIntent(MovieDetail.class, "7")), true);

        detail.findViewById(R.id.favorite).performClick();
        assertEquals(detail.getString(R.string.removewatchlist), ShadowToast.getTextOfLatestToast());
        assertFavorite(detail, false);
        // Only film 7 was added, so removing it leaves the table empty.
        assertEquals(0, favorites.getFavorites().size());
    }

    @Test
    public void eachDetailRecordsTheFilmInHistory() {
        open(filmIntent(MovieDetail.class, "3"));
        open(filmIntent(MovieDetail.class, "9"));
        MovieDetail again = open(filmIntent(MovieDetail.class, "3"));
        // Opening 3, then 9, then 3 gives "3", "9": a revisit moves the film to the front of the
        // newest-first history instead of adding a second row.
        assertEquals(Arrays.asList("3", "9"), Host.ids(new HistoryDb(again).getHistory()));
    }

    /**
     * Taps a control on a detail screen, runs the MovieView it starts until that screen finishes,
     * and builds MoviePlayer from MovieView's next intent. Returns null when MovieView started
     * nothing.
     */
    private MoviePlayer watch(String id, int control) {
        MovieDetail detail = open(filmIntent(MovieDetail.class, id));
        detail.findViewById(control).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(MovieView.class.getName(), view.getComponent().getClassName());
        MovieView movieView = Robolectric.buildActivity(MovieView.class, view).setup().get();
        Host.waitUntil(movieView::isFinishing);
        Intent player = shadowOf(movieView).getNextStartedActivity();
        return player == null ? null : Robolectric.buildActivity(MoviePlayer.class, player).setup().get();
    }

    @Test
    public void watchPlaysTheFilmsStream() {
        // Both the watch button and the movie card must lead through MovieView to the same player.
        for (int control : new int[]{R.id.watch, R.id.card_movie}) {
            MoviePlayer player = watch("5", control);
            assertEquals("Detour", ((TextView) player.findViewById(R.id.title)).getText().toString());
            assertEquals(server.api.url + "videos/5.mp4",
                    shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        }
        // Film 26 ends with no player and the checkos toast.
        assertNull(watch("26", R.id.watch));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.checkos), ShadowToast.getTextOfLatestToast());
        // Replies cut to 0 or 20 make MovieView finish without starting the player.
        for (int cut : new int[]{0, 20}) {
            server.api.cutRepliesTo = cut;
            MovieView view = Robolectric.buildActivity(MovieView.class, filmIntent(MovieView.class, "5")).setup().get();
            Host.waitUntil(view::isFinishing);
            assertNull(shadowOf(view).getNextStartedActivity());
        }
    }
}
