/*
 * Holds the films of the current list in memory and shows each one as a poster cell. addMovies
 * appends a page, and reload empties the list before a new one starts. A tap serializes the film
 * with Gson and starts MovieDetail with it as the "film" extra, unless the ad gate blocks.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The poster grid of the main page. Pages are appended as they arrive; a tap opens the film's
 * detail screen.
 */
public class MovieAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final AdGate adGate;
    private final ArrayList<Movie> movies = new ArrayList<>();

    public MovieAdapter(Context context, AdGate adGate) {
        this.context = context;
        this.adGate = adGate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_adapter, parent, false);
        return new MovieHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MovieHolder holder = (MovieHolder) viewHolder;
        Movie movie = movies.get(position);
        // The poster height follows the device: a screen 1080 px wide gives cells 540 px high.
        holder.thumbnail.getLayoutParams().height = AppUtils.getScreenWidth() / 2;
        holder.thumbnail.setImageURI(movie.getPoster());
        // The listener captures this position's movie, so a recycled holder gets a new listener on
        // every bind and never opens the film it showed before.
        holder.root.setOnClickListener(view -> openDetail(movie));
    }

    private void openDetail(Movie movie) {
        if (!adGate.isBlocking()) {
            Intent intent = new Intent(context, MovieDetail.class);
            // The whole film travels as JSON; DetailTest expects the exact string, with id before
            // poster.
            intent.putExtra("film", new Gson().toJson(movie));
            context.startActivity(intent);
            // The context must be an Activity, both for this cast and for the transition.
            AppUtils.applyEnterTransition((Activity) context);
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void addMovies(List<Movie> page) {
        // The start position is taken before addAll, so the insert notice names only the new rows:
        // with 20 films and a page of 10, positions 20 to 29. An empty page inserts nothing.
        int start = movies.size();
        movies.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    /**
     * Empties the grid before the first page of a new list is loaded.
     */
    public void reload() {
        // Every position is gone after clear, so a full data-set change is reported rather than a
        // range removal.
        movies.clear();
        notifyDataSetChanged();
    }

    private class MovieHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView thumbnail;
        private final RelativeLayout root;

        private MovieHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }
}
