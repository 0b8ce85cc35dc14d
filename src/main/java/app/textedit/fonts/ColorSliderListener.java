/*
 * Companion slider listener for the same picker. Channel 0 writes the green byte of chosenColor
 * and any other channel writes the alpha byte, each only for user-made changes, after which the
 * picker refreshes its views.
 */
package app.textedit.fonts;

import com.google.android.material.slider.Slider;
import com.solsabex.app2.common.ColorPickerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ColorSliderListener implements Slider.OnChangeListener {
    public final int channel;
    public final ColorPickerActivity picker;

    public ColorSliderListener(ColorPickerActivity colorPickerActivity, int channel) {
        this.channel = channel;
        this.picker = colorPickerActivity;
    }

    @Override
    public final void onValueChange(Slider obj, float value, boolean fromUser) {
        switch (this.channel) {
            case 0: {
                ColorPickerActivity activity = this.picker;
                Slider slider = (Slider) obj;
                int defaultColor = ColorPickerActivity.DEFAULT_COLOR;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Green keeps every bit outside 0xFF00 and puts value * 255 into bits 8 to 15; at
                // value 1.0 that is 255 << 8 = 0xFF00.
                if (fromUser) {
                    // green channel
                    activity.chosenColor = activity.chosenColor & ~0xff00 | (int) (value * 255.0F) << 8;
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
                    // alpha channel
                    activity.chosenColor = activity.chosenColor & 0xffffff | (int) (value * 255.0F) << 24;
                    // Alpha masks with 0xFFFFFF to keep red, green and blue. Value 1.0 gives 255
                    // << 24 = 0xFF000000, a negative int. This refresh passes false as its second
                    // argument, unlike the colour channels.
                    activity.updateViews(false, false);
                }
                return;
            }
        }
    }
}
