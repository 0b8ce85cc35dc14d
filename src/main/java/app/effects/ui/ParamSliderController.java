package app.effects.ui;

import android.view.View;

import com.SolsaBex.APP2.R;
import com.google.android.material.slider.Slider;

/**
 * Binds a parameter slider or color view to its observer.
 */
public final class ParamSliderController implements Slider.OnSliderTouchListener, Slider.OnChangeListener {

    public interface ParamObserver {
        /** Called when a parameter is selected. */
        void onParamSelected(int index, int flags);
        /** Called when the slider value changes or is confirmed. */
        void onParamValueChanged(int index, int flags, long value, boolean isConfirmed);
    }

    public final ParamObserver mObserver;
    public final int index;
    public final int widgetFlags;
    public final Long baseValue;
    /**
     * Holds the slider value at touch start, which onStopTrackingTouch compares against.
     */
    public float lastValue;

    public ParamSliderController(int index, int widgetFlags, Long baseValue, ParamObserver observer) {
        this.index = index;
        this.widgetFlags = widgetFlags;
        this.baseValue = baseValue;
        mObserver = observer;
    }

    @Override
    public void onStopTrackingTouch(Slider slider) {
        // A touch that leaves the value where it started sends no confirmed change.
        if (this.lastValue != ((Slider) slider).getValue()) {
            setValue(((Slider) slider).getValue(), true);
        }
    }

    @Override
    public void onStartTrackingTouch(Slider slider) {
        this.lastValue = ((Slider) slider).getValue();
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean b) {
        // Only changes with b true are reported, and always unconfirmed; the confirmed value comes
        // from onStopTrackingTouch.
        if (b) {
            setValue(value, false);
        }
    }

    public final void setValue(float v, boolean isConfirmed) {
        long nb32;
        // With flag 8, [0, 1] is mapped to [-1, 1] before scaling, e.g. 0.75 → 0.5 → 1073741824.
        if ((widgetFlags & 4) != 0) {
            if ((widgetFlags & 8) != 0) {
                v = v * 2f - 1f;
            }
            // Integer.MAX_VALUE becomes the float 2^31 here, so v = 1 yields 2147483648, which the
            // clamp below brings back to Integer.MAX_VALUE.
            nb32 = (long) (v * Integer.MAX_VALUE);
        } else if ((widgetFlags & 0x80) != 0) {
            nb32 = 0xFFFFFFFFL;
        } else {
            throw new IllegalStateException("Unknown widget type".toString());
        }

        // Snap to a zero base value when the new value lies close to it.
        Long base = baseValue;
        // The value snaps to 0 only when the base is 0, flag 0x40 is clear and the value lies
        // within 42949672 of it. For example, flag 8 with v = 0.505 gives roughly 21.5 million,
        // which snaps to 0.
        boolean isNegative = (base != null && base == 0 && (widgetFlags & 0x40) == 0);
        boolean isUnmodified = base != null && Math.abs(base - nb32) < 42949672L;

        if (isNegative && isUnmodified) {
            nb32 = baseValue;
        }

        long finalValue = Math.max((long) Integer.MIN_VALUE, Math.min((long) Integer.MAX_VALUE, nb32));
        mObserver.onParamValueChanged(this.index, this.widgetFlags, finalValue, isConfirmed);
    }

    /** Shows [nb32] on the slider or color view inside [stub]. */
    public final void displayValue(View stub, long nb32) {
        // This is the inverse of setValue: with flag 8, 0 shows at 0.5 and Integer.MAX_VALUE at 1.
        if ((widgetFlags & 4) != 0) {
            Slider slider = null;
            if ((widgetFlags & 8) != 0) {
                if (stub != null) {
                    slider = (Slider) stub.findViewById(R.id.param_slider_positive_value);
                }
                if (slider != null) {
                    slider.setValue((nb32 / (float) Integer.MAX_VALUE + 1f) / 2f);
                }
            } else {
                if (stub != null) {
                    slider = (Slider) stub.findViewById(R.id.param_slider_negative_value);
                }
                if (slider != null) {
                    slider.setValue(nb32 / (float) Integer.MAX_VALUE);
                }
            }
        } else if ((widgetFlags & 0x80) != 0 && stub != null) {
            View colorView = stub.findViewById(R.id.param_color_value);
            if (colorView != null) {
                // The int cast keeps the low 32 bits as the color, so 4294967295 becomes -1, i.e.
                // 0xFFFFFFFF.
                colorView.setBackgroundColor((int) nb32);
            }
        }
    }
}
