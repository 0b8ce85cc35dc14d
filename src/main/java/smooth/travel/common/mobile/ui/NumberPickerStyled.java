package smooth.travel.common.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The app's number picker, placed in layouts by its class name (effect and project-settings
 * dialogs); its callers use only the NumberPicker members, so it adds none.
 */
public class NumberPickerStyled extends NumberPicker {
    public NumberPickerStyled(Context context) {
        super(context);
    }

    public NumberPickerStyled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerStyled(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
