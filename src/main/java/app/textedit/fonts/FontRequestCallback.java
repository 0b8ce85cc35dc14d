package app.textedit.fonts;

import android.graphics.Typeface;

import fontprovider.TypefaceCallback;

import functions.ItemVisitor;

import types.Unit;

import util.Intrinsics;

/**
 * Adapts the typeface callback to an ItemVisitor. A null argument means the request failed, and
 * the failure reason is dropped.
 */
public final class FontRequestCallback extends TypefaceCallback {
    public final ItemVisitor<Typeface, Unit> callback;

    @SuppressWarnings("unchecked")
    public FontRequestCallback(ItemVisitor<? super Typeface, Unit> itemVisitor) {
        this.callback = (ItemVisitor<Typeface, Unit>) itemVisitor;
    }

    @Override
    public void onTypefaceRequestFailed(int reason) {
        this.callback.invoke(null);
    }

    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        Intrinsics.checkNotNullParameter(typeface, "typeface");
        this.callback.invoke(typeface);
    }
}
