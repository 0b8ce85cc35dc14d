package res;

import com.SolsaBex.APP2.R;

/**
 * The declare-styleable arrays the custom views read their attributes from, by index. Each area
 * adds the views it owns.
 */
public final class Styleables {
    private Styleables() {
    }

    public static final int[] EffectParamValueView = R.styleable.EffectParamValueView;
    public static final int[] MarkScrollView = R.styleable.MarkScrollView;
    public static final int[] MediaChannelView = R.styleable.MediaChannelView;
}
