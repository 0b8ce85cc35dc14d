package prefs;

/**
 * Exposes a current enabled flag plus listener registration for its changes.
 */
public interface ConsentController {
    boolean isEnabled();

    void addListener(ConsentListener listener);

    void removeListener(ConsentListener listener);
}
