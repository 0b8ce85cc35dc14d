/*
 * Formats a slider value as whole degrees: the value times 180, truncated toward zero, so 0.5
 * shows as 90°.
 */
package app.effect.params;

import com.google.android.material.slider.LabelFormatter;

public final class AngleFormatter implements LabelFormatter {
    public static final AngleFormatter INSTANCE = new AngleFormatter();

    @Override
    public final String getFormattedValue(float value) {
        return ((int) (value * 180)) + "°";
    }
}
