package co.elsalix.bestclassicfilmsapp.cyrosebox;

import java.io.Serializable;

/**
 * One playable address of a film, with its quality.
 */
public class PlayList implements Serializable {
    public String url;
    public String quality;
}
