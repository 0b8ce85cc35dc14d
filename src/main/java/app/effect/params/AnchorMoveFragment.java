/*
 * Lets the user drag an effect's anchor on a preview frame and writes the result back as
 * parameters. When the track or position changes, the two anchor values at that time are read from
 * the track's EffectInfo, normalized by Integer.MAX_VALUE into the preview view, and a new frame
 * render is requested. While resumed, render results arrive through an observer on the view
 * model's resultData, added in onResume and removed in onPause. A drag reported through
 * onAnchorMoved is scaled back to the stored range and sent to the hosting EffectParamsActivity.
 */
package app.effect.params;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.effects.video.EffectVideoAnchorMoveView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.effects.ui.EffectParamsFragment;
import app.effects.ui.EffectViewModel;
import app.textedit.fonts.ObserverCallback;
import kotlin.jvm.internal.Intrinsics;

public class AnchorMoveFragment extends EffectParamsFragment implements EffectVideoAnchorMoveView.AnchorMoveObserver {
    public static final int DEFAULT_INDEX = 0;
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_effect_video_anchor_move;
    }

    @Override
    public void updateTrack(long time, TrackData data, boolean refresh) {
        Intrinsics.checkNotNullParameter(data, "data");
        super.updateTrack(time, data, refresh);
        // Reads the anchor for the new time before any refresh, so the redrawn overlay and the
        // rendered frame both match that time.
        applyAnchorTimestamp(time, data);
        if (refresh) {
            refreshPreview();
        }
    }

    @Override
    public void setPosition2(long time) {
        this.position = time;
        TrackData trackData = this.track;
        // Requires updateTrack to have set a track first; with no track, checkNotNull throws
        // instead of reading anchors.
        Intrinsics.checkNotNull(trackData);
        applyAnchorTimestamp(time, trackData);
        refreshPreview();
    }

    public void refreshPreview() {
        // Renders only while resumed, since the result observer exists only between onResume and
        // onPause and a frame rendered at another time would never be shown.
        if (isResumed()) {
            EffectViewModel viewModel = getViewModel();
            TrackData trackData = getViewModel().trackData;
            // position is relative to the track, so the track's mPosition is added to get the
            // render time; with no track data the offset is 0.
            EffectViewModel.startRenderDefaults$default(viewModel, this.position + (trackData == null ? 0L : trackData.getMPosition()), 0L, false, 0, 0, 30);
        }
    }

    public void setPreviewBitmap(EffectViewModel.RenderResult result) {
        ((EffectVideoAnchorMoveView) findView(R.id.preview)).setBitmap(result.frame);
    }

    public final void applyAnchorTimestamp(long time, TrackData trackData) {
        EffectInfo mEffectInfo = trackData.getMEffectInfo();
        if (mEffectInfo != null) {
            // Anchor parameters are stored scaled to Integer.MAX_VALUE.
            float horizontal = mEffectInfo.getTimeStampValue(time, 0);
            // As a float, Integer.MAX_VALUE is 2147483648f, so a stored value of 1073741824
            // becomes 0.5 on both axes.
            float scale = Integer.MAX_VALUE;
            float vertical = mEffectInfo.getTimeStampValue(time, 1) / scale;
            // Writes the fields and then calls invalidate so that the overlay redraws at the new
            // anchor.
            EffectVideoAnchorMoveView effectVideoAnchorMoveView = (EffectVideoAnchorMoveView) findView(R.id.preview);
            effectVideoAnchorMoveView.anchorX = horizontal / scale;
            effectVideoAnchorMoveView.anchorY = vertical;
            effectVideoAnchorMoveView.invalidate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound to the view lifecycle owner and removed again in onPause, so results reach the
        // preview only while the fragment is resumed.
        getViewModel().resultData.observe(getViewLifecycleOwner(), new ObserverCallback(this));
        // Requests a frame right after the observer is registered, so its result is delivered.
        refreshPreview();
    }

    @Override
    public void onPause() {
        getViewModel().resultData.removeObservers(getViewLifecycleOwner());
        super.onPause();
    }

    @Override
    public View findView(int i) {
        Map<Integer, View> map = this.cachedViews;
        View view = map.get(i);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(i);
                if (view != null) {
                    map.put(i, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public boolean isPlaybackEnabled() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        this.cachedViews.clear();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ((EffectVideoAnchorMoveView) findView(R.id.preview)).setObserver(this);
    }

    @Override
    public Integer getMenuResId() {
        return null;
    }

    @Override
    public Integer getSubtitleResId() {
        return null;
    }

    @Override
    public void onAnchorMoved(float x, float y, boolean moving) {
        EffectParamsActivity effectParamsActivity;
        // Scale the normalized anchor back to the stored parameter range.
        long horizontal = (long) (Integer.MAX_VALUE * x);
        long vertical = (long) (y * Integer.MAX_VALUE);
        FragmentActivity activity = getActivity();
        if (activity instanceof EffectParamsActivity) {
            effectParamsActivity = (EffectParamsActivity) activity;
        } else {
            effectParamsActivity = null;
        }
        if (effectParamsActivity != null) {
            // The first argument is !moving, so it is false during a drag and true once the drag
            // ends. When the host is not an EffectParamsActivity, the move is dropped.
            effectParamsActivity.updateParams(!moving, false, null, horizontal, vertical);
        }
    }
}
