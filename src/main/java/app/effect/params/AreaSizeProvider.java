/*
 * Kotlin-style no-argument function that, on each call, yields half of the
 * cursor_anchor_drawable_area dimension in pixels, boxed as a Float.
 */
package app.effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AreaSizeProvider extends Lambda implements Function0 {
    public final Context context;

    public AreaSizeProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        // getDimension already returns pixels for the current display, so a 48px area gives 24.0.
        return this.context.getResources().getDimension(R.dimen.cursor_anchor_drawable_area) / 2;
    }
}
