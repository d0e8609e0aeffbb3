package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.elsalix.bestclassicfilmsapp.cyrosebox.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(HostRunner.class)
public class MainPageTest {
    private ApiServer server;
    private MainPage page;
    private RecyclerView grid;

    @Before
    public void start() throws Exception {
        server = new ApiServer();
        System.setProperty("server.url", server.url);
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        grid = (RecyclerView) page.findViewById(R.id.recyclerView);
        Host.waitUntil(() -> grid.getAdapter().getItemCount() > 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String title() {
        return ((TextView) page.findViewById(R.id.toolbarText)).getText().toString();
    }

    private static List<String> ids(int from, int to) {
        List<String> ids = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            ids.add(String.valueOf(i));
        }
        return ids;
    }

    @Test
    public void opensOnFirstCategoryAndGenre() {
        assertEquals("Classics All", title());
        assertEquals(ids(1, 21), Host.gridIds(page, grid));
    }
}
