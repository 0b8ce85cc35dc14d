/*
 * One LiveData Observer type serves thirteen owner types: each constructor records its owner and a
 * kind number, and onChanged casts both the owner and the emitted value according to that kind.
 * Kinds 0 to 3, 9 and 11 fill the owner's NativeAdView from an AdItem. Kinds 7, 8 and 10 treat an
 * Integer emission as a signal to show or hide the ad view, depending on whether the view model's
 * nativeAd is null. Kind 4 forwards a Boolean to an optional callback, 5 and 6 show a rendered
 * preview frame, and the splash kind schedules a launch action.
 */
package app.textedit.fonts;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.SolsaBex.APP2.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.solsabex.app2.common.ColorPickerActivity;
import com.solsabex.app2.common.FontPickerActivity;
import com.solsabex.app2.common.TextEditActivity;
import com.solsabex.app2.effects.EffectAddActivity;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.main.MainActivity;
import com.solsabex.app2.media.ImageActivity;
import com.solsabex.app2.media.settings.MediaSettingsActivity;
import com.solsabex.app2.project.settings.ProjectSettingsActivity;
import com.solsabex.app2.settings.SettingsActivity;
import com.solsabex.app2.splash.SplashActivity;

import ads.AdItem;
import ads.NativeAdPresenter;

import app.effect.params.AnchorMoveFragment;
import app.effect.params.VideoEffectFragment;
import app.effects.ui.EffectParamsFragment;
import app.effects.ui.EffectViewModel;
import app.main.ProjectListViewModel;
import app.media.playback.AppViewModel;
import app.project.settings.VideoSettingsViewModel;
import app.splash.SplashLaunchAction;
import kotlinx.coroutines.GlobalScope;
import app.ui.LoopbackCoroutine;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ObserverCallback implements Observer {
    /**
     * Set only by the constructors, which assign 0 to 12 in an order that differs from the
     * numbers. For example, MainActivity gets 7, EffectParamsFragment 4 and SplashActivity 12, the
     * last handled by the default branch.
     */
    public final int kind;
    /**
     * The owner, cast back in onChanged to the type its constructor took.
     */
    public final Object target;

    public ObserverCallback(ColorPickerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public ObserverCallback(FontPickerActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public ObserverCallback(TextEditActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public ObserverCallback(EffectAddActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public ObserverCallback(MainActivity target) {
        this.kind = 7;
        this.target = target;
    }

    public ObserverCallback(ImageActivity target) {
        this.kind = 8;
        this.target = target;
    }

    public ObserverCallback(MediaSettingsActivity target) {
        this.kind = 9;
        this.target = target;
    }

    public ObserverCallback(ProjectSettingsActivity target) {
        this.kind = 10;
        this.target = target;
    }

    public ObserverCallback(SettingsActivity target) {
        this.kind = 11;
        this.target = target;
    }

    public ObserverCallback(SplashActivity target) {
        this.kind = 12;
        this.target = target;
    }

    public ObserverCallback(EffectParamsFragment target) {
        this.kind = 4;
        this.target = target;
    }

    public ObserverCallback(AnchorMoveFragment target) {
        this.kind = 5;
        this.target = target;
    }

    public ObserverCallback(VideoEffectFragment target) {
        this.kind = 6;
        this.target = target;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The emitted value's type depends on kind: AdItem, Boolean, RenderResult, Integer or
        // Intent. This observer must be attached to a LiveData of the matching type, or the cast
        // in that branch throws ClassCastException.
        switch (this.kind) {
            case 0:
                ColorPickerActivity colorPicker = (ColorPickerActivity) this.target;
                AdItem colorPickerAd = (AdItem) obj;
                int defaultColor = ColorPickerActivity.DEFAULT_COLOR;
                Intrinsics.checkNotNullParameter(colorPicker, "this$0");
                // adView is late-initialized and must be set before an ad is emitted. If it is
                // still null, throwUninitializedProperty throws, so the throw null after it never
                // runs.
                NativeAdView colorPickerAdView = colorPicker.adView;
                if (colorPickerAdView != null) {
                    NativeAdPresenter.populateNativeAdView(colorPickerAdView, colorPickerAd);
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("mAdView");
                    throw null;
                }
            // Kinds 1, 2, 3, 9 and 11 repeat kind 0 exactly, each with its own activity's adView
            // field.
            case 1:
                FontPickerActivity fontPicker = (FontPickerActivity) this.target;
                AdItem fontPickerAd = (AdItem) obj;
                int fontDefault = FontPickerActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fontPicker, "this$0");
                NativeAdView fontPickerAdView = fontPicker.adView;
                if (fontPickerAdView != null) {
                    NativeAdPresenter.populateNativeAdView(fontPickerAdView, fontPickerAd);
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("mAdView");
                    throw null;
                }
            case 2:
                TextEditActivity textEdit = (TextEditActivity) this.target;
                AdItem textEditAd = (AdItem) obj;
                TextEditActivity.Companion textEditActivityCompanion = TextEditActivity.Companion;
                Intrinsics.checkNotNullParameter(textEdit, "this$0");
                NativeAdView textEditAdView = textEdit.adView;
                if (textEditAdView != null) {
                    NativeAdPresenter.populateNativeAdView(textEditAdView, textEditAd);
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("mAdView");
                    throw null;
                }
            case 3:
                EffectAddActivity effectAdd = (EffectAddActivity) this.target;
                AdItem effectAddAd = (AdItem) obj;
                int defaultFlag = EffectAddActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(effectAdd, "this$0");
                NativeAdView effectAddAdView = effectAdd.adView;
                if (effectAddAdView != null) {
                    NativeAdPresenter.populateNativeAdView(effectAddAdView, effectAddAd);
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("mAdView");
                    throw null;
                }
            case 4:
                EffectParamsFragment paramsFragment = (EffectParamsFragment) this.target;
                Boolean toggled = (Boolean) obj;
                int defaultTag = EffectParamsFragment.DEFAULT_TAG;
                Intrinsics.checkNotNullParameter(paramsFragment, "this$0");
                EffectParamsFragment.BooleanCallback booleanCallback = paramsFragment.callback;
                // The callback is optional: with none set, the emitted Boolean is dropped
                // silently, unlike the ad branches, which throw when their view is missing.
                if (booleanCallback != null) {
                    // The Boolean itself must be non-null; a null emission throws here before the
                    // callback sees it.
                    Intrinsics.checkNotNullExpressionValue(toggled, "it");
                    booleanCallback.onToggled(toggled);
                    return;
                }
                return;
            case 5:
                AnchorMoveFragment anchorFragment = (AnchorMoveFragment) this.target;
                EffectViewModel.RenderResult anchorResult = (EffectViewModel.RenderResult) obj;
                int defaultIndex = AnchorMoveFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(anchorFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(anchorResult, "it");
                // Unlike kind 6, the whole RenderResult is handed to the fragment, which decides
                // how to show it.
                anchorFragment.setPreviewBitmap(anchorResult);
                return;
            case 6:
                VideoEffectFragment videoFragment = (VideoEffectFragment) this.target;
                EffectViewModel.RenderResult renderResult = (EffectViewModel.RenderResult) obj;
                int videoDefault = VideoEffectFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(videoFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(renderResult, "it");
                ((ImageView) videoFragment.findView(R.id.preview)).setImageBitmap(renderResult.frame);
                // Nothing more to do while the frame size is unchanged
                Integer previousWidth = videoFragment.cachedWidth;
                // A null cached size counts as changed, so a fragment with no recorded size falls
                // through and records it. For example, cached 1280x720 with a new 1280x720 frame
                // returns here, while a 720x1280 frame stores the new size and asks the host to
                // update its layout.
                int width = renderResult.frame.getWidth();
                if (previousWidth != null && previousWidth.intValue() == width) {
                    Integer previousHeight = videoFragment.cachedHeight;
                    int height = renderResult.frame.getHeight();
                    if (previousHeight != null && previousHeight.intValue() == height) {
                        return;
                    }
                }
                // The size is stored only when it changed, so updateLayoutConstraints runs once
                // per size change rather than once per frame.
                videoFragment.cachedWidth = Integer.valueOf(renderResult.frame.getWidth());
                videoFragment.cachedHeight = Integer.valueOf(renderResult.frame.getHeight());
                // getActivity returns null when the fragment is detached, and the host may be
                // another activity type; both cases skip the layout update without error.
                FragmentActivity hostActivity = videoFragment.getActivity();
                if (!(hostActivity instanceof EffectParamsActivity)) {
                    hostActivity = null;
                }
                EffectParamsActivity effectParamsActivity = (EffectParamsActivity) hostActivity;
                if (effectParamsActivity != null) {
                    effectParamsActivity.updateLayoutConstraints();
                    return;
                }
                return;
            case 7:
                MainActivity mainActivity = (MainActivity) this.target;
                // The Integer is only unboxed and its value is not used. The emission acts as a
                // signal to re-read nativeAd, and a null emission throws at the check above.
                Integer mainValue = (Integer) obj;
                MainActivity mainInstance = MainActivity.instance;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(mainValue, "it");
                mainValue.intValue();
                // True when the view model holds no ad, in which case the ad view is hidden;
                // otherwise it is shown.
                boolean hideMainAd = ((ProjectListViewModel) mainActivity.getViewModel()).nativeAd.getValue() == null;
                // The one-element array and loop apply one visibility to every listed view; only
                // the ad view is listed, so the loop runs once.
                View[] mainGoneViews = new View[1];
                NativeAdView mainAdView = mainActivity.adView;
                if (mainAdView != null) {
                    mainGoneViews[0] = mainAdView;
                    for (int i = 0; i < 1; i++) {
                        View goneView = mainGoneViews[i];
                        if (goneView != null) {
                            // GONE, so a missing ad frees the view's space instead of leaving a
                            // blank gap.
                            goneView.setVisibility(hideMainAd ? View.GONE : View.VISIBLE);
                        }
                    }
                    return;
                }
                Intrinsics.throwUninitializedProperty("mAdView");
                throw null;
            // Same signal handling as kind 7, reading AppViewModel's nativeAd and the image
            // activity's mAdView.
            case 8:
                ImageActivity imageActivity = (ImageActivity) this.target;
                Integer imageValue = (Integer) obj;
                int initialFlag = ImageActivity.STABILITY;
                Intrinsics.checkNotNullParameter(imageActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(imageValue, "it");
                imageValue.intValue();
                boolean hideImageAd = ((AppViewModel) imageActivity.getViewModel()).nativeAd.getValue() == null;
                View[] imageGoneViews = new View[1];
                NativeAdView imageAdView = imageActivity.mAdView;
                if (imageAdView != null) {
                    imageGoneViews[0] = imageAdView;
                    for (int i = 0; i < 1; i++) {
                        View goneView = imageGoneViews[i];
                        if (goneView != null) {
                            goneView.setVisibility(hideImageAd ? View.GONE : View.VISIBLE);
                        }
                    }
                    return;
                }
                Intrinsics.throwUninitializedProperty("mAdView");
                throw null;
            case 9:
                MediaSettingsActivity mediaSettings = (MediaSettingsActivity) this.target;
                AdItem mediaSettingsAd = (AdItem) obj;
                int noFlags = MediaSettingsActivity.NO_OFFSET;
                Intrinsics.checkNotNullParameter(mediaSettings, "this$0");
                NativeAdView mediaSettingsAdView = mediaSettings.adView;
                if (mediaSettingsAdView != null) {
                    NativeAdPresenter.populateNativeAdView(mediaSettingsAdView, mediaSettingsAd);
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("mAdView");
                    throw null;
                }
            // Same signal handling as kind 7, reading VideoSettingsViewModel's nativeAd and the
            // project settings adView.
            case 10:
                ProjectSettingsActivity projectSettings = (ProjectSettingsActivity) this.target;
                Integer projectValue = (Integer) obj;
                int projectDefaultCode = ProjectSettingsActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(projectSettings, "this$0");
                Intrinsics.checkNotNullExpressionValue(projectValue, "it");
                projectValue.intValue();
                boolean hideProjectAd = ((VideoSettingsViewModel) projectSettings.getViewModel()).nativeAd.getValue() == null;
                View[] projectGoneViews = new View[1];
                NativeAdView projectAdView = projectSettings.adView;
                if (projectAdView != null) {
                    projectGoneViews[0] = projectAdView;
                    for (int i = 0; i < 1; i++) {
                        View goneView = projectGoneViews[i];
                        if (goneView != null) {
                            goneView.setVisibility(hideProjectAd ? View.GONE : View.VISIBLE);
                        }
                    }
                    return;
                }
                Intrinsics.throwUninitializedProperty("mAdView");
                throw null;
            case 11:
                SettingsActivity settings = (SettingsActivity) this.target;
                AdItem settingsAd = (AdItem) obj;
                int settingsDefaultCode = SettingsActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(settings, "this$0");
                NativeAdView settingsAdView = settings.adView;
                if (settingsAdView != null) {
                    NativeAdPresenter.populateNativeAdView(settingsAdView, settingsAd);
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("mAdView");
                    throw null;
                }
            // Only the SplashActivity constructor sets a kind outside 0 to 11, so this branch runs
            // for kind 12 and expects the emitted value to be an Intent.
            default:
                SplashActivity splash = (SplashActivity) this.target;
                Intent intent = (Intent) obj;
                int initialState = SplashActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(splash, "this$0");
                // Bundles the splash activity and the emitted intent so the coroutine can run the
                // launch with both.
                SplashLaunchAction launchAction = new SplashLaunchAction(splash, intent);
                // Runs the launch action after an 800 ms delay
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoopbackCoroutine(800L, launchAction, null));
                // GlobalScope is tied to no lifecycle, so the coroutine is not cancelled if the
                // splash activity is destroyed before the delay ends.
                return;
        }
    }
}
