// The view properties the Kotlin Android Extensions plugin generates for
// res/layout/fragment_effect_video_text.xml, written by hand (the plugin is Gradle's).
package kotlinx.android.synthetic.main.fragment_effect_video_text

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.SolsaBex.APP2.R
import com.google.android.material.slider.Slider
import com.solsabex.app2.effects.video.EffectVideoFrameView

// Like the plugin's properties, these look the view up in the fragment's view and give null
// while the fragment has no view (the declared type stands for the plugin's platform type).
@Suppress("UNCHECKED_CAST")
private fun <T : View> Fragment.findSyntheticView(id: Int): T = view?.findViewById<T>(id) as T

val Fragment.preview: EffectVideoFrameView get() = findSyntheticView(R.id.preview)
val Fragment.block_add: ImageView get() = findSyntheticView(R.id.block_add)
val Fragment.block_del: ImageView get() = findSyntheticView(R.id.block_del)
val Fragment.modify: ImageView get() = findSyntheticView(R.id.modify)
val Fragment.text_size: ImageView get() = findSyntheticView(R.id.text_size)
val Fragment.palette: ImageView get() = findSyntheticView(R.id.palette)
val Fragment.duplicate: ImageView get() = findSyntheticView(R.id.duplicate)
val Fragment.rotate: ImageView get() = findSyntheticView(R.id.rotate)
val Fragment.blur: ImageView get() = findSyntheticView(R.id.blur)
val Fragment.layout_rotation: LinearLayout get() = findSyntheticView(R.id.layout_rotation)
val Fragment.layout_blur: LinearLayout get() = findSyntheticView(R.id.layout_blur)
val Fragment.slider_rotation: Slider get() = findSyntheticView(R.id.slider_rotation)
val Fragment.slider_blur: Slider get() = findSyntheticView(R.id.slider_blur)
