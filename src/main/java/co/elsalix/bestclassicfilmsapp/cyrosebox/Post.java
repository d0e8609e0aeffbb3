package co.elsalix.bestclassicfilmsapp.cyrosebox;

/**
 * Form fields of a request to the server. Fields left null are not sent.
 */
public class Post {
    public String type;
    public String keyword;
    public Integer page;
    public Integer count;
    public String tokengoogle;
    public String genres;
    public String id;
}
