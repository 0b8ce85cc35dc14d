/*
 * Shows one image from a MediaInfo passed in the launching intent, with a native ad that is hidden
 * in fullscreen. onCreate wires click handlers and view-model observers, hides the seek, mark,
 * crop and time controls, and starts a background load. That load resolves the lazily parsed
 * MediaInfo, opens its content as a URI or a file path, decodes it, and launches a SetBitmapBlock
 * that puts the bitmap into the zoom view. The fullscreen flag survives recreation through the
 * saved instance state, and updateAdVisibility applies it together with the ad's presence.
 */
package com.solsabex.app2.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.SolsaBex.APP2.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.solsabex.app2.core.MediaInfo;

import base.BaseActivity;
import base.BaseViewModel;
import kotlin.Lazy;
import app.textedit.fonts.ActionClickListener;
import app.textedit.fonts.ClickHandler;
import app.textedit.fonts.ObserverCallback;
import app.textedit.fonts.ObserverCallback2;
import kotlin.jvm.internal.Intrinsics;
import app.ui.BlockCallable;
import app.ui.IgnoringConsumer;
import app.ui.LoopbackCoroutine;
import app.ui.NoOpRunnable;
import app.media.playback.AppViewModel;
import kotlinx.coroutines.GlobalScope;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.LazyKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ImageActivity extends BaseActivity {
    public static final int STABILITY = 0;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public NativeAdView mAdView;
    public final Lazy mediaInfo$delegate;
    public boolean fullscreen;

    public ImageActivity() {
        mediaInfo$delegate = LazyKt.lazy(new MediaInfoLoader());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(AppViewModel.class);
    }

    /**
     * Checks viewCache first and otherwise asks the activity delegate. Only non-null results are
     * cached, so an id not yet in the layout is looked up again on each call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View cachedView = viewCache.get(id);
        if (cachedView != null) {
            return cachedView;
        }
        View findViewById = getDelegate().findViewById(id);
        if (findViewById != null) {
            viewCache.put(id, findViewById);
        }
        return findViewById;
    }

    /**
     * Must run after onCreate has assigned mAdView, or it throws
     * UninitializedPropertyAccessException. The ad shows only when not in fullscreen and the view
     * model holds an ad: fullscreen false with an ad gives VISIBLE, and fullscreen true gives GONE
     * either way.
     */
    public final void updateAdVisibility() {
        if (fullscreen) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
        boolean visible = !fullscreen && ((AppViewModel) getViewModel()).nativeAd.getValue() != null;
        if (mAdView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
            throw null;
        }
        View[] views = new View[] { mAdView };
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // Restored before updateAdVisibility runs at the end of onCreate, so a recreated activity
        // keeps its fullscreen state.
        if (savedInstanceState != null) fullscreen = savedInstanceState.getBoolean("STATE_FULLSCREEN");

        View view = findViewById(R.id.ad);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.ad)");
        mAdView = (NativeAdView) view;
        ((ImageView)findCachedView(R.id.fullscreen)).setOnClickListener(new ClickHandler(this));
        ((ImageView)findCachedView(R.id.parameters)).setOnClickListener(new ActionClickListener(this));
        // findCachedView can return null for any of these, hence the null check in the loop.
        View[] views = new View[] {
                (ImageView)findCachedView(R.id.seek_start),
                (ImageView)findCachedView(R.id.seek_end),
                (ImageView)findCachedView(R.id.prev_mark),
                (ImageView)findCachedView(R.id.next_mark),
                (ImageView)findCachedView(R.id.crop_start),
                (ImageView)findCachedView(R.id.crop_end),
                (TextView)findCachedView(R.id.time)
        };
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

        AppViewModel mViewModel = (AppViewModel) getViewModel();
        mViewModel.nativeAd.observe(this, new ObserverCallback2(this));
        mViewModel.status.observe(this, new ObserverCallback(this));
        mViewModel.start();
        BitmapLoader r = new BitmapLoader();
        Intrinsics.checkNotNullParameter(r, "block");
        BlockCallable callable = new BlockCallable(r);
        // The decode runs on the io scheduler, off the thread running onCreate. Only
        // NoOpRunnable.instance and IgnoringConsumer.instance receive completion and errors.
        new io.reactivex.internal.operators.completable.CompletableFromCallable(callable)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(NoOpRunnable.instance, IgnoringConsumer.instance);
        // Applied at once so the first layout already reflects the restored fullscreen flag and
        // the current ad state.
        updateAdVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_FULLSCREEN", fullscreen);
    }

    /**
     * Computed on first access to mediaInfo$delegate, which happens inside BitmapLoader on the io
     * thread.
     */
    private final class MediaInfoLoader extends Lambda implements Function0 {
        public MediaInfoLoader() {
            super(0);
        }

        @Override
        public Object invoke() {
            Intent intent = ImageActivity.this.getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            ClassLoader classLoader = MediaInfo.class.getClassLoader();
            Parcelable parcelable = null;
            Intrinsics.checkNotNullParameter(intent, "intent");
            Intrinsics.checkNotNullParameter("EXTRA_MEDIA_INFO", "extra");
            Bundle bundle = intent.getBundleExtra("EXTRA_BUNDLE_EXTRA_MEDIA_INFO");
            if (bundle != null) {
                // A Bundle taken from an intent needs MediaInfo's class loader set before
                // getParcelable can rebuild the custom Parcelable.
                bundle.setClassLoader(classLoader);
                parcelable = bundle.getParcelable("EXTRA_MEDIA_INFO");
            }

            // A missing bundle or a missing entry reaches here as null and throws, which fails the
            // background load.
            Intrinsics.checkNotNull(parcelable);
            MediaInfo mediaInfo = (MediaInfo)parcelable;
            return mediaInfo;
        }
    }

    private final class BitmapLoader extends Lambda implements Function0 {
        public BitmapLoader() {
            super(0);
        }

        @Override
        public Object invoke() {
            try {
                InputStream stream;
                try {
                    // getMContent is tried first as a content URI. If the file-path fallback also
                    // fails, that failure escapes to the outer catch.
                    stream = ImageActivity.this.getContentResolver().openInputStream(Uri.parse(((MediaInfo)ImageActivity.this.mediaInfo$delegate.getValue()).getMContent()));
                } catch (Throwable error) {
                    // Falls back to reading the content as a file path.
                    stream = new FileInputStream(new File(((MediaInfo)ImageActivity.this.mediaInfo$delegate.getValue()).getMContent()));
                }

                // openInputStream may return null; nothing is then decoded or shown, and the
                // method still returns Unit.
                if (stream != null) {
                    ImageActivity activity = ImageActivity.this;
                    try {
                        // decodeStream returns null for data it cannot decode, and that null is
                        // passed on to SetBitmapBlock unchanged.
                        Bitmap bmp = BitmapFactory.decodeStream(stream);
                        SetBitmapBlock block = new SetBitmapBlock(activity, bmp);
                        Intrinsics.checkNotNullParameter(block, "block");
                        // The view update runs in a coroutine launched in GlobalScope, not
                        // directly on this io thread.
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoopbackCoroutine(0L, block, null));
                    } catch (Throwable error) {
                        // The stream is closed with the error attached, and the error is rethrown. Only
                        // the success path reaches the call below.
                        try {
                            throw error;
                        } finally {
                            CloseableKt.closeFinally(stream, error);
                        }
                    }
                    CloseableKt.closeFinally(stream, null);
                }

                return Unit.INSTANCE;
            } catch (Throwable thrown) {
                // rethrow never returns. The throw keyword only satisfies the compiler, and the
                // caught throwable itself propagates.
                throw rethrow(thrown);
            }
        }

        // Rethrows checked exceptions without declaring them.
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased at runtime, so the original throwable is
            // thrown unchanged, whatever its type.
            throw (T) thrown;
        }
    }

}
