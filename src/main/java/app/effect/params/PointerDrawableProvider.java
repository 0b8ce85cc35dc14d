/*
 * Supplies the pointer vector drawable tinted with the app's accent colour as a no-argument Kotlin
 * function, loaded again on each invoke.
 */
package app.effect.params;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.SolsaBex.APP2.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PointerDrawableProvider extends Lambda implements Function0 {
    public final Context context;

    public PointerDrawableProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.vd_pointer);
        // getDrawable may return null, and in that case null is returned without tinting.
        if (drawable != null) {
            drawable.setTint(ContextCompat.getColor(this.context, R.color.commonColorAccent));
        }
        return drawable;
    }
}
