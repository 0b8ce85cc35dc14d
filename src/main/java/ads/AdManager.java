package ads;

/**
 * Manager for the ads shown within the app.
 */
public interface AdManager {
    /**
     * Returns the next ad.
     * @return an {@link AdItem} or null if there are no ads available.
     */
    AdItem next();

    /**
     * Enables or disables ads.
     */
    void setEnabled(boolean enabled);

    /**
     * Returns the enabled/disabled state of ads.
     */
    boolean isEnabled();

    /**
     * NativeAdPresenter passes the ad it is replacing here, which may be null when none was
     * pending.
     */
    void displayAd(AdItem ad);

    void preload();

    void addListener(AdStateListener listener);

    void removeListener(AdStateListener listener);
}
