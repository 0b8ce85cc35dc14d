package app.ui.picker;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.SolsaBex.APP2.R;

public final class NextMarkProvider extends pa.d_2 implements oa.a_2 {
    public final Context context;

    public NextMarkProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object b() {
        Drawable vd = ContextCompat.getDrawable(context, R.drawable.vd_hue_mark_next);
        if (vd == null) return null;

        vd.setTint(ContextCompat.getColor(context, R.color.commonColorAccent));
        return vd;
    }
}
