package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import co.elsalix.bestclassicfilmsapp.cyrosebox.server.ApiServer;

import com.google.gson.Gson;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: waiting for the server's replies on the main looper, and
 * reading the films a grid shows by tapping each of them.
 */
public class Host {

    /** The stand-in API server, started for each test with "server.url" pointing at it. */
    public static class Server extends ExternalResource {
        public ApiServer api;

        @Override
        protected void before() throws Exception {
            api = new ApiServer();
            System.setProperty("server.url", api.url);
        }

        @Override
        protected void after() {
            api.stop();
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper for half a second, so that the requests in flight arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The film ids of a grid, in order, as the detail screens its cells open receive them. */
    public static List<String> gridIds(Activity activity, RecyclerView grid) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            holder.itemView.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            ids.add(new Gson().fromJson(next.getStringExtra("film"), Movie.class).getId());
        }
        return ids;
    }
}
