/*
 * Plays a stream received in the "playStream" extra. It shows the stream's title, attaches system
 * playback controls and starts the address of the first play list at once; any further play lists
 * are not used.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the first play list of the "playStream" extra, under the stream's title.
 */
public class MoviePlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_player);
        // The extra must hold a PlayStream with at least one play list. The tests show MovieView
        // and LocalMovie both sending one.
        PlayStream stream = (PlayStream) getIntent().getSerializableExtra("playStream");
        ((TextView) findViewById(R.id.title)).setText(stream.title);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(stream.playLists.get(0).url));
        videoView.start();
    }
}
