package co.elsalix.bestclassicfilmsapp.cyrosebox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a film listing: the films read from JSON plus a "more" string. Either getter returns
 * null if its key was missing from the JSON.
 */
public class MoviePage {

    @Expose
    @SerializedName("films")
    private List<Movie> films;

    @Expose
    @SerializedName("more")
    private String more;
    
    public List<Movie> getFilms() {
        return films;
    }

    public String getMore() {
        return more;
    }
}
