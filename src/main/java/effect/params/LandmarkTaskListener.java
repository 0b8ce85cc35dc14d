/*
 * Completion callback for the landmark detection started in EffectMergeFragment.applyBackground.
 * It reads the detected landmarks from the fragment's current effect, stores them under the
 * keyframe time captured when detection began, then saves the fragment's opaque data.
 */
package effect.params;

import com.solsabex.app2.effects.merge.EffectMergeFaceMask;
import com.solsabex.app2.effects.merge.EffectMergeMorph2;

import kotlin.jvm.internal.Intrinsics;

import tasks.Task;
import tasks.TaskListener;

public final class LandmarkTaskListener implements TaskListener {
    public final EffectMergeFragment fragment;
    /**
     * The keyframe time is captured at the start, so seeking before the task completes does not
     * change where the result is stored.
     */
    public final long timestamp;

    public LandmarkTaskListener(EffectMergeFragment fragment, long timestamp) {
        this.fragment = fragment;
        this.timestamp = timestamp;
    }

    @Override
    public final void onComplete(Task task) {
        EffectMergeFragment effectMergeFragment = this.fragment;
        long time = this.timestamp;
        int initialIndex = EffectMergeFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(effectMergeFragment, "this$0");
        Intrinsics.checkNotNullParameter(task, "it");
        // A new 20-float array is made on each completion, so entries for different times never
        // share storage.
        float[] landmarks = new float[20];
        EffectMergeMorph2.Apply apply = effectMergeFragment.effect;
        if (apply != null) {
            // Store the detected landmarks for this timestamp
            apply.landmarks(0, landmarks);
            EffectMergeFaceMask.Opaque opaque = effectMergeFragment.opaque;
            if (opaque != null) {
                // Replaces any entry already stored for this time.
                opaque.getMData().put(time, landmarks);
                effectMergeFragment.saveOpaqueData();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mOpaque");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mEffect");
            throw null;
        }
    }
}
