package prefs;

/**
 * Exposes a current enabled flag plus listener registration for its changes.
 */
public interface ConsentController {
    boolean isEnabled();

    void addListener(ConsentListener listener);

    void removeListener(ConsentListener listener);

    /** Whether the app is in front, so a finished export may open its preview at once. */
    default boolean isReady() {
        return isEnabled();
    }
}
