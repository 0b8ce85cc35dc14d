package app.textedit.fonts;

import android.graphics.Typeface;

import collections.Lambda;
import functions.ItemVisitor;
import core.Unit;

/**
 * Fills in a font item once its typeface load returns, then hands the item on.
 */
public final class TypefaceResultAction extends Lambda implements ItemVisitor {
    public final FontPickerItem item;
    public final ItemVisitor<FontPickerItem, Unit> callback;

    @Override // functions.ItemVisitor
    public Object invoke(Object obj) {
        Typeface typeface = (Typeface) obj;
        FontPickerItem fontPickerItem = this.item;
        // A null typeface marks the item failed. The callback runs whether the load worked or not.
        fontPickerItem.typeface = typeface;
        fontPickerItem.failed = typeface == null;
        this.callback.invoke(fontPickerItem);
        return Unit.INSTANCE;
    }

    public TypefaceResultAction(FontPickerItem fontPickerItem, ItemVisitor<? super FontPickerItem, Unit> itemVisitor) {
        super(1);
        this.item = fontPickerItem;
        this.callback = (ItemVisitor<FontPickerItem, Unit>) itemVisitor;
    }
}
