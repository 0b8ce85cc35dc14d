/*
 * One LiveData observer class serves eleven targets. Each constructor stores its target and a kind
 * from 0 to 10, and onChanged switches on kind to cast target and value back. Kinds 0 to 3, 7 and
 * 9 take an Integer change only as a trigger, then show or hide the native ad view depending on
 * whether the view model holds an ad. Kinds 4 and 5 place rendered effect frames in a preview,
 * kinds 6 and 8 fill the ad view with the received ad (kind 6 only outside fullscreen), and kind
 * 10 reports a Throwable.
 */
package app.textedit.fonts;

import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.Observer;

import app.effect.params.VideoFrameFragment;
import app.effects.ui.EffectViewModel;
import app.effects.ui.EffectsViewModel;
import ads.AdItem;
import ads.NativeAdPresenter;
import app.settings.SettingsViewModel;
import mediasettings.MediaSettingsViewModel;
import effect.params.EffectParamsBase;

import com.SolsaBex.APP2.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.solsabex.app2.common.ColorPickerActivity;
import com.solsabex.app2.common.FontPickerActivity;
import com.solsabex.app2.common.TextEditActivity;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectAddActivity;
import com.solsabex.app2.effects.merge.EffectMergeMorphView;
import com.solsabex.app2.effects.video.EffectVideoFrameView;
import com.solsabex.app2.media.ImageActivity;
import com.solsabex.app2.media.settings.MediaSettingsActivity;
import com.solsabex.app2.project.settings.ProjectSettingsActivity;
import com.solsabex.app2.settings.SettingsActivity;

import base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ObserverCallback2 implements Observer {
    /**
     * Fixed per constructor and the only thing onChanged uses to choose how to cast target and
     * value; a value of the wrong type for the kind fails with a ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ObserverCallback2(ColorPickerActivity colorPickerActivity) {
        this.kind = 0;
        this.target = colorPickerActivity;
    }

    public ObserverCallback2(FontPickerActivity fontPickerActivity) {
        this.kind = 1;
        this.target = fontPickerActivity;
    }

    public ObserverCallback2(TextEditActivity textEditActivity) {
        this.kind = 2;
        this.target = textEditActivity;
    }

    public ObserverCallback2(EffectAddActivity effectAddActivity) {
        this.kind = 3;
        this.target = effectAddActivity;
    }

    public ObserverCallback2(EffectParamsBase effectParamsBase) {
        this.kind = 4;
        this.target = effectParamsBase;
    }

    public ObserverCallback2(VideoFrameFragment videoFrameFragment) {
        this.kind = 5;
        this.target = videoFrameFragment;
    }

    public ObserverCallback2(ImageActivity imageActivity) {
        this.kind = 6;
        this.target = imageActivity;
    }

    public ObserverCallback2(MediaSettingsActivity mediaSettingsActivity) {
        this.kind = 7;
        this.target = mediaSettingsActivity;
    }

    public ObserverCallback2(ProjectSettingsActivity projectSettingsActivity) {
        this.kind = 8;
        this.target = projectSettingsActivity;
    }

    public ObserverCallback2(SettingsActivity settingsActivity) {
        this.kind = 9;
        this.target = settingsActivity;
    }

    public ObserverCallback2(BaseActivity baseActivity) {
        this.kind = 10;
        this.target = baseActivity;
    }

    @Override
    public final void onChanged(Object value) {
        // Loop counter for the ad-visibility cases. Each case returns, so at most one loop uses it
        // per call.
        int index = 0;
        switch (this.kind) {
            case 0: {
                ColorPickerActivity activity = (ColorPickerActivity) this.target;
                Integer it = (Integer) value;
                int defaultColor = ColorPickerActivity.DEFAULT_COLOR;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // The Integer is unboxed but not used. The change only triggers a fresh look at
                // the view model's nativeAd, and a null value has already thrown on the line
                // above.
                it.intValue();
                // hide the ad view while no ad is loaded
                boolean hideAd = ((FontViewModel) activity.getViewModel()).nativeAd.getValue() == null;
                View[] views = new View[1];
                NativeAdView adView = activity.adView;
                // adView has to be assigned before the first change arrives; otherwise Kotlin's
                // uninitialized-property exception is thrown.
                if (adView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdView");
                    throw null;
                }
                views[0] = adView;
                // A loop over a one-element array, so it touches the ad view exactly once.
                while (index < 1) {
                    View view = views[index];
                    index++;
                    if (view != null) {
                        // GONE, so a hidden ad gives up its layout space.
                        view.setVisibility(hideAd ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            }
            case 1: {
                FontPickerActivity activity = (FontPickerActivity) this.target;
                Integer it = (Integer) value;
                int defaultValue = FontPickerActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                it.intValue();
                // Same as kind 0, with the ad read from FontPickerViewModel.
                boolean hideAd = ((FontPickerViewModel) activity.getViewModel()).nativeAd.getValue() == null;
                View[] views = new View[1];
                NativeAdView adView = activity.adView;
                if (adView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdView");
                    throw null;
                }
                views[0] = adView;
                while (index < 1) {
                    View view = views[index];
                    index++;
                    if (view != null) {
                        view.setVisibility(hideAd ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            }
            case 2: {
                TextEditActivity activity = (TextEditActivity) this.target;
                Integer it = (Integer) value;
                TextEditActivity.Companion companion = TextEditActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                it.intValue();
                // Same pattern, with the ad read from FontListViewModel.
                boolean hideAd = ((FontListViewModel) activity.getViewModel()).nativeAd.getValue() == null;
                View[] views = new View[1];
                NativeAdView adView = activity.adView;
                if (adView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdView");
                    throw null;
                }
                views[0] = adView;
                while (index < 1) {
                    View view = views[index];
                    index++;
                    if (view != null) {
                        view.setVisibility(hideAd ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            }
            case 3: {
                EffectAddActivity activity = (EffectAddActivity) this.target;
                Integer it = (Integer) value;
                int defaultFlag = EffectAddActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                it.intValue();
                // Same pattern, with the ad read from EffectsViewModel.
                boolean hideAd = ((EffectsViewModel) activity.getViewModel()).nativeAd.getValue() == null;
                View[] views = new View[1];
                NativeAdView adView = activity.adView;
                if (adView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdView");
                    throw null;
                }
                views[0] = adView;
                while (index < 1) {
                    View view = views[index];
                    index++;
                    if (view != null) {
                        view.setVisibility(hideAd ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            }
            case 4: {
                EffectParamsBase fragment = (EffectParamsBase) this.target;
                // The result carries the rendered frame, the track it belongs to, and a finalValue
                // that the next render is started with.
                EffectViewModel.RenderResult result = (EffectViewModel.RenderResult) value;
                int defaultIndex = EffectParamsBase.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(result, "it");
                // The result's track is compared with the view model's current track id; a missing
                // trackData or id counts as a different track.
                long trackId = result.track;
                TrackData trackData = fragment.getEffectViewModel().trackData;
                Long currentTrackId;
                // a frame of the current track goes to the foreground, any other to the background
                if (trackData != null && (currentTrackId = trackData.getMTrackId()) != null
                        && trackId == currentTrackId.longValue()) {
                    EffectMergeMorphView preview = (EffectMergeMorphView) fragment.findCachedViewById(R.id.preview);
                    Bitmap frame = result.frame;
                    // The frame is copied as an immutable bitmap in its own config, so the preview
                    // holds a bitmap separate from the result's.
                    Bitmap copy = frame.copy(frame.getConfig(), false);
                    Intrinsics.checkNotNullExpressionValue(copy, "result.mFrame.copy(result.mFrame.config, false)");
                    preview.setForeground(copy);
                    EffectViewModel viewModel = fragment.getEffectViewModel();
                    long offset = fragment.timeOffset;
                    TrackData currentTrack = fragment.getEffectViewModel().trackData;
                    // After a frame of the current track is shown, the next render starts at
                    // timeOffset plus the track position, or timeOffset alone with no track. For
                    // example, offset 1000 and position 250 give 1250.
                    EffectViewModel.startRenderDefaults(viewModel, offset + (currentTrack == null ? 0L : currentTrack.getMPosition()), result.finalValue, true, 1, 0, 16);
                    return;
                }
                // Frames of any other track only replace the preview background and start no
                // further render.
                EffectMergeMorphView preview = (EffectMergeMorphView) fragment.findCachedViewById(R.id.preview);
                Bitmap frame = result.frame;
                Bitmap copy = frame.copy(frame.getConfig(), false);
                Intrinsics.checkNotNullExpressionValue(copy, "result.mFrame.copy(result.mFrame.config, false)");
                preview.setBackground(copy);
                return;
            }
            case 5: {
                VideoFrameFragment fragment = (VideoFrameFragment) this.target;
                EffectViewModel.RenderResult result = (EffectViewModel.RenderResult) value;
                int defaultValue = VideoFrameFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(result, "it");
                // The flags are checked in order and each is cleared before use, so one result
                // serves at most one pending refresh or reset. With neither flag set, the result
                // becomes the background.
                if (fragment.pendingRefresh) {
                    fragment.pendingRefresh = false;
                    ((EffectVideoFrameView) fragment.findView(R.id.preview)).setFinalFrame(result);
                    // After the final frame is set, rendering restarts from 0 only when
                    // canRenderSelf allows it.
                    if (fragment.canRenderSelf()) {
                        fragment.seekAndRender(0L, false);
                    }
                } else if (fragment.pendingReset) {
                    fragment.pendingReset = false;
                    ((EffectVideoFrameView) fragment.findView(R.id.preview)).setForeground(result);
                    // A reset shows the result in front and then seeks to its finalValue.
                    fragment.seekAndRender(result.finalValue, true);
                } else {
                    fragment.applyBackground(result);
                }
                return;
            }
            case 6: {
                ImageActivity activity = (ImageActivity) this.target;
                AdItem ad = (AdItem) value;
                int initialFlag = ImageActivity.STABILITY;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // In fullscreen the ad is ignored; otherwise adView must already be set, or the
                // uninitialized-property exception is thrown.
                if (!activity.fullscreen) {
                    NativeAdView adView = activity.mAdView;
                    if (adView != null) {
                        NativeAdPresenter.populateNativeAdView(adView, ad);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdView");
                        throw null;
                    }
                }
                return;
            }
            case 7: {
                MediaSettingsActivity activity = (MediaSettingsActivity) this.target;
                Integer it = (Integer) value;
                int noFlags = MediaSettingsActivity.NO_OFFSET;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                it.intValue();
                // Same pattern, with the ad read from MediaSettingsViewModel.
                boolean hideAd = ((MediaSettingsViewModel) activity.getViewModel()).nativeAd.getValue() == null;
                View[] views = new View[1];
                NativeAdView adView = activity.adView;
                if (adView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdView");
                    throw null;
                }
                views[0] = adView;
                while (index < 1) {
                    View view = views[index];
                    index++;
                    if (view != null) {
                        view.setVisibility(hideAd ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            }
            case 8: {
                ProjectSettingsActivity activity = (ProjectSettingsActivity) this.target;
                AdItem ad = (AdItem) value;
                int defaultCode = ProjectSettingsActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                NativeAdView adView = activity.adView;
                // Kind 8 fills the ad view whenever an ad arrives, with no fullscreen check.
                if (adView != null) {
                    NativeAdPresenter.populateNativeAdView(adView, ad);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdView");
                    throw null;
                }
            }
            case 9: {
                SettingsActivity activity = (SettingsActivity) this.target;
                Integer it = (Integer) value;
                int defaultCode = SettingsActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                it.intValue();
                // Same pattern, with the ad read from SettingsViewModel.
                boolean hideAd = ((SettingsViewModel) activity.getViewModel()).nativeAd.getValue() == null;
                View[] views = new View[1];
                NativeAdView adView = activity.adView;
                if (adView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdView");
                    throw null;
                }
                views[0] = adView;
                while (index < 1) {
                    View view = views[index];
                    index++;
                    if (view != null) {
                        view.setVisibility(hideAd ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            }
            default: {
                BaseActivity activity = (BaseActivity) this.target;
                Throwable error = (Throwable) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Kind 10 observes errors: each Throwable goes to the view model's reportError
                // together with the activity.
                activity.getViewModel().reportError(activity, error);
                return;
            }
        }
    }
}
