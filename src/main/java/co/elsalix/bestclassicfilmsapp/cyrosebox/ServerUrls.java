package co.elsalix.bestclassicfilmsapp.cyrosebox;

/**
 * Addresses of the API server. The base address comes from the system property "server.url".
 */
public class ServerUrls {

    private static String base() {
        return System.getProperty("server.url", "http://localhost:8080/");
    }

    /**
     * Callers append the category id.
     */
    public static String listUrl() {
        return base() + "list/";
    }

    public static String searchUrl() {
        return base() + "search";
    }

    public static String detailUrl() {
        return base() + "detail";
    }

    public static String streamUrl() {
        return base() + "stream";
    }
}
