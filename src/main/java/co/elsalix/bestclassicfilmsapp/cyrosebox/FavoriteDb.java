/*
 * SQLite store for favorite movies, one row per add in the "favorite" table. movieID is the lookup
 * key for isFavorite and removeFavorite, while dataID holds a Movie serialized as JSON, which
 * getFavorites turns back into Movie objects with Gson. Ids autoincrement, so sorting by id gives
 * newest-added first. Nothing stops the same movieID being added twice.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

public class FavoriteDb extends SQLiteOpenHelper {

    public FavoriteDb(Context context) {
        // The file name is the package name plus "_favorite.db", schema version 1.
        super(context, context.getApplicationContext().getPackageName() + "_favorite.db",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite(id INTEGER PRIMARY KEY AUTOINCREMENT,movieID TEXT,dataID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS favorite");
    }

    /**
     * Returns true only when insert gives a row id other than -1; a thrown SQLException is printed
     * and also yields false.
     */
    public boolean addFavorite(String movieID, String dataID) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues values = new ContentValues();

            values.put("movieID", movieID);
            // dataID must be the Movie JSON, because getFavorites parses this column with Gson.
            values.put("dataID", dataID);
            return db.insert("favorite", null, values) != -1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Builds Movie objects from the dataID JSON of every row, newest first. An empty table gives
     * an empty list. If a row fails to parse, the exception is printed and the movies read so far
     * are returned.
     */
    public ArrayList<Movie> getFavorites() {

        Gson gson = new Gson();
        SQLiteDatabase db = this.getReadableDatabase();
        String req = "SELECT * FROM favorite ORDER BY id DESC";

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

    
    /**
     * Method that returns the existence of an video in a favorite list
     *
     * @param movieID MovieId
     * @return True if the movieId is in the favorites, False otherwise
     */
    public boolean isFavorite (String movieID) {
        
        String request = "SELECT id FROM favorite WHERE movieID = ? LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        
        Cursor cursor = null;
        
        try {
            // String.valueOf turns a null id into the text "null", so a null argument matches only
            // rows stored with that text.
            cursor = db.rawQuery(request, new String[]{String.valueOf(movieID)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // One matching row is enough; LIMIT 1 stops the search there.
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
    
    public void removeFavorite(String movieId) {

        SQLiteDatabase db = this.getWritableDatabase();
        String request = "DELETE FROM favorite WHERE movieID = ?";
        // Removes every row with this movieID, including duplicates from repeated adds.
        db.execSQL(request, new Object[]{String.valueOf(movieId)});
    }
}
