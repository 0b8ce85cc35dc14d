/*
 * Requests typefaces by family name from the Google Play services font provider through one shared
 * FontRequester. Without a cancellation signal the query goes to FontFetcher.requestFontAsync,
 * with an executor that posts to a lazily started HandlerThread named fonts. With a signal, the
 * font is looked up and built on the calling thread, and the callback runs there before the call
 * returns. On that path a non-zero status reaches the callback as null.
 */
package app.textedit.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.SolsaBex.APP2.R;

import fontprovider.FontCallbackWrapper;
import androidx.core.provider.FontsContractCompat.FontFamilyResult;
import fontprovider.FontFetcher;
import androidx.core.provider.FontsContractCompat;
import fontprovider.FontLoader;
import androidx.core.provider.FontRequest;
import fontprovider.PostingExecutor;

import kotlin.jvm.functions.Function1;

import androidx.core.graphics.TypefaceCompat;

import kotlin.jvm.internal.Intrinsics;

public final class FontRequester {
    public static final Companion companion = new Companion(null);
    public static FontRequester instance;
    /**
     * Created on the first request without a signal and reused by later ones, so all such requests
     * share one fonts thread.
     */
    public Handler handler;

    public static final class Companion {
        public Companion(DefaultConstructorMarker nil) {
        }

        /**
         * Synchronized, so two threads asking at once still end up with a single instance.
         */
        public final synchronized FontRequester getInstance() {
            FontRequester fontRequester;
            if (FontRequester.instance == null) {
                FontRequester.instance = new FontRequester(null);
            }

            FontRequester current = FontRequester.instance;
            Intrinsics.checkNotNull(current);
            fontRequester = current;

            return fontRequester;
        }
    }

    public FontRequester(DefaultConstructorMarker nil) {
    }

    public static FontRequester getInstance() {
        return companion.getInstance();
    }

    /** Asynchronous request with the defaults: no signal, weight 400, upright. */
    public final void requestFont(Context context, String family, Function1<? super Typeface, kotlin.Unit> callback) {
        // Mask 28 = 4 + 8 + 16 resets the signal, weight and italic arguments to their defaults.
        requestFont$default(this, context, family, null, 0, 0.0f, callback, 28);
    }

    /** Request with a cancellation signal (fetched on the calling thread), weight 400, upright. */
    public final void requestFont(Context context, String family, CancellationSignal signal, Function1<? super Typeface, kotlin.Unit> callback) {
        // Mask 24 = 8 + 16 keeps the given signal and resets only weight and italic.
        requestFont$default(this, context, family, signal, 0, 0.0f, callback, 24);
    }

    // bits 4, 8 and 16 of the mask select the defaults for the signal, the weight and the italic value
    public static void requestFont$default(FontRequester fontRequester, Context context, String str, CancellationSignal cancellationSignal, int weight, float italic, Function1 itemVisitor, int mask) {
        if ((mask & 4) != 0) {
            cancellationSignal = null;
        }
        if ((mask & 8) != 0) {
            weight = 400;
        }
        if ((mask & 16) != 0) {
            italic = 0.0f;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "family");
        // For family Roboto with the defaults, the query is name=Roboto&weight=400&italic=0.0,
        // because the float italic prints as 0.0. The certificate array lets the library verify
        // the provider.
        FontRequest query = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", "name=" + str + "&weight=" + weight + "&italic=" + italic, R.array.com_google_android_gms_fonts_certs);
        if (cancellationSignal == null) {
            FontRequestCallback fontRequestCallback = new FontRequestCallback(itemVisitor);
            Handler handler = null;
            // The lock on the requester ensures that concurrent first requests start only one
            // HandlerThread.
            synchronized (fontRequester) {
                if (fontRequester.handler == null) {
                    HandlerThread handlerThread = new HandlerThread("fonts");
                    handlerThread.start();
                    fontRequester.handler = new Handler(handlerThread.getLooper());
                }
                Handler current = fontRequester.handler;
                Intrinsics.checkNotNull(current);
                handler = current;
            }
            FontCallbackWrapper callbackWrapper = new FontCallbackWrapper(fontRequestCallback);
            PostingExecutor executor = new PostingExecutor(handler);
            FontFetcher.requestFontAsync(context.getApplicationContext(), query, 0, executor, callbackWrapper);
            return;
        }
        // With a signal, the lookup and the Typeface build happen on the calling thread, so the
        // caller waits until the callback has run.
        FontFamilyResult result = FontLoader.getFontFamilyResult(context, query, cancellationSignal);
        // Any status other than 0 ends the request with a null typeface.
        if (result.getStatusCode() != 0) {
            itemVisitor.invoke(null);
            return;
        }

        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        Typeface typeface = TypefaceCompat.createFromFontInfo(context, cancellationSignal, fonts, 0);

        itemVisitor.invoke(typeface);
    }
}
