/*
 * Adapts a FontsContractCompat.FontRequestCallback to a Kotlin function of a Typeface. A retrieved
 * typeface is passed through, and a failure is passed as null with its reason code dropped.
 */
package app.textedit.fonts;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class FontRequestCallback extends FontsContractCompat.FontRequestCallback {
    public final Function1<Typeface, Unit> callback;

    @SuppressWarnings("unchecked")
    public FontRequestCallback(Function1<? super Typeface, Unit> itemVisitor) {
        this.callback = (Function1<Typeface, Unit>) itemVisitor;
    }

    @Override
    public void onTypefaceRequestFailed(int reason) {
        this.callback.invoke(null);
    }

    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        // A null typeface throws here before the callback runs.
        Intrinsics.checkNotNullParameter(typeface, "typeface");
        this.callback.invoke(typeface);
    }
}
