/*
 * Turns a slider value into a whole-degree label by scaling to 180 and truncating toward zero, so
 * 0.5 gives 90°.
 */
package app.effects.ui;

import com.google.android.material.slider.LabelFormatter;

/** Formats a slider value in [0, 1] as 0–180°. */
public final class HalfTurnLabelFormatter implements LabelFormatter {

    public static final HalfTurnLabelFormatter INSTANCE = new HalfTurnLabelFormatter();

    @Override
    public final String getFormattedValue(float value)  {
        int deg = (int) (value * 180f);
        return deg + "°";
    }
}
