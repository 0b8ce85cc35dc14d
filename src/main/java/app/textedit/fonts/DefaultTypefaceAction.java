package app.textedit.fonts;

import android.graphics.Typeface;

import collections.Lambda;
import functions.Function0;
import functions.ItemVisitor;
import core.Unit;

/**
 * Gives the item a typeface built from its family name and notifies the callback.
 */
public final class DefaultTypefaceAction extends Lambda implements Function0 {
    public final FontPickerItem item;
    public final ItemVisitor<FontPickerItem, Unit> callback;

    @Override // functions.Function0
    public Object invoke() {
        FontPickerItem fontPickerItem = this.item;
        // Style 0 is Typeface.NORMAL. The failed flag is left as it was.
        fontPickerItem.typeface = Typeface.create(fontPickerItem.fontInfo.getFamily(), 0);
        this.callback.invoke(this.item);
        return Unit.INSTANCE;
    }

    public DefaultTypefaceAction(FontPickerItem fontPickerItem, ItemVisitor<? super FontPickerItem, Unit> itemVisitor) {
        super(0);
        this.item = fontPickerItem;
        this.callback = (ItemVisitor<FontPickerItem, Unit>) itemVisitor;
    }
}
