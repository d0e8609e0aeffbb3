package co.elsalix.bestclassicfilmsapp.cyrosebox;

/**
 * Details of one film. A field missing from the reply stays null.
 */
public class MovieInfo {
    public String image;
    public String title;
    public String year;
    public String genre;
    public String rating;
    public String description;
}
