/*
 * SQLite log of watched movies in the "history" table, holding at most about 100 rows.
 * addToHistory inserts a movie the first time it is seen, with the current time as its date, and
 * trims the oldest row when the count passes 100. A repeat view only refreshes that row's date.
 * getHistory returns the Movie JSON from dataID, newest date first, so a re-watched movie moves to
 * the top.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

public class HistoryDb extends SQLiteOpenHelper {

    public HistoryDb(Context context) {
        super(context, context.getApplicationContext().getPackageName() + "_history.db",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history(id INTEGER PRIMARY KEY AUTOINCREMENT,date INTEGER,movieID TEXT,dataID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS history");
    }

    /**
     * Takes the caller's database handle so it can share the connection that addToHistory already
     * opened.
     */
    public boolean isInHistory(SQLiteDatabase db, String movieID) {
        String request = "SELECT id FROM history WHERE movieID = ? LIMIT 1";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(request, new String[]{String.valueOf(movieID)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The first view of a movie inserts it; later views only update its date. Note that the dataID
     * JSON from the first insert is kept.
     */
    public void addToHistory(String movieID, String dataID) {
        try {
            SQLiteDatabase dbReader = this.getReadableDatabase();
            SQLiteDatabase dbWriter = this.getWritableDatabase();

            // Add row if not exists
            if (!isInHistory(dbReader, movieID)) {
                ContentValues values = new ContentValues();
                values.put("movieID", movieID);
                values.put("dataID", dataID);
                values.put("date", System.currentTimeMillis());
                dbReader.insert("history", null, values);

                // Checked only after an insert. With 100 rows, a new movie makes 101, so the
                // smallest-date row is deleted and the count returns to 100.
                if (countEntries(dbReader) > 100) {
                    trimOldest(dbWriter);
                }
            } else {
                // A known movie keeps its row but gets the current time, which moves it first in
                // getHistory.
                touchEntry(dbWriter, movieID);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Movie> getHistory() {

        Gson gson = new Gson();
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorting by date, not id, is what lets touchEntry reorder rows.
        String req = "SELECT * FROM history ORDER BY date DESC";

        Cursor cr = null;
        ArrayList<Movie> movies = new ArrayList<>();

        try {
            cr = db.rawQuery( req, null );
            if (cr != null && cr.moveToFirst()) {
                while(! cr.isAfterLast()) {
                    String dataID = cr.getString(cr.getColumnIndex("dataID"));
                    Movie movie = gson.fromJson(dataID, Movie.class);
                    movies.add(movie);
                    cr.moveToNext();
                }
            }
        } catch (Exception e) {
            System.out.print(e);
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return movies;
    }

    /* delete oldest entry */
    private void trimOldest(SQLiteDatabase db) {
        // The subquery picks one id with the earliest date, so each call removes exactly one row
        // when the table is not empty.
        String request = "DELETE FROM history WHERE id IN (SELECT id FROM history ORDER BY date ASC LIMIT 1)";
        db.execSQL(request);
    }

    /* update video time */
    private void touchEntry(SQLiteDatabase db, String movieID) {
        String request = "UPDATE history SET date = ? WHERE movieID = ?";
        // Updates every row with this movieID, not just the first.
        db.execSQL(request, new Object[]{System.currentTimeMillis(), String.valueOf(movieID)});
    }

    /*count number of entry */
    private int countEntries(SQLiteDatabase database ) {
        try {
            // On SQLException this returns 0, so no trimming happens for that insert.
            return (int) DatabaseUtils.queryNumEntries(database, "history");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Deletes every row but keeps the table; true means the statement ran without SQLException.
     */
    public boolean clearHistory(){
        try {
            SQLiteDatabase dbWriter = this.getWritableDatabase();
            dbWriter.execSQL("delete from "+ "history");
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

}
