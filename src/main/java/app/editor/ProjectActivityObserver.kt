/*
 * One observer class carries LiveData values into a ProjectActivity's views, taking the branch
 * chosen by the integer kind fixed at construction. Each kind casts the value to its own expected
 * type without a check, so the kind must match the LiveData it observes or onChanged throws
 * ClassCastException. Kinds 8 to 10 reset their EditorFragment LiveData to null before acting, and
 * their null-safe casts then ignore that null when it is delivered. Kind 10 imports picked media
 * on the computation scheduler, with completion going to ViewUpdateRunnable and failures to
 * errorHandler.
 */
package app.editor

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.SolsaBex.APP2.R
import com.solsabex.app2.core.TrackData
import com.solsabex.app2.preview.PreviewActivity
import com.solsabex.app2.project.ProjectActivity
import com.solsabex.app2.project.ProjectView
import com.solsabex.app2.project.ProjectViewScrollBar
import ads.AdItem
import ads.NativeAdPresenter
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.completable.CompletableFromCallable
import app.ui.UiHelper
import smooth.travel.common.mobile.ui.ZoomImageView
import java.util.ArrayList

/**
 * kind picks the branch in onChanged, and any value outside 0 to 11 is treated as an ad update.
 */
class ProjectActivityObserver(
    val activity: ProjectActivity,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> activity.updateControls(true)
            1 -> {
                val bitmap = value as Bitmap?
                if (bitmap != null && (activity.unusedCountA != bitmap.width || activity.unusedCountB != bitmap.height)) {
                    activity.unusedCountA = bitmap.width
                    activity.unusedCountB = bitmap.height
                    // For a 1920x1080 bitmap the ratio becomes "1080:1920" in landscape and
                    // "1920:1080" otherwise.
                    val layoutParams = (activity.findCachedView(R.id.preview) as FrameLayout).layoutParams as ConstraintLayout.LayoutParams
                    // Landscape puts the shorter side first, otherwise the longer side comes first.
                    layoutParams.dimensionRatio = if (activity.isLandscape) {
                        "${if (bitmap.width > bitmap.height) bitmap.height else bitmap.width}:${if (bitmap.width > bitmap.height) bitmap.width else bitmap.height}"
                    } else {
                        "${if (bitmap.width > bitmap.height) bitmap.width else bitmap.height}:${if (bitmap.width > bitmap.height) bitmap.height else bitmap.width}"
                    }
                    (activity.findCachedView(R.id.preview) as FrameLayout).layoutParams = layoutParams
                }
                (activity.findCachedView(R.id.preview_image) as ZoomImageView).bitmap = bitmap
            }
            // A non-null path clears labelText and closes the project, then opens PreviewActivity
            // with the path, the export MIME type and a name built from the project name, or the
            // default string when that name is empty, plus ".mp4".
            2 -> if (value as String? != null) (activity.getViewModel() as EditorFragment).run { labelText.value = null; project?.close(); getExportMimeType().also { UiHelper.viewAnimator.startWithSharedElements(activity, Intent(activity, PreviewActivity::class.java).putExtra("EXTRA_PATH", value as String).putExtra("EXTRA_MIME", it).putExtra("EXTRA_NAME", "${project?.data?.mName.takeIf { !it.isNullOrEmpty() } ?: activity.getString(R.string.project_export_preview_file_name)}.mp4"), null) } }
            3 -> activity.updateControls(true)
            // True hides the progress bar and false shows it, while a null value makes the Boolean
            // cast throw.
            4 -> listOf<View?>(activity.findCachedView(R.id.preview_progress) as ProgressBar?).forEach { it?.visibility = if (value as Boolean) View.GONE else View.VISIBLE }
            // The viewport is updated on the view first and only then committed through the
            // fragment.
            5 -> (activity.findCachedView(R.id.project_view) as ProjectView).updateViewport(null, true).also { (activity.getViewModel() as EditorFragment).commitViewport(true) }
            6 -> (activity.findCachedView(R.id.scroll_horz) as ProjectViewScrollBar).setOffset((value as Float))
            7 -> (activity.findCachedView(R.id.scroll_vert) as ProjectViewScrollBar).setOffset((value as Float))
            8 -> (activity.getViewModel() as EditorFragment).run { (value as TrackData?)?.also { pendingTrack.value = null; showTrackMenu(activity, it, activity.tracksView) } }
            // The track menu opens with no track selected, and only when the project has at least
            // one track item.
            9 -> (activity.getViewModel() as EditorFragment).run { (value as Boolean?)?.also { deselected.value = null; if (project?.data?.mTrackItems.isNullOrEmpty().not()) showTrackMenu(activity, null, activity.tracksView) } }
            10 -> (value as Intent?)?.also { intent ->
                (activity.getViewModel() as EditorFragment).mediaPicked.value = null
                (activity.getViewModel() as EditorFragment).run {
                    val projectView = activity.findCachedView(R.id.project_view) as ProjectView
                    // count is zero when the intent has no clip data, which sends a single pick
                    // down the data branch.
                    val count = intent.clipData?.itemCount ?: 0
                    val uris = ArrayList<Uri>()
                    // A single pick comes as data, a multiple pick as clip data.
                    if (count == 0) {
                        intent.data?.let { uris.add(it) }
                    } else {
                        for (index in 0 until count) {
                            intent.clipData?.getItemAt(index)?.uri?.let { uris.add(it) }
                        }
                    }
                    // New media goes to the last visible track's id, which may be null.
                    disposables.add(CompletableFromCallable(UriImportCallable(this, uris, false, projectView.lastVisible?.mTrackId)).subscribeOn(Schedulers.computation()).subscribe(ViewUpdateRunnable(this, projectView), errorHandler))
                }
            }
            // Ads are only filled while observers are still attached and the activity is not
            // fullscreen.
            11 -> activity.updateControls(true)
            else -> if (!activity.observersDetached && !activity.isFullscreen) NativeAdPresenter.populateNativeAdView(activity.adView, value as AdItem?)
        }
    }
}
