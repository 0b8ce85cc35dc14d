/*
 * Base preview fragment, without playback, for frame-based video effects. Subclasses set effect
 * values on the preview view and then call updateTrack here. When needUpdate is set, updateTrack
 * marks a reset and refresh and asks the view model to render the track-absolute position;
 * otherwise the preview renders itself. The same render request runs on resume and whenever
 * setPosition moves the position. Subclasses with their own view caches override findView and
 * clearViewCache, and onDestroyView calls the latter.
 */
package app.effect.params;

import android.view.View;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.video.EffectVideoFrameView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.effects.ui.EffectParamsFragment;
import app.effects.ui.EffectViewModel;
import app.textedit.fonts.ObserverCallback2;
import effect.params.ViewCacheFragment;
import kotlin.jvm.internal.Intrinsics;

public class VideoFrameFragment extends EffectParamsFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Lazily filled map from view id to view; clearViewCache empties it once the view is
     * destroyed.
     */
    public Map<Integer, View> frameViewCache = new LinkedHashMap();
    /**
     * Both flags start true and are set again before each render request from setPosition or
     * updateTrack.
     */
    public boolean pendingReset = true;
    public boolean pendingRefresh = true;

    // bit 1 of the mask selects the default offset, bit 2 the default flag
    public static void seekAndRender$default(VideoFrameFragment videoFrameFragment, long j, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            j = 0;
        }
        if ((i & 2) != 0) {
            z = true;
        }
        // Callers here pass mask 3, so the call becomes seekAndRender(0, true).
        videoFrameFragment.seekAndRender(j, z);
    }

    @Override // app.effects.ui.EffectParamsFragment
    public Integer getSubtitleResId() {
        return null;
    }

    @Override // app.effects.ui.EffectParamsFragment
    public Integer getMenuResId() {
        return null;
    }

    @Override // app.effects.ui.EffectParamsFragment
    public int getLayoutResource() {
        return R.layout.fragment_effect_video_frame;
    }

    @Override // app.effects.ui.EffectParamsFragment
    public boolean isPlaybackEnabled() {
        return false;
    }

    public boolean canRenderSelf() {
        return !(this instanceof ViewCacheFragment);
    }

    @Override // app.effects.ui.EffectParamsFragment
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the overridable clearViewCache so that a subclass empties its own cache.
        clearViewCache();
    }

    @Override // app.effects.ui.EffectParamsFragment
    public void clearViewCache() {
        this.frameViewCache.clear();
    }

    @Override // app.effects.ui.EffectParamsFragment
    public void onResume() {
        super.onResume();
        // The observer is removed in onPause, so results reach the fragment only while it is
        // resumed.
        getViewModel().resultData.observe(getViewLifecycleOwner(), new ObserverCallback2(this));
        seekAndRender$default(this, 0L, false, 3, null);
    }

    @Override // app.effects.ui.EffectParamsFragment
    public void onPause() {
        getViewModel().resultData.removeObservers(getViewLifecycleOwner());
        super.onPause();
    }

    @Override // app.effects.ui.EffectParamsFragment
    public View findView(int id) {
        Map<Integer, View> map = this.frameViewCache;
        View view = map.get(Integer.valueOf(id));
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
    public void updateTrack(long time, TrackData data, boolean needUpdate) {
        Intrinsics.checkNotNullParameter(data, "data");
        super.updateTrack(time, data, needUpdate);
        // With needUpdate, the view model renders a new frame and self-rendering is switched off.
        // Otherwise the preview is told to render itself. The preview is invalidated in both
        // cases.
        if (needUpdate) {
            this.pendingReset = true;
            this.pendingRefresh = true;
            seekAndRender$default(this, 0L, false, 3, null);
        }
        ((EffectVideoFrameView) findView(R.id.preview)).setSelfRender(!needUpdate);
        ((EffectVideoFrameView) findView(R.id.preview)).invalidate();
    }

    @Override // app.effects.ui.EffectParamsFragment
    public void setPosition(long position) {
        this.position = position;
        this.pendingReset = true;
        this.pendingRefresh = true;
        // A position change always forces a new render at offset 0.
        seekAndRender$default(this, 0L, false, 3, null);
    }

    public void applyBackground(EffectViewModel.RenderResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        ((EffectVideoFrameView) findView(R.id.preview)).setBackground(result);
    }

    public final void seekAndRender(long timeOffset, boolean force) {
        // Does nothing while detached. The render time is the fragment position plus the track's
        // position, or the position alone without track data; for example, position 500 on a track
        // at 2000 renders 2500.
        if (isAdded()) {
            EffectViewModel viewModel = getViewModel();
            long position = this.position;
            TrackData trackData = getViewModel().trackData;
            // the position is relative to the start of the track
            EffectViewModel.startRenderDefaults(viewModel, position + (trackData == null ? 0L : trackData.getMPosition()), timeOffset, force, 0, 0, 24);
        }
    }
}
