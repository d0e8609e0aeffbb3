package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.elsalix.bestclassicfilmsapp.cyrosebox.server.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host: the stand-in API server on a free port, then Apps and MainPage under
 * Robolectric. Prints the toolbar title and the id of each film in the grid once the first page
 * has arrived.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer();
        System.setProperty("server.url", server.url);
        Result result = JUnitCore.runClasses(App.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(HostRunner.class)
    public static class App {
        @Test
        public void run() {
            MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
            RecyclerView grid = page.findViewById(R.id.recyclerView);
            Host.waitUntil(() -> grid.getAdapter().getItemCount() > 0);
            System.out.println(((TextView) page.findViewById(R.id.toolbarText)).getText());
            for (String id : Host.gridIds(page, grid)) {
                System.out.println(id);
            }
        }
    }
}
