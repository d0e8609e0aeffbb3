/*
 * Lists local video files as rows with the file name and a thumbnail loaded from the file URI. For
 * each bound row it builds a PlayStream with one "Default" quality PlayList pointing at the file.
 * Tapping the row starts MoviePlayer with that stream as a serializable extra. The file array is
 * fixed at construction, and nothing here reloads it.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

public class LocalMovieAdapter extends RecyclerView.Adapter {

    /**
     * Row order and count come straight from this array; getItemCount is its length.
     */
    private final File[] files;
    private final Context context;
    private final AdGate adGate;
    private Activity activity;

    public LocalMovieAdapter(Context context, AdGate adGate, File[] files) {
        this.files = files;
        this.context = context;
        this.adGate = adGate;
        
        try {
            // If the context is not an Activity, activity stays null and the fade transition is
            // skipped in onClick.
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
        bindHolder((LocalMovieHolder) holder, position);
    }

    public LocalMovieHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_movie_adapter, parent, false);
        return new LocalMovieHolder(view);
    }

    public void bindHolder(LocalMovieHolder holder, int position) {

        File file = files[position];
        String path = file.getAbsolutePath();
        String name = file.getName();
        
        holder.title.setText(name);
        // Fresco loads the image from the file itself, so the thumbnail depends on what its
        // pipeline can decode from a video file.
        holder.thumbnail.setImageURI(Uri.fromFile(file));
        
        // Rebuilt on every bind so a recycled holder never plays the previous row's file.
        final PlayStream stream = new PlayStream();
        stream.title = name;
        PlayList playList = new PlayList();
        playList.url = "file://" + path;
        playList.quality = "Default";
        ArrayList<PlayList> playLists = new ArrayList<>();
        playLists.add(playList);
        stream.playLists = playLists;
        
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a null gate and a blocking gate make the tap do nothing.
                if (adGate != null) {
                    if (!adGate.isBlocking()) {
                        Bundle bundle = new Bundle();
                        // MoviePlayer must read the "playStream" key and cast it back to
                        // PlayStream.
                        bundle.putSerializable("playStream", stream);
                        Intent intent = new Intent(context, MoviePlayer.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if (activity != null) {
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    public class LocalMovieHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView thumbnail;
        private final AppCompatTextView title;
        private final RelativeLayout root;
        
        private LocalMovieHolder(final View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
            root = itemView.findViewById(R.id.root);
        }
    }
}
