/*
 * Zero-argument function returning half the HSV picker cursor dimension in pixels, read on each
 * call and boxed as a Float.
 */
package app.ui.picker;

import android.content.Context;

import com.SolsaBex.APP2.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CursorSizeProvider extends Lambda implements Function0 {
    public final Context context;

    public CursorSizeProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        return context.getResources().getDimension(R.dimen.hsv_picker_cursor_size) / 2;
    }
}
