/*
 * Kotlin no-argument function object that builds a typeface from a font picker item's family name,
 * stores it on that item, and then passes the same item to a callback. The item is changed in
 * place before the callback runs, and its failed flag is left as it was.
 */
package app.textedit.fonts;

import android.graphics.Typeface;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class DefaultTypefaceAction extends Lambda implements Function0 {
    public final FontPickerItem item;
    public final Function1<FontPickerItem, Unit> callback;

    @Override // functions.Function0
    public Object invoke() {
        FontPickerItem fontPickerItem = this.item;
        // Style 0 is Typeface.NORMAL.
        fontPickerItem.typeface = Typeface.create(fontPickerItem.fontInfo.getFamily(), 0);
        this.callback.invoke(this.item);
        return Unit.INSTANCE;
    }

    public DefaultTypefaceAction(FontPickerItem fontPickerItem, Function1<? super FontPickerItem, Unit> itemVisitor) {
        // Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
        super(0);
        this.item = fontPickerItem;
        this.callback = (Function1<FontPickerItem, Unit>) itemVisitor;
    }
}
