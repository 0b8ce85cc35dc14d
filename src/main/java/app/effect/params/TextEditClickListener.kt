/*
 * Handles clicks from several controls of VideoTextEffectFragment, and kind picks the action. 0
 * removes the block at selectedTime. 1 opens TextEditActivity for the selected block with request
 * code 1000 and a scene transition. 2 toggles blur. Any other value duplicates the selected block.
 * The duplicate path reads the last parameter for the fragment's position and selected time from
 * mOpaque. It stores a copy under a new timestamp key in both mBlocks and mParams, then commits
 * and refreshes the block rects.
 */
package app.effect.params

import androidx.core.app.ActivityOptionsCompat
import android.view.View
import com.solsabex.app2.common.TextEditActivity
import com.solsabex.app2.effects.video.EffectVideoText

class TextEditClickListener(val fragment: VideoTextEffectFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Nothing is removed when no block is selected.
                fragment.selectedTime?.let { fragment.removeBlock(it) }
            }
            1 -> {
                // A null activity means the fragment is not attached, so no editor is started.
                fragment.activity?.let { activity ->
                    fragment.startActivityForResult(
                        TextEditActivity.createIntent(
                            activity, fragment.selectedBlock!!,
                            fragment.selectedTime!!
                        ), 1000, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle()
                    )
                }
            }
            2 -> {
                fragment.toggleBlur()
            }
            else -> {
                // Duplicates the selected block, shifted by a fifth of its size
                val position = fragment.position
                val selectedBlockClone = fragment.selectedBlock?.copy()
                if (selectedBlockClone != null) {
                    var lastParam: EffectVideoText.Param? = null
                    // The parameter arrives through the callback; if it is never called, lastParam
                    // stays null and nothing is duplicated.
                    fragment.mOpaque.getLastParam(position, fragment.selectedTime!!) { _, param -> lastParam = param }
                    val size = lastParam?.mSize
                    if (size != null) {
                        // The copy is moved by 20% of the size on both axes; with size 50, delta
                        // is 10, so (100, 40) becomes (110, 50).
                        val delta = 0.2f * size
                        val p = lastParam
                        (if (p == null) null else {
                            p.copy(mPosH = lastParam!!.mPosH + delta, mPosV = lastParam!!.mPosV + delta)
                        }).let { newParam ->
                            if (newParam != null) {
                                // A position with no parameters yet gets a fresh map, which is
                                // stored back under that position further down.
                                val params = (fragment.mOpaque.mParams[position] as HashMap<Long, EffectVideoText.Param>?) ?: hashMapOf()
                                fragment.run {
                                    selectedBlock = selectedBlockClone
                                    // The current time in milliseconds becomes the new block's key
                                    // in both mBlocks and the position's parameter map.
                                    selectedTime = System.currentTimeMillis()
                                    mOpaque.mBlocks[selectedTime!!] = selectedBlockClone.mText
                                    params[selectedTime!!] = newParam
                                    (mOpaque.mParams as MutableMap<Long, HashMap<Long, EffectVideoText.Param>>)[position] = params
                                    // Called only after both maps hold the new block, then the
                                    // rects are rebuilt.
                                    commitChanges(true)
                                    refreshBlockRects()
                                }
                            }
                        }

                    }
                }
            }
        }
    }
}
