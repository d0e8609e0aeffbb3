/*
 * Dialog that lists the genre names from the genre_name string array and reports the tapped row's
 * index to a GenreListener. Tapping the layoutBar view closes it without a choice. A genre tap is
 * ignored, and the dialog stays open, while the AdGate reports blocking; otherwise the listener is
 * called and the dialog closes.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class GenreDialog extends AppCompatDialog {
    
    private final Context context;
    private final GenreListener listener;
    private final AdGate adGate;

    public interface GenreListener {
        /**
         * index is the position in R.array.genre_name, so the caller must map it against that same
         * array.
         */
        void onGenreSelected(int index);
    }

    public GenreDialog(Context context, AdGate adGate, GenreListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.adGate = adGate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_url);

        ListView listView = findViewById(R.id.list);
        LinearLayoutCompat layoutBar = findViewById(R.id.layoutBar);

        // findViewById returns null if the layout lacks this id; the check skips wiring instead of
        // throwing.
        if (layoutBar != null) {
            layoutBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GenreDialog.this.dismiss();
                }
            });
        }

        String[] genres = context.getResources().getStringArray(R.array.genre_name);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.simple_list_item_1, R.id.text1, genres);

        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!adGate.isBlocking()) {
                        // The listener runs before dismiss, so it still sees the dialog open.
                        listener.onGenreSelected(position);
                        GenreDialog.this.dismiss();
                    }
                }
            });
        }
    }
}
