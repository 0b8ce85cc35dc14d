/*
 * Turns moves of a Material slider into edits of one colour byte of the picker's packed ARGB
 * chosenColor, then asks the picker to refresh its views. Channel 0 writes the red byte and any
 * other channel value writes the blue byte. Changes the slider reports as not made by the user are
 * ignored.
 */
package app.textedit.fonts;

import com.google.android.material.slider.Slider;
import com.solsabex.app2.common.ColorPickerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ColorChannelSliderListener implements Slider.OnChangeListener {
    public final int channel;
    public final ColorPickerActivity picker;

    public ColorChannelSliderListener(ColorPickerActivity colorPickerActivity, int channel) {
        this.channel = channel;
        this.picker = colorPickerActivity;
    }

    @Override
    public final void onValueChange(Slider obj, float value, boolean fromUser) {
        // Channel 0 replaces bits 16 to 23 and every other channel replaces the low byte. With
        // value 0.5, (int) 127.5 = 127, so 0x7F goes into the chosen byte and the other three
        // bytes stay as they were.
        switch (this.channel) {
            case 0: {
                ColorPickerActivity activity = this.picker;
                Slider slider = (Slider) obj;
                int defaultColor = ColorPickerActivity.DEFAULT_COLOR;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (fromUser) {
                    // red channel
                    activity.chosenColor = activity.chosenColor & ~0xff0000 | (int) (value * 255.0F) << 16;
                    activity.updateViews(false, true);
                }
                return;
            }
            default: {
                ColorPickerActivity activity = this.picker;
                Slider slider = (Slider) obj;
                int defaultColor = ColorPickerActivity.DEFAULT_COLOR;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (fromUser) {
                    // blue channel
                    activity.chosenColor = activity.chosenColor & ~0xff | (int) (value * 255.0F);
                    activity.updateViews(false, true);
                }
                return;
            }
        }
    }
}
