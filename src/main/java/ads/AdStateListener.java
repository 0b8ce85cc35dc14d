package ads;

/**
 * Listener to update state of an ad in a view
 */
public interface AdStateListener {

    /**
     * NativeAdPresenter fetches a new ad when visible is true or when no ad is pending.
     */
    void onStateChanged(int targetPosition, boolean visible);
}
