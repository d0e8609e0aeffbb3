package co.elsalix.bestclassicfilmsapp.cyrosebox;

/**
 * Reply to a detail request.
 */
public class MovieResponse {
    public MovieInfo movie;
}
