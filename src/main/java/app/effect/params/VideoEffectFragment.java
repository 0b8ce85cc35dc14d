/*
 * Parameters fragment with playback enabled that renders a frame through the shared
 * EffectViewModel when it resumes, when its position changes, or when a track update asks for one.
 * While resumed it observes the view model's resultData through an ObserverCallback, and it
 * removes the observer again on pause. View lookups go through a per-fragment cache that is
 * cleared when the view is destroyed. The two size getters fall back to the live view width when
 * no cached value is set.
 */
package app.effect.params;

import android.view.View;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.TrackData;

import java.util.LinkedHashMap;
import java.util.Map;

import app.effects.ui.EffectParamsFragment;
import app.effects.ui.EffectViewModel;
import app.textedit.fonts.ObserverCallback;
import kotlin.jvm.internal.Intrinsics;

public final class VideoEffectFragment extends EffectParamsFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * When set, cachedWidth and cachedHeight take precedence over values computed from the view.
     */
    public Integer cachedWidth;
    public Integer cachedHeight;
    public Map<Integer, View> effectViewCache = new LinkedHashMap();

    @Override // app.effects.ui.EffectParamsFragment
    public Integer getSubtitleResId() {
        Integer num = this.cachedWidth;
        // Returns cachedWidth if it is set, otherwise the current view width, or null before the
        // view exists.
        return num == null ? getView() == null ? null : Integer.valueOf(getView().getWidth()) : num;
    }

    @Override // app.effects.ui.EffectParamsFragment
    public Integer getMenuResId() {
        Integer num = this.cachedHeight;
        // Without a cached value the result is the view width divided by zoomLevel and truncated,
        // so width 1080 at zoom 2.0 gives 540. It is null if either the view or zoomLevel is
        // missing.
        if (num == null) {
            View view = getView();
            if (view != null) {
                Float f = this.zoomLevel;
                if (f != null) {
                    return Integer.valueOf((int) (view.getWidth() / f.floatValue()));
                }
            }
            return null;
        }
        return num;
    }

    @Override // app.effects.ui.EffectParamsFragment
    public int getLayoutResource() {
        return R.layout.fragment_effect_video;
    }

    @Override // app.effects.ui.EffectParamsFragment
    public boolean isPlaybackEnabled() {
        return true;
    }

    @Override // app.effects.ui.EffectParamsFragment
    public void onDestroyView() {
        super.onDestroyView();
        this.effectViewCache.clear();
    }

    @Override // app.effects.ui.EffectParamsFragment
    public void onResume() {
        super.onResume();
        // The observer is bound to the view lifecycle owner, so it cannot outlive the view even if
        // onPause is skipped.
        getViewModel().resultData.observe(getViewLifecycleOwner(), new ObserverCallback(this));
        renderFrame();
    }

    @Override // app.effects.ui.EffectParamsFragment
    public void onPause() {
        getViewModel().resultData.removeObservers(getViewLifecycleOwner());
        super.onPause();
    }

    @Override // app.effects.ui.EffectParamsFragment
    public View findView(int id) {
        Map<Integer, View> map = this.effectViewCache;
        View view = map.get(Integer.valueOf(id));
        // On a miss, a view is cached only if it is found; with no root view or an unknown id the
        // result is null and nothing is stored.
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(id);
                if (view != null) {
                    map.put(Integer.valueOf(id), view);
                    return view;
                }
            }
            return null;
        }
        return view;
    }

    @Override // app.effects.ui.EffectParamsFragment
    public void updateTrack(long mPosition, TrackData data, boolean needUpdate) {
        Intrinsics.checkNotNullParameter(data, "data");
        super.updateTrack(mPosition, data, needUpdate);
        if (needUpdate) {
            // Only updates flagged needUpdate start a new render; other updates just reach the
            // base class.
            renderFrame();
        }
    }

    @Override // app.effects.ui.EffectParamsFragment
    public void clearViewCache() {
        this.effectViewCache.clear();
    }

    @Override // app.effects.ui.EffectParamsFragment
    public void setPosition(long position) {
        this.position = position;
        renderFrame();
    }

    public final void renderFrame() {
        // Does nothing while the fragment is not attached.
        if (isAdded()) {
            EffectViewModel viewModel = getViewModel();
            long position = this.position;
            TrackData trackData = getViewModel().trackData;
            // the position is relative to the start of the track
            EffectViewModel.startRenderDefaults(viewModel, position + (trackData == null ? 0L : trackData.getMPosition()), 0L, false, 0, 0, 30);
        }
    }
}
