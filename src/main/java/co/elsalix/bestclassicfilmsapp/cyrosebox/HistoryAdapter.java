/*
 * Shows watched movies as a grid of poster thumbnails, most recently watched first. The list comes
 * from HistoryDb.getHistory at construction and again on reload(). Tapping a row opens MovieDetail
 * with the movie as JSON, unless the AdGate is blocking. Rows have no working action besides
 * opening details; the history is cleared elsewhere, and reload() picks up the change.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {
    
    private final Context context;
    private HistoryDb historyDb;
    private final AdGate adGate;
    private Activity activity;
    private ArrayList<Movie> movies;
    
    public HistoryAdapter(Context context, AdGate adGate, HistoryDb historyDb) {
        this.context = context;
        this.historyDb = historyDb;
        this.adGate = adGate;
        // Loaded once; the list is only replaced by reload().
        movies = historyDb.getHistory();
        
        try {
            // A context that is not an Activity leaves activity null after the trace is printed;
            // it is only used for the enter transition.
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
        bindHolder((HistoryHolder) holder, position);
    }

    public HistoryHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_adapter, parent, false);
        return new HistoryHolder(view);
    }

    public void bindHolder(HistoryHolder holder, int position) {
        
        // Position follows getHistory's order, latest date first.
        Movie movie = movies.get(position);
        String thumbnail = movie.getPoster();

        // Half of AppUtils.getScreenWidth(), set on every bind, as in the favorites list.
        holder.thumbnail.getLayoutParams().height = AppUtils.getScreenWidth() / 2;
        holder.thumbnail.setImageURI(thumbnail);

        // Each bind sets a fresh listener bound to this row's movie, since holders are reused.
        holder.root.setOnClickListener(view -> openDetail(movie, view) );
    }
    
    private void openDetail(Movie movie, View view){
        // A blocking gate drops the tap without feedback.
        if (!adGate.isBlocking()) {
            Intent intent = new Intent(context, MovieDetail.class);
            Gson gson = new Gson();
            // Uses the same "film" JSON extra as the favorites list, so MovieDetail reads both the
            // same way.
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
     * Re-reads the whole table and redraws; call after addToHistory or clearHistory.
     */
    public void reload(){
        movies = historyDb.getHistory();
        notifyDataSetChanged();
    }
    
    public class HistoryHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView thumbnail;
        private final AppCompatButton deleteButton;
        private final RelativeLayout root;

        private HistoryHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            deleteButton = itemView.findViewById(R.id.deleteFavorite);
        }
    }
}
