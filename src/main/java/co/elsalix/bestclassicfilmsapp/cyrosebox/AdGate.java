package co.elsalix.bestclassicfilmsapp.cyrosebox;

/**
 * Asked before a tap opens another screen. While it blocks, the tap is dropped.
 */
public interface AdGate {
    boolean isBlocking();
}
