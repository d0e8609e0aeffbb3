package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.elsalix.bestclassicfilmsapp.cyrosebox.server.ApiServer;

import com.google.gson.Gson;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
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

    /** The view of a list's row at that position, as its adapter binds it. */
    public static View cell(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Pulls a screen's SwipeRefreshLayout (R.id.contentView) to refresh. */
    public static void refresh(Activity screen) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.contentView))).onRefresh();
    }

    /** The ids of the films, in order. */
    public static List<String> ids(List<Movie> movies) {
        List<String> ids = new ArrayList<>();
        for (Movie movie : movies) {
            ids.add(movie.getId());
        }
        return ids;
    }

    /** The film ids of a grid, in order, as the detail screens its cells open receive them. */
    public static List<String> gridIds(Activity activity, RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            cell(grid, i).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            ids.add(new Gson().fromJson(next.getStringExtra("film"), Movie.class).getId());
        }
        return ids;
    }
}
