/*
 * Builds the two-cell label and value rows of the detail table from R.layout.info_row; the caller
 * adds each returned row to its table itself.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Makes the two-cell rows, label and value, of the detail table.
 */
public class InfoTable {

    private final LayoutInflater inflater;
    private final ViewGroup parent;

    public InfoTable(LayoutInflater inflater, ViewGroup parent) {
        this.inflater = inflater;
        this.parent = parent;
    }

    public TableRow createRow(String label, String value) {
        // Inflating with attachToRoot false keeps the row detached while still taking the parent's
        // layout params; the layout's first two children must be TextViews, label first, then
        // value.
        TableRow row = (TableRow) inflater.inflate(R.layout.info_row, parent, false);
        ((TextView) row.getChildAt(0)).setText(label);
        ((TextView) row.getChildAt(1)).setText(value);
        return row;
    }
}
