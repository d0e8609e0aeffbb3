/*
 * Has no layout of its own. It posts the film's id to the stream address, decrypts the reply with
 * the shared key and iv, parses it as a PlayStream and starts MoviePlayer with it. Every outcome
 * ends in finish: success, an undecodable reply, an empty reply or a network error. On failure the
 * checkos toast shows and no player is started.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.content.Intent;
import android.os.Bundle;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Asks the server for the stream of the film in the "film" extra, hands it to MoviePlayer as
 * "playStream" and closes.
 */
public class MovieView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Gson gson = new Gson();
        // Of the film JSON, only the id is used here.
        Movie movie = gson.fromJson(getIntent().getStringExtra("film"), Movie.class);
        Post post = new Post();
        post.id = movie.getId();
        // The non-null fields of the Post become form fields, so this request carries only id.
        AndroidNetworking.post(ServerUrls.streamUrl())
                .setOkHttpClient(AppUtils.getRequestConfig(this))
                .addBodyParameter(post)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            String json = AppUtils.decodeResponse(response, AppUtils.getKey(), AppUtils.getIv());
                            PlayStream stream = gson.fromJson(json, PlayStream.class);
                            // Gson returns null for empty JSON text, so an empty decrypted reply
                            // is sent down the same error path as a parse failure.
                            if (stream == null) {
                                throw new JsonParseException("Empty reply");
                            }
                            Intent intent = new Intent(MovieView.this, MoviePlayer.class);
                            intent.putExtra("playStream", stream);
                            startActivity(intent);
                        } catch (IllegalStateException | JsonParseException e) {
                            showError();
                        }
                        // finish runs after both branches, so the screen closes whether or not the
                        // player was started; the tests wait on isFinishing to know that the
                        // request is over.
                        finish();
                    }

                    @Override
                    public void onError(ANError anError) {
                        showError();
                        finish();
                    }
                });
    }

    private void showError() {
        AppUtils.showToast(this, getString(R.string.checkos));
    }
}
