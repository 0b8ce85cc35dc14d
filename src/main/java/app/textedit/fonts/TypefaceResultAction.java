/*
 * One-argument Kotlin function object that stores a loaded typeface, or null, on a font picker
 * item. It marks the item failed exactly when that value is null, and then hands the item to a
 * callback.
 */
package app.textedit.fonts;

import android.graphics.Typeface;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class TypefaceResultAction extends Lambda implements Function1 {
    public final FontPickerItem item;
    public final Function1<FontPickerItem, Unit> callback;

    @Override // functions.ItemVisitor
    public Object invoke(Object obj) {
        // An argument that is not a Typeface throws ClassCastException here.
        Typeface typeface = (Typeface) obj;
        FontPickerItem fontPickerItem = this.item;
        fontPickerItem.typeface = typeface;
        fontPickerItem.failed = typeface == null;
        this.callback.invoke(fontPickerItem);
        return Unit.INSTANCE;
    }

    public TypefaceResultAction(FontPickerItem fontPickerItem, Function1<? super FontPickerItem, Unit> itemVisitor) {
        super(1);
        this.item = fontPickerItem;
        this.callback = (Function1<FontPickerItem, Unit>) itemVisitor;
    }
}
