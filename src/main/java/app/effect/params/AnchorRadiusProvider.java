/*
 * Supplies half of the cursor anchor drawable size in pixels as a no-argument Kotlin function,
 * read from resources on each invoke; e.g. a 48 px dimension returns 24.0 boxed as a Float.
 */
package app.effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AnchorRadiusProvider extends Lambda implements Function0 {
    public final Context context;

    public AnchorRadiusProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        float dimension = this.context.getResources().getDimension(R.dimen.cursor_anchor_drawable_size);
        Float radius = dimension / 2;
        return radius;
    }
}
