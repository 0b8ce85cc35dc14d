package ads;

// A simple container for displaying an ad in a view, with a given position.
public final class AdItem {
    public final z3.b_2 nativeAd;
    /**
     * Unlike nativeAd this is not final, so the position can be reassigned after creation.
     */
    public int position;

    public AdItem(z3.b_2 ad, int position) {
        nativeAd = ad;
        this.position = position;
    }
}
