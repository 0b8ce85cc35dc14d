/*
 * A click listener whose integer action decides what a tap does on the text effect fragment: 0
 * opens text editing, 1 shows a size dialog, 2 toggles rotation, and any other value opens a color
 * picker. Activities started here report back to the fragment under request codes 1000 and 1001,
 * and the size dialog passes the chosen value on to TextSizeApplyListener. The size and color
 * branches dereference fragment.selectedTime with !!, so a time must be selected before they run.
 */
package app.effect.params

import androidx.core.app.ActivityOptionsCompat
import android.app.AlertDialog
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.SolsaBex.APP2.R
import com.solsabex.app2.common.ColorPickerActivity
import com.solsabex.app2.common.TextBlock
import com.solsabex.app2.common.TextEditActivity
import smooth.travel.common.mobile.ui.NumberPickerStyled

class TextEffectClickListener(private val fragment: VideoTextEffectFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.activity?.let {
                // Edits a copy of the selected block, or a new TextBlock when nothing is selected.
                val block = fragment.selectedBlock?.copy("") ?: TextBlock()
                fragment.startActivityForResult(TextEditActivity.newIntent(it, block, -1L), 1000, ActivityOptionsCompat.makeSceneTransitionAnimation(it).toBundle())
            }
            1 -> fragment.context?.let { context ->
                val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_effect_num_picker, null, false)
                val numberPickerView = dialogView.findViewById<NumberPickerStyled>(R.id.num_picker)
                numberPickerView.minValue = 1
                numberPickerView.maxValue = 1000
                // Size is stored as a fraction and shown as a percent: 1.25 becomes 125, and the
                // picker range of 1 to 1000 maps back to 0.01 to 10.0 on apply.
                numberPickerView.value = (fragment.mOpaque.getSize(fragment.position, fragment.selectedTime!!) * 100f).toInt()
                numberPickerView.wrapSelectorWheel = false
                // The dialog cannot be cancelled, so it closes only through its buttons, and
                // Cancel changes nothing.
                AlertDialog.Builder(ContextThemeWrapper(fragment.activity, R.style.AppThemeDialog))
                    .setTitle(R.string.effect_video_text_size)
                    .setView(dialogView)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_apply, TextSizeApplyListener(fragment, dialogView))
                    .setCancelable(false)
                    .create().show()
            }
            2 -> {
                fragment.toggleRotate()
            }
            else -> {
                // Runs for every action other than 0, 1 and 2.
                fragment.activity?.let {
                    fragment.startActivityForResult(
                        ColorPickerActivity.newIntent(it, fragment.mOpaque.getColor(fragment.position, fragment.selectedTime!!), fragment.selectedTime!!, it.getString(
                            R.string.effect_video_text_color
                        )),
                        1001,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(it).toBundle()
                    )
                }
            }
        }
    }
}
