package co.elsalix.bestclassicfilmsapp.cyrosebox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a list or search request. A status greater than zero marks success.
 */
public class ApiResponse {

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("data")
    private MoviePage data;

    public int getStatus() {
        return status;
    }

    public MoviePage getData() {
        return data;
    }
}
