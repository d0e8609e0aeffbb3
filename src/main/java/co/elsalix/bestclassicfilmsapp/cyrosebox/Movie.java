/*
 * Gson-mapped film entry, of which only the id and poster URL are kept; id is the key the
 * favorites and history tables use.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Movie {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("poster")
    private String poster;

    public String getId() {
        return id;
    }

    public String getPoster() {
        return poster;
    }
}
