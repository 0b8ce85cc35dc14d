package app.ui.picker;

import android.content.Context;

import com.SolsaBex.APP2.R;

public final class CursorSizeProvider extends pa.d_2 implements oa.a_2 {
    public final Context context;

    public CursorSizeProvider(Context context) {
        super(0);
        this.context = context;
    }

    /**
     * getDimension returns pixels; half the cursor size is returned, boxed as a Float.
     */
    @Override
    public Object b() {
        return context.getResources().getDimension(R.dimen.hsv_picker_cursor_size) / 2;
    }
}
