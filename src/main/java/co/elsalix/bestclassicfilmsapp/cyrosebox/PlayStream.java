package co.elsalix.bestclassicfilmsapp.cyrosebox;

import java.io.Serializable;
import java.util.List;

/**
 * A film's title and its play lists, handed to MoviePlayer as the "playStream" extra.
 */
public class PlayStream implements Serializable {
    public String title;
    public List<PlayList> playLists;
}
