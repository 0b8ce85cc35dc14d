/*
 * A fragment that keeps the EffectVideoMoveView preview in sync with the track position, effect
 * parameters 5 and 6, and the anchor selection, and reports that selection to the hosting
 * EffectParamsActivity. updateTrack scales the raw parameter values into the preview's fields.
 * onAnchorsChanged rebuilds the preview's anchor lists and re-selects the anchor whose track id
 * equals parameter 0. onAnchorSelectionChanged sends the anchor's parameter indices and offset
 * back to the activity, scaled by Int.MAX_VALUE. The fragment registers as the preview's anchor
 * observer in onActivityCreated, and each handler dereferences track with !!.
 */
package app.effect.params

import android.os.Bundle
import app.effects.ui.EffectAnchorSource
import com.SolsaBex.APP2.R
import com.solsabex.app2.core.TrackData
import com.solsabex.app2.effects.EffectParamsActivity
import com.solsabex.app2.effects.video.EffectVideoAnchorDrawView
import com.solsabex.app2.effects.video.EffectVideoMoveView

class VideoMoveEffectFragment : AnchorDrawFragment(), EffectVideoAnchorDrawView.AnchorSelectionListener {


    override fun getLayoutResource(): Int {
        return R.layout.fragment_effect_video_move
    }

    /**
     * Shifts the preview to the new position and recomputes its anchor offsets; track must already
     * be set.
     */
    override fun setPosition2(position: Long) {
        super.setPosition2(position)
        requireView().findViewById<EffectVideoMoveView>(R.id.preview).let {
            val trackData2 = track!!
            it.positionOffset = position
            it.refreshAnchorOffsets(trackData2)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<EffectVideoMoveView>(R.id.preview).mAnchorObserver = this
    }

    /**
     * The values are stored as integers scaled by Int.MAX_VALUE, so dividing yields a fraction:
     * Int.MAX_VALUE / 2 gives about 0.5. The fields are set before super.updateTrack, and
     * invalidate redraws the preview with them.
     */
    override fun updateTrack(position: Long, trackData: TrackData, useChanges: Boolean) {
        trackData.mEffectInfo?.let { effectInfo ->
            requireView().findViewById<EffectVideoMoveView>(R.id.preview).mParamMoveH = effectInfo.getTimeStampValue(position, 5) / Int.MAX_VALUE.toFloat()
            requireView().findViewById<EffectVideoMoveView>(R.id.preview).mParamMoveV = effectInfo.getTimeStampValue(position, 6) / Int.MAX_VALUE.toFloat()
        }
        super.updateTrack(position, trackData, useChanges)
        requireView().findViewById<EffectVideoMoveView>(R.id.preview).invalidate()
    }

    override fun onAnchorSelectionChanged(anchors: ArrayList<EffectAnchorSource>, selected: HashSet<Int>) {
        (activity as? EffectParamsActivity)?.let {
            if (selected.isEmpty()) {
                // With no selection, anchoring is switched off and zeros are sent.
                it.updateAnchorParams(false, false, null, 0, 0, 0, 0, 0)
            } else {
                val trackData = track!!
                val effectInfo = trackData.mEffectInfo!!
                // HashSet order is not sorted, so "first" means first in iteration order, not the
                // lowest index.
                val active = selected.toTypedArray()[0]
                val anchor = anchors[active] // Если выбрано несколько - берём первый
                // An offset of 0.25 is sent as about 536,870,912 after scaling by Int.MAX_VALUE.
                val offset = it.findViewById<EffectVideoMoveView>(R.id.preview).getSelectedOffset(0)
                it.updateAnchorParams(
                    false,
                    true,
                    null,
                    anchor.trackData.mTrackId!!,
                    anchor.paramIndexH,
                    anchor.paramIndexV,
                    (offset.x * Int.MAX_VALUE).toLong(),
                    (offset.y * Int.MAX_VALUE).toLong(),
                    effectInfo.getTimeStampValue(position, 5),
                    effectInfo.getTimeStampValue(position, 6)
                )
            }
        }
    }

    override fun onAnchorsChanged(anchors: List<EffectAnchorSource>) {
        val trackData = track!!
        val effectInfo = trackData.mEffectInfo!!
        requireView().findViewById<EffectVideoMoveView>(R.id.preview).let { videoMoveView ->
            videoMoveView.anchors = ArrayList<EffectAnchorSource>(anchors)
            // The offsets list is created empty, with only its capacity preset, and the selection
            // is reset, so nothing from the previous anchors remains before the refresh.
            videoMoveView.anchorOffsets = ArrayList(anchors.size)
            videoMoveView.selectedAnchors = HashSet(1)
            videoMoveView.refreshAnchorOffsets(trackData)
            // Re-selects the anchor whose track id equals the effect's parameter 0; when nothing
            // matches, the selection stays empty.
            for (index in anchors.withIndex()) {
                val active = index.value
                if (active.trackData.mTrackId == effectInfo.mParameters?.get(0)) {
                    requireView().findViewById<EffectVideoMoveView>(R.id.preview).selectSingleAnchor(index.index)
                }
            }
        }
    }
}
