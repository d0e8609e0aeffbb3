/*
 * Tests the favorites and history screens and their tables, filling the databases directly rather
 * than through the detail screen. Both lists show the newest entry first. Closing a screen by the
 * home button or by back must finish it with the from_left exit animation. The table tests pin
 * down duplicate favorites, the history cap of one hundred, and which data a repeated visit keeps.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class ListsTest {
    private FavoriteDb favorites;
    private HistoryDb history;

    /**
     * Both tables are opened on the application context; the screens write to the same stores,
     * which the tests then read back.
     */
    @Before
    public void openTables() {
        favorites = new FavoriteDb(RuntimeEnvironment.getApplication());
        history = new HistoryDb(RuntimeEnvironment.getApplication());
    }

    /**
     * Film JSON in the shape MovieAdapter puts in the "film" extra.
     */
    private static String film(String id) {
        return "{\"id\":\"" + id + "\",\"poster\":\"posters/" + id + ".jpg\"}";
    }

    private static RecyclerView grid(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static void assertClosedWithExitTransition(Activity screen) {
        assertTrue(screen.isFinishing());
        // The pending enter animation being from_left shows that the exit transition ran, not just
        // finish.
        assertEquals(R.anim.from_left, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void favoritesListDeletesRefreshesAndCloses() throws Exception {
        favorites.addFavorite("1", film("1"));
        favorites.addFavorite("2", film("2"));
        Favorites screen = Robolectric.buildActivity(Favorites.class).setup().get();
        RecyclerView grid = grid(screen);
        // Film 1 was added before film 2, yet 2 shows first: favorites are listed newest first.
        assertEquals(Arrays.asList("2", "1"), Host.gridIds(screen, grid));

        // The delete button of the first cell removes film 2 from both the grid and the table.
        Host.cell(grid, 0).findViewById(R.id.deleteFavorite).performClick();
        assertEquals(Arrays.asList("1"), Host.gridIds(screen, grid));
        assertFalse(favorites.isFavorite("2"));

        favorites.addFavorite("3", film("3"));
        // A film added while the screen is open appears only after a pull to refresh, and then at
        // the top.
        Host.refresh(screen);
        assertEquals(Arrays.asList("3", "1"), Host.gridIds(screen, grid));

        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertClosedWithExitTransition(screen);
        Favorites other = Robolectric.buildActivity(Favorites.class).setup().get();
        other.onBackPressed();
        assertClosedWithExitTransition(other);
    }

    @Test
    public void historyListOpensFilmsClearsAndCloses() throws Exception {
        history.addToHistory("4", film("4"));
        // The pause keeps the two adds from falling in the same millisecond, so their newest-first
        // order is fixed.
        Thread.sleep(5);
        history.addToHistory("5", film("5"));
        History screen = Robolectric.buildActivity(History.class).setup().get();
        RecyclerView grid = grid(screen);
        assertEquals(Arrays.asList("5", "4"), Host.gridIds(screen, grid));
        // The fab clears the grid and the history table together.
        screen.findViewById(R.id.fab).performClick();
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, history.getHistory().size());
        screen.onBackPressed();
        assertClosedWithExitTransition(screen);
    }

    @Test
    public void favoriteAddedTwiceIsTwoRowsAndRemovedTogether() {
        favorites.addFavorite("8", film("8"));
        favorites.addFavorite("8", film("8"));
        // Adding the same film twice makes two rows, and a single remove drops both.
        assertEquals(Arrays.asList("8", "8"), Host.ids(favorites.getFavorites()));
        favorites.removeFavorite("8");
        assertEquals(0, favorites.getFavorites().size());
    }

    @Test
    public void historyKeepsTheNewestHundredAndTheFirstVisitsData() throws Exception {
        // There are 101 visits, 0 to 100. Only 100 are kept, so the oldest, 0, is dropped and 100
        // comes first.
        for (int i = 0; i <= 100; i++) {
            history.addToHistory(String.valueOf(i), film(String.valueOf(i)));
            Thread.sleep(2);
        }
        List<String> kept = Host.ids(history.getHistory());
        assertEquals(100, kept.size());
        assertFalse(kept.contains("0"));
        assertEquals("100", kept.get(0));

        // Revisiting 50 moves it to the front but keeps the poster of its first visit,
        // posters/50.jpg, not other.jpg.
        history.addToHistory("50", "{\"id\":\"50\",\"poster\":\"other.jpg\"}");
        Movie top = history.getHistory().get(0);
        assertEquals("50", top.getId());
        assertEquals("posters/50.jpg", top.getPoster());
    }
}
