/*
 * Applies the text size chosen in the dialog as the param at the fragment's selected time and
 * position, then commits the change and refreshes the block rects.
 */
package app.effect.params

import android.content.DialogInterface
import android.view.View
import com.SolsaBex.APP2.R
import com.solsabex.app2.effects.video.EffectVideoText
import smooth.travel.common.mobile.ui.NumberPickerStyled

class TextSizeApplyListener (private val owner: VideoTextEffectFragment, private val dialogView: View) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Converts the picker's percent back to a fraction: 150 becomes 1.5f.
        val size = dialogView.findViewById<NumberPickerStyled>(R.id.num_picker).value * 0.01f
        val time = owner.selectedTime!!
        owner.let { fragment ->
            var lastParam: EffectVideoText.Param? = null
            fragment.mOpaque.getLastParam(fragment.position, time) { _, param -> lastParam = param }
            var map = fragment.mOpaque.mParams[fragment.position]
            if (map == null) map = HashMap()
            // Keeps all the other fields of the param reported by getLastParam and replaces only
            // the size.
            val param = lastParam?.copy(mSize = size) ?: EffectVideoText.Param(mSize = size)
            map[time] = param
            // Stores the map back so that a newly created map becomes part of mParams.
            fragment.mOpaque.mParams[fragment.position] = map
            fragment.commitChanges(true)
            fragment.refreshBlockRects()
        }
    }
}
