/*
 * Kotlin zero-argument function that, on each call, loads the pointer vector drawable and tints it
 * with the accent colour. It returns null when the drawable cannot be loaded, so callers must
 * handle a missing result.
 */
package app.ui.picker;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.SolsaBex.APP2.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackgroundPicker extends Lambda implements Function0 {
    public final Context context;

    public BackgroundPicker(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        Drawable vd = ContextCompat.getDrawable(context, R.drawable.vd_pointer);
        if (vd == null) return null;

        vd.setTint(ContextCompat.getColor(context, R.color.commonColorAccent));
        return vd;
    }
}
