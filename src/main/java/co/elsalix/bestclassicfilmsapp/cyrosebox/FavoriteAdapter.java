/*
 * Shows the saved favorites as a grid of poster thumbnails. The constructor and reload() pull the
 * full list from FavoriteDb. Tapping a row opens MovieDetail with the movie as JSON. Tapping the
 * delete icon removes that movie from the database and reloads the list, so the in-memory list
 * always mirrors the table after each change. Opening details is skipped while the AdGate reports
 * blocking.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter {
    
    private final Context context;
    private final FavoriteDb favoriteDb;
    private final AdGate adGate;
    private Activity activity;
    private ArrayList<Movie> movies;
    
    public FavoriteAdapter(Context context, AdGate adGate, FavoriteDb favoriteDb) {
        this.context = context;
        this.favoriteDb = favoriteDb;
        this.adGate = adGate;
        // Read once here; the list is replaced rather than edited, both on delete and in reload().
        movies = favoriteDb.getFavorites();
        
        try {
            // If the context is not an Activity, the cast fails, the trace is printed and activity
            // stays null; it is only passed on to AppUtils.applyEnterTransition.
            activity = (Activity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FavoriteHolder) holder, position);
    }

    public FavoriteHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_adapter, parent, false);
        return new FavoriteHolder(view);
    }

    public void bindHolder(FavoriteHolder holder, int position) {
        
        // position indexes the current movies list, which getFavorites orders newest-added first.
        Movie movie = movies.get(position);
        String thumbnail = movie.getPoster();

        // Set on every bind because holders are recycled. Every row gets half of
        // AppUtils.getScreenWidth().
        holder.thumbnail.getLayoutParams().height = AppUtils.getScreenWidth() / 2;
        holder.thumbnail.setImageURI(thumbnail);

        // The lambda captures this bind's movie, so a recycled holder always opens the movie it
        // now shows.
        holder.root.setOnClickListener(view -> openDetail(movie, view) );
        
        //delete from favorite
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every row with this id, then re-queries and redraws the whole list
                // rather than removing one item.
                favoriteDb.removeFavorite(movie.getId());
                movies = favoriteDb.getFavorites();
                notifyDataSetChanged();
            }
        });
    }
    
    private void openDetail(Movie movie, View view){
        // While the gate is blocking, the tap is dropped silently and nothing opens.
        if (!adGate.isBlocking()) {
            Intent intent = new Intent(context, MovieDetail.class);
            Gson gson = new Gson();
            // MovieDetail receives the movie as Gson JSON under the "film" key, so its fields must
            // round-trip through Gson.
            intent.putExtra("film", gson.toJson(movie));
            context.startActivity(intent);
            AppUtils.applyEnterTransition(activity);
        }
    }

    @Override
    public int getItemCount() {
        Log.d("getAdapter", "" + movies.size());
        return movies.size();
    }

    /**
     * Call after the favorites table changes elsewhere so the grid matches the database again.
     */
    public void reload(){
        movies = favoriteDb.getFavorites();
        notifyDataSetChanged();
    }
    
    public class FavoriteHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView thumbnail;
        private final AppCompatImageView deleteButton;
        private final RelativeLayout root;

        private FavoriteHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            deleteButton = itemView.findViewById(R.id.deleteFavorite);
        }
    }
}
