/*
 * Shows the main menu as a list dialog filled from R.array.menu and reports the tapped row's
 * position to the listener, then closes. Taps are ignored while the ad gate blocks. Tapping the
 * top bar closes the dialog without reporting a choice.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The main menu, drawn like GenreDialog. It reports the tapped row index of R.array.menu:
 * Search, the two categories, Top, Favorites, History.
 */
public class MenuDialog extends AppCompatDialog {

    private final Context context;
    private final MenuListener listener;
    private final AdGate adGate;

    public interface MenuListener {
        void onMenuSelected(int index);
    }

    public MenuDialog(Context context, AdGate adGate, MenuListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.adGate = adGate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_url);
        findViewById(R.id.layoutBar).setOnClickListener(v -> dismiss());

        String[] items = context.getResources().getStringArray(R.array.menu);
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.simple_list_item_1, R.id.text1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // While the gate blocks, the tap is dropped and the dialog stays open, so the user can
            // tap the same row again once the gate lifts.
            if (!adGate.isBlocking()) {
                listener.onMenuSelected(position);
                dismiss();
            }
        });
    }
}
