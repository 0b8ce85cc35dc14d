package app.ui.picker;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.SolsaBex.APP2.R;

public final class BackgroundPicker extends pa.d_2 implements oa.a_2 {
    public final Context context;

    public BackgroundPicker(Context context) {
        super(0);
        this.context = context;
    }

    /**
     * Supplies the vd_pointer drawable tinted with commonColorAccent, or null when the lookup
     * yields none.
     */
    @Override
    public Object b() {
        Drawable vd = ContextCompat.getDrawable(context, R.drawable.vd_pointer);
        if (vd == null) return null;

        vd.setTint(ContextCompat.getColor(context, R.color.commonColorAccent));
        return vd;
    }
}
