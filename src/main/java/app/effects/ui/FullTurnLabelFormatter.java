package app.effects.ui;

import com.google.android.material.slider.LabelFormatter;

// ============================================================
// Label formatters for common slider ranges
// ============================================================

/** Formats a slider value in [0, 1] as 0–360°. */
public final class FullTurnLabelFormatter implements LabelFormatter {

    /**
     * The formatter is stateless, so one shared instance serves every slider.
     */
    public static final FullTurnLabelFormatter INSTANCE = new FullTurnLabelFormatter();

    @Override
    public final String getFormattedValue(float value)  {
        // The cast truncates: 0.999f gives 359, and only 1f reaches 360.
        int deg = (int) (value * 360f);
        return deg + "°";
    }
}
