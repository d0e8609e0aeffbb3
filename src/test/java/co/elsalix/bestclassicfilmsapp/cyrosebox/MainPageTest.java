/*
 * Robolectric tests that drive MainPage through its toolbar, back-press menu, genre dialog, search
 * prompt and grid, then check the toolbar title, the film ids in the grid and the request counter
 * of the server rule. open() sets the shared page and grid and waits for the first page. pick()
 * and search() act on whichever dialog was shown last, so each call must come right after the step
 * that opens its dialog. A request count that stays the same across a step shows that the step
 * sent nothing and used what was already loaded.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class MainPageTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server rule
     * and a request counter that starts at zero.
     */
    @Rule
    public final Host.Server server = new Host.Server();
    /**
     * Set by open() or by tests that build the page themselves; grid is only set by open().
     */
    private MainPage page;
    private RecyclerView grid;


    private void open() {
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        grid = page.findViewById(R.id.recyclerView);
        // Films arrive asynchronously, so the grid is empty right after setup until the first
        // reply is handled.
        Host.waitUntil(() -> grid.getAdapter().getItemCount() > 0);
    }

    private String title() {
        return ((TextView) page.findViewById(R.id.toolbarText)).getText().toString();
    }

    private List<String> shown() {
        return Host.gridIds(page, grid);
    }

    /**
     * Both ends are included: ids(1, 21) gives the 21 strings "1" to "21".
     */
    private static List<String> ids(int from, int to) {
        List<String> ids = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            ids.add(String.valueOf(i));
        }
        return ids;
    }

    /** Scrolls to the end of the grid as a fling would, and lets any request it makes arrive. */
    private void scrollToEnd() throws Exception {
        grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
        Host.settle();
    }

    /** Picks a row of the dialog shown last; returns its rows' texts. */
    private static List<String> pick(int row) throws Exception {
        // Gives the most recently shown dialog, so a caller must open the wanted dialog just
        // before this.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // Rows are read before the click because the click may dismiss the dialog or open another.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        shadowOf(list).performItemClick(row);
        Host.settle();
        return rows;
    }

    private void search(String word) throws Exception {
        // Back press opens the menu, whose row 0 is Search (see the row list checked in the
        // category test), so this helper depends on that order.
        page.onBackPressed();
        pick(0);
        // Picking Search shows a prompt, which is now the latest dialog.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEditText(prompt.getWindow().getDecorView());
        input.setText(word);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /**
     * Depth-first in child order, so the first EditText found wins; null if the tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensOnFirstCategoryAndGenre() throws Exception {
        open();
        assertEquals("Classics All", title());
        assertEquals(ids(1, 21), shown());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilNoMore() throws Exception {
        open();
        scrollToEnd();
        // The second page adds films 22 to 32 after the first 21.
        assertEquals(ids(1, 32), shown());
        int requests = server.api.requests.get();
        scrollToEnd();
        // The counter is unchanged, so a further scroll to the end asks for no page once no more
        // films follow.
        assertEquals(requests, server.api.requests.get());
    }

    @Test
    public void pullToRefreshLoadsTheFirstPageAgainOnce() throws Exception {
        open();
        Host.refresh(page);
        // The refresh empties the grid at once, before the new first page arrives.
        assertEquals(0, grid.getAdapter().getItemCount());
        Host.waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(ids(1, 21), shown());
        scrollToEnd();
        List<String> films = shown();
        // Equal sizes mean no id appears twice, so the refreshed first page is not added on top of
        // the old one.
        assertEquals(new HashSet<>(films).size(), films.size());
        assertEquals(ids(1, 32), films);
    }

    @Test
    public void homeOpensTheGenresAndAGenreFiltersTheGrid() throws Exception {
        open();
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The genre dialog lists the genre_name array in order; row 1 picks Drama.
        assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.genre_name)), pick(1));
        assertEquals("Classics Drama", title());
        assertEquals(Arrays.asList("4", "5", "13", "14", "15", "16", "17", "18", "31", "32"), shown());
        int requests = server.api.requests.get();
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        pick(1);
        // Picking the genre already shown sends no request and keeps its 10 films.
        assertEquals(requests, server.api.requests.get());
        assertEquals(10, grid.getAdapter().getItemCount());
    }

    @Test
    public void menuSwitchesCategoriesScrollsUpAndOpensTheLists() throws Exception {
        open();
        page.onBackPressed();
        // Row 2 of the menu is Silent Era, whose films are 33 to 40.
        assertEquals(Arrays.asList("Search", "Classics", "Silent Era", "Top", "Favorites", "History"), pick(2));
        assertEquals("Silent Era All", title());
        assertEquals(ids(33, 40), shown());
        int requests = server.api.requests.get();
        // A click on the toolbar title opens the same menu as back press; picking the current
        // category again sends nothing.
        page.findViewById(R.id.toolbarText).performClick();
        pick(2);
        assertEquals(requests, server.api.requests.get());
        page.findViewById(R.id.toolbarText).performClick();
        pick(1);
        assertEquals("Classics All", title());
        assertEquals(ids(1, 21), shown());

        // Scrolls down first so that the check after picking Top shows the grid went back to
        // position 0.
        grid.scrollToPosition(20);
        Host.settle();
        page.onBackPressed();
        pick(3);
        int[] first = ((StaggeredGridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPositions(null);
        assertEquals(0, first[0]);

        page.onBackPressed();
        pick(4);
        assertEquals(Favorites.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.onBackPressed();
        pick(5);
        assertEquals(History.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Matching ignores case: "THE B" finds films 6, 22 and 25.
     */
    @Test
    public void searchShowsTheFilmsWhoseTitlesHoldTheWord() throws Exception {
        open();
        search("THE B");
        assertEquals(Arrays.asList("6", "22", "25"), shown());
        int requests = server.api.requests.get();
        // An empty word neither sends a request nor clears the results shown.
        search("");
        assertEquals(requests, server.api.requests.get());
        assertEquals(Arrays.asList("6", "22", "25"), shown());
        search("zzz");
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsConnectionErrorAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app see itself offline; this is set before the page is
        // built.
        shadowOf(manager).setActiveNetworkInfo(null);
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        Host.settle();
        assertEquals(page.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        page.onBackPressed();
        pick(3);
        search("THE B");
        // Zero requests after opening the page, switching category and searching shows nothing
        // went out while offline.
        assertEquals(0, server.api.requests.get());
    }

    @Test
    public void serverErrorOrBrokenReplyShowsCheckosAndHidesProgress() throws Exception {
        // A base address under a path the server does not serve, so every request gets an error
        // status; it is set before the page reads it at setup.
        System.setProperty("server.url", server.api.url + "missing/");
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        // Waits for the request to go out, then settles so the error reply is handled.
        Host.waitUntil(() -> server.api.requests.get() > 0);
        Host.settle();
        assertEquals(page.getString(R.string.checkos), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());

        System.setProperty("server.url", server.api.url);
        // Cuts each reply's JSON to 150 characters before encryption, so it decodes to broken
        // JSON.
        server.api.cutRepliesTo = 150;
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        // More than one toast because the toast from the first half of this test is still counted.
        Host.waitUntil(() -> ShadowToast.shownToastCount() > 1);
        assertEquals(page.getString(R.string.checkos), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void undecodableRepliesThrowIllegalState() throws Exception {
        // Encrypts with a different 16-byte key but the app's iv, giving a reply that is valid
        // base64 but cannot be decoded under the app's key.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("another key, 16b".getBytes("UTF-8"), "AES"),
                new IvParameterSpec(AppUtils.getIv().getBytes("UTF-8")));
        String otherKey = Base64.getEncoder().encodeToString(cipher.doFinal("{\"status\":1}".getBytes("UTF-8")));
        for (String reply : new String[]{"not base64 !", otherKey}) {
            try {
                AppUtils.decodeResponse(reply, AppUtils.getKey(), AppUtils.getIv());
                // Reached only when decoding did not throw; an AssertionError is not caught by the
                // catch below, so the test fails.
                throw new AssertionError(reply);
            } catch (IllegalStateException expected) {
                // the reply is refused
            }
        }
    }
}
