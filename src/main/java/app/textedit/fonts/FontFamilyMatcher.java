package app.textedit.fonts;

import android.widget.TextView;

import com.SolsaBex.APP2.R;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

/**
 * Completion callback for one row's typeface load.
 */
public final class FontFamilyMatcher extends Lambda implements Function1 {
    public final FontAdapter.FontViewHolder holder;
    public final FontPickerItem item;

    public FontFamilyMatcher(FontPickerItem fontPickerItem, FontAdapter.FontViewHolder fontViewHolder) {
        super(1);
        this.item = fontPickerItem;
        this.holder = fontViewHolder;
    }

    @Override
    public Object invoke(Object obj) {
        // it is the finished item. It is bound only while the holder still shows its family, as
        // the holder may have been reused for another row, and Unit is returned either way.
        FontPickerItem it = (FontPickerItem)obj;
        Intrinsics.checkNotNullParameter(it, "it");
        TextView shown = this.holder.itemView.findViewById(R.id.name);
        if(Intrinsics.areEqual(it.fontInfo.getMFamily(), shown.getText().toString())) {
            this.holder.bind(it);
        }

        return Unit.INSTANCE;
    }
}
