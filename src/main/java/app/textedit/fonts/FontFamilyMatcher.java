package app.textedit.fonts;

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
        // it is the finished item. It is bound only when its family equals the family captured
        // when the load started, and Unit is returned either way.
        FontPickerItem it = (FontPickerItem)obj;
        Intrinsics.checkNotNullParameter(it, "it");
        // rebind only if the holder still shows the same family
        if(Intrinsics.areEqual(it.fontInfo.getMFamily(), this.item.fontInfo.getMFamily())) {
            this.holder.bind(it);
        }

        return Unit.INSTANCE;
    }
}
