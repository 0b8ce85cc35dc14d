/*
 * Preview fragment for a face-merge effect that detects face landmarks on keyframes and keeps them
 * in an opaque JSON blob on the track's EffectInfo. onViewCreated loads that blob and creates a
 * fresh morph Apply. applyBackground draws each rendered frame; for a keyframe with no stored
 * landmarks, it runs Apply on the frame and leaves LandmarkTaskListener to store the result.
 * updateTrack maps keyframe values onto the preview's zoom, move and angle, and drops landmarks
 * whose keyframe is gone. Each change to the landmarks is pushed to the host activity through
 * saveOpaqueData.
 */
package effect.params;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.effects.merge.EffectMergeFaceMask;
import com.solsabex.app2.effects.merge.EffectMergeMorph2;
import com.solsabex.app2.effects.video.EffectVideoFrameView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.effects.ui.EffectViewModel;

import app.effect.params.VideoFrameFragment;

import com.google.gson.Gson;

import tasks.Task;

public final class EffectMergeFragment extends VideoFrameFragment {
    /**
     * Detector created in onViewCreated and closed in onDestroy; LandmarkTaskListener reads
     * landmarks from it once its task completes.
     */
    public EffectMergeMorph2.Apply effect;
    /**
     * Landmarks keyed by keyframe time, loaded from and saved back to the EffectInfo opaque JSON.
     */
    public EffectMergeFaceMask.Opaque opaque;
    /**
     * Views found by id, cleared when the view hierarchy is destroyed so that views of an old
     * hierarchy are never returned.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public static final int INITIAL_INDEX = 0;

    @Override
    public void applyBackground(EffectViewModel.RenderResult renderResult) {
        Intrinsics.checkNotNullParameter(renderResult, "result");
        Intrinsics.checkNotNullParameter(renderResult, "result");
        ((EffectVideoFrameView) findView(R.id.preview)).setBackground(renderResult);
        // The fragment's current playback position serves as the keyframe key.
        long time = this.position;
        TrackData trackData = this.track;
        EffectInfo mEffectInfo = trackData != null ? trackData.getMEffectInfo() : null;
        HashMap<Long, HashMap<Integer, Long>> mTimeStamps = mEffectInfo != null ? mEffectInfo.getMTimeStamps() : null;
        // Time 0 always counts as a keyframe, and any other time only when the track has a
        // timestamp entry for it. With no EffectInfo, nothing is detected away from time 0.
        boolean hasKeyframe = true;
        if (time != 0) {
            hasKeyframe = mTimeStamps != null && mTimeStamps.containsKey(Long.valueOf(time));
        }
        if (hasKeyframe) {
            EffectMergeFaceMask.Opaque mask = this.opaque;
            if (mask != null) {
                // Detect landmarks only once per keyframe
                if (mask.getMData().get(Long.valueOf(time)) == null) {
                    EffectMergeMorph2.Apply apply = this.effect;
                    if (apply != null) {
                        // The landmarks are not ready right away; the listener reads them when the
                        // detection task completes, and with no task nothing is stored for this
                        // time.
                        apply.apply(renderResult.frame);
                        EffectMergeMorph2.Apply morph = this.effect;
                        if (morph != null) {
                            Task task = morph.getTask();
                            if (task != null) {
                                task.addListener(new LandmarkTaskListener(this, time));
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mEffect");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mEffect");
                    throw null;
                }
                return;
            }
            // These throws are reached when applyBackground runs before onViewCreated has set
            // opaque and effect.
            Intrinsics.throwUninitializedPropertyAccessException("mOpaque");
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        // The effect is closed before the base teardown; an onDestroy with no prior onViewCreated
        // throws here.
        EffectMergeMorph2.Apply apply = this.effect;
        if (apply != null) {
            apply.close();
            super.onDestroy();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mEffect");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        EffectMergeFaceMask.Opaque opaque;
        String json;
        Intrinsics.checkNotNullParameter(view, "view");
        TrackData trackData = this.track;
        EffectInfo mEffectInfo = trackData != null ? trackData.getMEffectInfo() : null;
        // Missing EffectInfo or missing opaque data leaves opaque null, and a fresh empty Opaque
        // is used instead; malformed JSON makes Gson throw.
        if (!(mEffectInfo == null || (json = mEffectInfo.getMOpaqueData()) == null)) {
            opaque = new Gson().fromJson(json, EffectMergeFaceMask.Opaque.class);
        } else {
            opaque = null;
        }
        if (opaque == null) {
            opaque = new EffectMergeFaceMask.Opaque();
        }
        this.opaque = opaque;
        // A new Apply is made on each view creation; the previous one is closed here and the last
        // one in onDestroy.
        if (this.effect != null) {
            this.effect.close();
        }
        this.effect = new EffectMergeMorph2.Apply(false, true, true);
    }

    @Override
    public View findView(int id) {
        // A miss is looked up in the current view. A null result, or no view yet, is returned
        // without caching, so a later call can retry.
        View cacheView = viewCache.get(Integer.valueOf(id));
        if (cacheView == null && getView() != null) {
            cacheView = getView().findViewById(id);
            if (cacheView != null) {
                viewCache.put(Integer.valueOf(id), cacheView);
            }
        }
        return cacheView;
    }

    @Override
    public void updateTrack(long time, TrackData trackData, boolean flag) {
        Intrinsics.checkNotNullParameter(trackData, "data");
        EffectInfo mEffectInfo = trackData.getMEffectInfo();
        // Channel 0 drives zoom as e^(-5·v/2^31): v = 0 gives 1, and v = 2^30 gives about 0.082.
        // Channels 1 and 2 give moves as v/2^31, so 2^30 gives 0.5. Channel 3 gives the angle as
        // v·π/2^31, so 2^30 gives π/2.
        if (mEffectInfo != null) {
            // Keyframe values are stored scaled by 2^31
            float zoom = (float) Math.pow(2.71828d, ((double) (-(((float) mEffectInfo.getTimeStampValue(time, 0)) / 2.14748365E9f))) * 5.0d);
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamZoomH(zoom);
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamZoomV(zoom);
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamMoveH(((float) mEffectInfo.getTimeStampValue(time, 1)) / 2.14748365E9f);
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamMoveV(((float) mEffectInfo.getTimeStampValue(time, 2)) / 2.14748365E9f);
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamAngle((float) ((((float) mEffectInfo.getTimeStampValue(time, 3)) * 3.141592653589793d) / 2.14748365E9f));
            HashMap<Long, HashMap<Integer, Long>> mTimeStamps = mEffectInfo.getMTimeStamps();
            EffectMergeFaceMask.Opaque opaque = this.opaque;
            if (opaque != null) {
                // Drop landmarks of keyframes that no longer exist
                Iterator it = opaque.getMData().entrySet().iterator();
                boolean removed = false;
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Only keys above 0 are checked, so the landmarks for time 0, which
                    // applyBackground always treats as a keyframe, are never pruned here.
                    if (((Number) entry.getKey()).longValue() > 0) {
                        boolean hasKeyframe = mTimeStamps != null && mTimeStamps.containsKey(entry.getKey());
                        if (!hasKeyframe) {
                            it.remove();
                            removed = true;
                        }
                    }
                }
                // The data is saved only when an entry was dropped, so unchanged data is not
                // pushed on every track update.
                if (removed) {
                    saveOpaqueData();
                }
            } else {
                // Reached when updateTrack brings an EffectInfo before onViewCreated has set
                // opaque.
                Intrinsics.throwUninitializedPropertyAccessException("mOpaque");
                throw null;
            }
        }
        // The base update runs after the preview parameters are set and the landmarks are pruned.
        super.updateTrack(time, trackData, flag);
    }

    public final void saveOpaqueData() {
        // Outside an EffectParamsActivity the data is not pushed anywhere and stays only in this
        // fragment.
        FragmentActivity activity = getActivity();
        EffectParamsActivity effectParamsActivity = null;
        if (activity instanceof EffectParamsActivity) {
            effectParamsActivity = (EffectParamsActivity) activity;
        }
        if (effectParamsActivity != null) {
            EffectMergeFaceMask.Opaque opaque = this.opaque;
            if (opaque != null) {
                // The whole landmark map is sent as JSON each time, not just the change.
                effectParamsActivity.updateParams(false, false, opaque.toJson());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mOpaque");
                throw null;
            }
        }
    }

    @Override
    public void clearViewCache() {
        // Empties the cache so the next findView calls look views up again.
        this.viewCache.clear();
    }
}
