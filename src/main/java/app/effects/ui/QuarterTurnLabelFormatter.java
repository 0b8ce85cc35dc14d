/*
 * Turns a slider value into a whole-degree label by scaling to 90 and truncating toward zero, so
 * 0.99 gives 89°.
 */
package app.effects.ui;

import com.google.android.material.slider.LabelFormatter;

/** Formats a slider value in [0, 1] as 0–90°. */
public final class QuarterTurnLabelFormatter implements LabelFormatter {

    public static final QuarterTurnLabelFormatter INSTANCE = new QuarterTurnLabelFormatter();

    @Override
    public final String getFormattedValue(float value)  {
        int deg = (int) (value * 90f);
        return deg + "°";
    }
}
