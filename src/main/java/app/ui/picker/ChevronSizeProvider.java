/*
 * Zero-argument function returning the hue picker chevron size in pixels, read from the dimension
 * resources on each call and boxed as a Float.
 */
package app.ui.picker;

import android.content.Context;

import com.SolsaBex.APP2.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChevronSizeProvider extends Lambda implements Function0 {
    public final Context context;

    public ChevronSizeProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        return context.getResources().getDimension(R.dimen.hue_picker_chevron_size);
    }
}
