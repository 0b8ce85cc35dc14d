/*
 * Fills a FontAdapter's item list from two string-array resources, first the native family names
 * and then the Google family names, and notifies the adapter once at the end. The adapter runs it
 * from its constructor as a zero-argument Kotlin function on the main thread.
 */
package app.textedit.fonts;

import android.content.Context;

import kotlin.jvm.internal.Lambda;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.common.FontInfo;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class FontFamilyLoader extends Lambda implements Function0 {
    public final FontAdapter adapter;
    public final Context context;

    @Override
    public Object invoke() {
        String[] stringArray = this.context.getResources().getStringArray(R.array.font_family_names_native);
        Intrinsics.checkNotNullExpressionValue(stringArray, "context.resources.getStr\u2026font_family_names_native)");
        FontAdapter adapter = this.adapter;
        for (String family : stringArray) {
            ArrayList<FontPickerItem> items = adapter.items;
            Intrinsics.checkNotNullExpressionValue(family, "it");
            Intrinsics.checkNotNullParameter(family, "family");
            // Native names get a FontInfo with second argument 0 and Google names further down get
            // 1. The list keeps that order, so native names come first.
            FontInfo info = new FontInfo(family, 0);
            items.add(new FontPickerItem(info, null, false, 6));
        }

        String[] stringArray2 = this.context.getResources().getStringArray(R.array.font_family_names_google);
        Intrinsics.checkNotNullExpressionValue(stringArray2, "context.resources.getStr\u2026font_family_names_google)");
        FontAdapter adapter2 = this.adapter;
        for (String family : stringArray2) {
            ArrayList<FontPickerItem> items = adapter2.items;
            Intrinsics.checkNotNullExpressionValue(family, "it");
            Intrinsics.checkNotNullParameter(family, "family");
            FontInfo info = new FontInfo(family, 1);
            items.add(new FontPickerItem(info, null, false, 6));
        }

        // One notifyDataSetChanged after both loops redraws the list once rather than once per
        // name. The list is not cleared first, so running the loader again adds every name a
        // second time.
        this.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }

    public FontFamilyLoader(Context context, FontAdapter fontAdapter) {
        super(0);
        this.context = context;
        this.adapter = fontAdapter;
    }
}
