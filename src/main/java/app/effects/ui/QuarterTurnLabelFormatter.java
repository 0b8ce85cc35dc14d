package app.effects.ui;

import sliders.SliderLabelFormatter;

/** Formats a slider value in [0, 1] as 0–90°. */
public final class QuarterTurnLabelFormatter implements SliderLabelFormatter {

    public static final QuarterTurnLabelFormatter INSTANCE = new QuarterTurnLabelFormatter();

    @Override
    public final String formatLabel(float value)  {
        // The cast truncates toward zero: 0.75f gives 67, since 67.5 loses its fraction.
        int deg = (int) (value * 90f);
        return deg + "°";
    }
}
