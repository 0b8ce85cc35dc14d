package app.ui.picker;

import android.content.Context;

import com.SolsaBex.APP2.R;

public final class ChevronSizeProvider extends pa.d_2 implements oa.a_2 {
    public final Context context;

    public ChevronSizeProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object b() {
        return context.getResources().getDimension(R.dimen.hue_picker_chevron_size);
    }
}
