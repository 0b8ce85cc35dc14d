/*
 * Keeps the editor screen's state in LiveData fields and drives a thumbnail preview of the
 * timeline cursor. Timeline callbacks post new values for the views: updateRenderSettings, seekTo,
 * moveItem, resizeItem and refresh. Whenever isPreviewing allows it, startPreview renders a frame
 * on the computation scheduler. moveItem sets scrubbing, which blocks previews and seek-button
 * updates until resizeItem clears it. onActivityResult adds picked media, or replaces tracks and
 * then re-seeks, refreshes and previews again. onCleared stops the ticker, disposes the preview
 * under the instance lock and closes the player and the project.
 */
package app.editor

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import app.main.ActionClickListener
import app.main.ConsumerAdapter
import app.main.ProgressRunnable
import app.export.RenderProgress
import app.media.BitmapPool
import app.media.Renderer2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ui.LoopbackCoroutine
import app.ui.UiHelper
import billing.BuyManager
import com.SolsaBex.APP2.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solsabex.app2.core.Project
import com.solsabex.app2.core.TrackData
import com.solsabex.app2.project.ProjectView
import io.reactivex.exceptions.Exceptions
import di.AppComponent
import errors.ErrorReporter
import prefs.PreferenceStore
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.single.SingleSubscribeOn
import io.reactivex.internal.disposables.EmptyDisposable
import rx.observers.ConsumerObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.single.SingleDoFinally
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import util.TimeFormatter
import java.io.File
import java.util.Objects

/**
 * timeline and player start null and must be set by the owner. Until then, refreshState,
 * startPreview, commitViewport, updateSeekState and both track-replacing result branches return
 * without doing anything.
 */
@SuppressLint("NullSafeMutableLiveData")
class EditorFragment(app: Application) : ErrorReporter(app), ProjectObserver, View.OnLayoutChangeListener {

    /** The application context, as callers name it. */
    val context: com.solsabex.app2.IhsApp get() = app

    /** The preview render in flight, cleared when it ends or fails. */
    @JvmField var activeRenderJob: app.export.ExportTask? = null
    /** Set when the previous/next mark buttons move the cursor. */
    @JvmField val cursorMoved = MutableLiveData<Boolean>()
    /** Whether the last preview frame was wider than high. */
    @JvmField val landscape = MutableLiveData<Boolean>()
    /** A preview frame has been rendered for this project (set once, on the first frame). */
    @JvmField val previewAvailable = MutableLiveData<Boolean>()
    /** Posted after every rendered preview frame. */
    @JvmField val previewLoaded = MutableLiveData<Boolean>()

    /**
     * Holds hasNonMutedStreams(true), the same test that makes the export type video/mp4.
     * isPreviewing requires true here, so a project failing that test never renders preview
     * frames.
     */
    @JvmField val playing = MutableLiveData<Boolean>()
    @JvmField val canRedo = MutableLiveData<Boolean>()
    /**
     * Posted by startPreview as the inverse of isPreviewing: true when no frame will be requested.
     */
    @JvmField val idle = MutableLiveData<Boolean>()
    @JvmField val previewBitmap = MutableLiveData<Bitmap?>()
    @JvmField val frameInfo = MutableLiveData<RenderProgress>()

    @JvmField val labelText = MutableLiveData<String>()
    /**
     * Text posted by seekTo. While overridePosition is set, it shows that value instead of the
     * seek target.
     */
    @JvmField val timeText = MutableLiveData<String>()
    @JvmField val sessionActive = MutableLiveData<Boolean>()
    /**
     * Both seek flags are cleared by moveItem and recomputed by updateSeekState from the cursor.
     */
    @JvmField val canSeekForward = MutableLiveData<Boolean>()
    @JvmField val canSeekBack = MutableLiveData<Boolean>()
    @JvmField val hasSelection = MutableLiveData<Boolean>()

    /**
     * Posted true by refreshState after it releases the player.
     */
    @JvmField val loading = MutableLiveData<Boolean>()
    /**
     * The four ratios below are posted by updateRenderSettings; see there for how each is derived.
     */
    @JvmField val scrollRatio = MutableLiveData<Float>()
    @JvmField val zoomRatio = MutableLiveData<Float>()
    @JvmField val progress = MutableLiveData<Float>()
    @JvmField val startRatio = MutableLiveData<Float>()
    /**
     * Posted by isItemSelected, while pendingTrack and deselected are posted by removeItem.
     */
    @JvmField val selectedTrack = MutableLiveData<TrackData?>()
    @JvmField val pendingTrack = MutableLiveData<TrackData?>()
    @JvmField val refreshRequested = MutableLiveData<Boolean>()
    @JvmField val deselected = MutableLiveData<Boolean>()

    /**
     * Receives the result of request 1000, the code openMediaPicker uses. importPicked receives
     * request 1001.
     */
    @JvmField val mediaPicked = MutableLiveData<Intent?>()
    @JvmField val importPicked = MutableLiveData<Intent?>()
    /**
     * True when any unmuted stream exists, video or otherwise.
     */
    @JvmField val canCrop = MutableLiveData<Boolean?>()

    @JvmField var timeline : TrackTimeline? = null
    /**
     * Handed to each ThumbnailTask, released by refreshState and closed by onCleared.
     */
    @JvmField var player : ThumbnailRenderer? = null
    @JvmField var exportHandle : Disposable? = null
    @JvmField var mProject : Project? = null
    /** The project as the Kotlin side names it: the same object as [mProject]. */
    var project : Project?
        get() = mProject
        set(value) { mProject = value }
    /**
     * -1 means no override. Otherwise seekTo displays this value; updateRenderSettings sets it to
     * defaultDuration while a session is active.
     */
    @JvmField var overridePosition = -1L
    @JvmField val previewDir : File
    /**
     * Every renderer in this map is cleared by onCleared.
     */
    @JvmField val mDrawers = HashMap<Long,Renderer2>()
    @JvmField var cachedFlag : Boolean?

    lateinit var mSettings: PreferenceStore
    lateinit var mBuyManager : BuyManager

    /**
     * Kotlin runs initializers in source order, so throttler, subscription, viewTop, scrubbing and
     * the other properties declared below are not yet set while this block runs. services must be
     * an AppComponent, otherwise construction throws ClassCastException.
     */
    init {
        previewDir = File(this.app.cacheDir, "previews")
        previewDir.mkdirs()
        cachedFlag = null
        overridePosition = -1

        val component = services as AppComponent
        mAdManager = component.adManager.get()
        mSettings = component.preferences.get()
        mBuyManager = component.buyManager.get()
        errorHandler = component.errorHandlerProvider.get()

        registerListener()
    }

    /**
     * With no project the answer is video. Otherwise it is audio/mp4 only when no stream passes
     * hasNonMutedStreams(true).
     */
    fun getExportMimeType() : String {
        return if (project == null || project!!.data.hasNonMutedStreams(true)) "video/mp4" else "audio/mp4"
    }

    /**
     * Posts refreshRequested and loading so the views reload, and recomputes playing, which gates
     * every later startPreview.
     */
    fun refreshState() {
        val timeline = timeline ?: return
        val hasVideo = timeline.hasNonMutedStreams(true)
        val hasAudio = timeline.hasNonMutedStreams(false)
        player?.release()
        loading.postValue(true)
        refreshRequested.postValue(true)
        playing.postValue(hasVideo)
        canCrop.postValue(hasVideo || hasAudio)
    }

    /**
     * The block pushes viewTop into the project view, relayouts it and, for a new project, fits
     * the whole timeline from 0. It runs on GlobalScope, which is not tied to this object's
     * lifetime, so it can still run after onCleared. project must be non-null by then.
     */
    fun scheduleDelayed(projectView: ProjectView, ruler: View?) {
        val block = {
            projectView.updateViewport(viewTop, true)
            projectView.requestLayout()
            refreshRequested.postValue(true)

            if (project!!.isNew && ruler != null) {
                // The !! throws if timeline is still null when a new project reaches this line.
                fitViewport(ruler, 0L, timeline?.duration!!)
            }
        }
        // starts the delayed block on the app-wide coroutine scope
        GlobalScope.launch(block = LoopbackCoroutine(500L, block))
    }

    /**
     * updateRenderSettings cancels the pending task and schedules a fresh TickTask each time. Only
     * the last call in a burst leaves a task pending.
     */
    @JvmField val throttler = TimeFormatter.Ticker(100L) { startPreview() }
    /**
     * Starts as EmptyDisposable, so isDisposed and dispose never need a null check.
     */
    @JvmField var subscription: Disposable = EmptyDisposable.INSTANCE
    /**
     * Cursor of the last requested frame. Resetting it to -1 makes the next cursor position count
     * as new.
     */
    @JvmField var lastPosition = -1L

    /**
     * Synchronized on this, the lock onCleared holds while setting suspended. A call after
     * teardown therefore sees suspended and subscribes nothing.
     */
    @Synchronized
    fun startPreview() {
        val player = player ?: return
        val timeline = timeline ?: return

        // False when the cursor still equals lastPosition, so repeated calls at one position
        // request no new frame.
        val watchChanges = isPreviewing()
        idle.postValue(!watchChanges)

        if (watchChanges) {
            // Dropping the previous request keeps at most one frame in flight, and a frame for an
            // older cursor is never delivered.
            if (!subscription.isDisposed) {
                subscription.dispose()
            }

            // Pipeline: ThumbnailTask makes the bitmap, ConsumerAdapter(player) runs on success
            // and ProgressRunnable(player) runs on finish. The result then goes to
            // PreviewResultHandler, and errors go to PreviewErrorLogger.
            lastPosition = timeline.cursor
            val task = ThumbnailTask(player, app, lastPosition)
            val single = SingleCreate<Bitmap>(task)
            val transformed = SingleDoOnSuccess<Bitmap>(single, ConsumerAdapter(player))
            val finished = SingleDoFinally<Bitmap>(transformed, ProgressRunnable(player))
            val scheduler = Schedulers.computation()
            Objects.requireNonNull(scheduler, "scheduler is null")
            val observer = ConsumerObserver<Bitmap>(PreviewResultHandler(this, 0), PreviewErrorLogger.INSTANCE)
            // subscribes on the background scheduler
            try {
                // The catches follow RxJava's subscribe contract. A NullPointerException is
                // rethrown, fatal errors are rethrown by throwIfFatal, and anything else is
                // wrapped in a NullPointerException with the cause attached.
                val scheduled = SingleSubscribeOn<Bitmap>(finished, scheduler)
                scheduled.subscribe(observer)
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                Exceptions.throwIfFatal(e)
                val npe = NullPointerException("subscribeActual failed")
                npe.initCause(e)
                throw npe
            }
            // Stored so the next call or onCleared can dispose it.
            subscription = observer
        }
    }

    @JvmField var viewTop = 0

    /**
     * The dirty check, the write of viewTop, the save and the reset of dirty all happen under
     * timeline.lock as one step. A clean timeline saves nothing, and force is passed through to
     * save.
     */
    fun commitViewport(force: Boolean) {
        val timeline = timeline ?: return

        val context = app
        val viewTop = viewTop
        synchronized(timeline.lock) {
            if (timeline.dirty) {
                timeline.project.data.mViewTop = viewTop
                timeline.project.save(context, force)
                timeline.dirty = false
            }
        }
    }

    /**
     * A track contains the cursor only strictly inside it, excluding its last millisecond. For a
     * track at 1000 with duration 500, that is cursor 1001 through 1498.
     */
    @SuppressLint("InflateParams")
    fun showTrackMenu(activity: Activity, track: TrackData?, truthRuler: View?) {
        val dialog = BottomSheetDialog(activity)
        // expanded state
        dialog.behavior.setState(3)
        val view = activity.layoutInflater.inflate(R.layout.layout_menu_track, null)

        val cursor = timeline?.cursor
        val containsCursor = if (cursor != null && track != null)
            track.mPosition < cursor && cursor < track.mDuration + track.mPosition - 1
        else false

        val animator = UiHelper.viewAnimator
        // Remove-gaps shows only when the timeline has more than one track range.
        animator.setGoneViews(!(timeline != null && timeline!!.getTrackRanges().size > 1),
            view.findViewById(R.id.remove_gaps))
        animator.setGoneViews((timeline?.duration ?: 0L) <= 0L,
            view.findViewById(R.id.fit_all_to_screen))
        animator.setGoneViews(track == null,
            view.findViewById(R.id.fit_track_to_screen),
            view.findViewById(R.id.delete),
            view.findViewById(R.id.duplicate))
        // Cropping needs a track that contains the cursor; splitting also needs mMediaInfo.
        animator.setGoneViews(track == null || !containsCursor,
            view.findViewById(R.id.crop_start),
            view.findViewById(R.id.crop_end))
        animator.setGoneViews(track?.mMediaInfo == null || !containsCursor,
            view.findViewById(R.id.split))

        view.findViewById<LinearLayout>(R.id.remove_gaps).setOnClickListener(ActionClickListener(this, dialog))
        view.findViewById<LinearLayout>(R.id.delete).setOnClickListener(ItemMenuListener(this, dialog, track))
        view.findViewById<LinearLayout>(R.id.fit_all_to_screen).setOnClickListener(ItemMenuListener(this, dialog, truthRuler))
        // One listener type serves five items, told apart by the last argument: 0 fit, 1 crop
        // start, 2 crop end, 3 split, 4 duplicate.
        view.findViewById<LinearLayout>(R.id.fit_track_to_screen).setOnClickListener(ItemActionListener(this, dialog, track, truthRuler, 0))
        view.findViewById<LinearLayout>(R.id.crop_start).setOnClickListener(ItemActionListener(this, dialog, track, truthRuler, 1))
        view.findViewById<LinearLayout>(R.id.crop_end).setOnClickListener(ItemActionListener(this, dialog, track, truthRuler, 2))
        view.findViewById<LinearLayout>(R.id.split).setOnClickListener(ItemActionListener(this, dialog, track, truthRuler, 3))
        view.findViewById<LinearLayout>(R.id.duplicate).setOnClickListener(ItemActionListener(this, dialog, track, truthRuler, 4))

        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Example: duration 10000, startPosition 2500 and defaultDuration 5000 give startRatio 0.25
     * and progress 0.5. width 1000, scrollX 200 and viewTop 400 give scrollRatio 0.2 and zoomRatio
     * 400 / 800 = 0.5.
     */
    override fun updateRenderSettings(startPosition: Long, duration: Long, width: Int, viewTop: Int, defaultDuration: Long, scrollX: Int, sessionActive: Boolean) {
        progress.postValue(defaultDuration / duration.toFloat())
        this.scrollRatio.postValue(scrollX.toFloat() / width)
        startRatio.postValue(startPosition / duration.toFloat())
        this.zoomRatio.postValue(viewTop.toFloat() / (width - scrollX))
        this.sessionActive.postValue(sessionActive)
        // Forces the next isPreviewing to treat the cursor as new.
        lastPosition = -1
        // Set before seekTo below, which reads it.
        overridePosition = if (sessionActive) defaultDuration else -1L
        this.viewTop = viewTop
        if (isPreviewing()) {
            throttler.task.cancel()
            throttler.timer.purge()
            throttler.task = throttler.TickTask()
            throttler.timer.schedule(throttler.task, throttler.period)
        }
        timeline?.defaultDuration = defaultDuration
        seekTo(startPosition)
    }

    /**
     * Any TrackItem that is not a TimelineClip throws ClassCastException. The method always
     * returns true.
     */
    override fun isItemSelected(item: TrackItem): Boolean {
        selectedTrack.postValue((item as TimelineClip).trackData)
        return true
    }

    /**
     * A null item means deselection and is reported through deselected instead of pendingTrack.
     */
    override fun removeItem(item: TrackItem?): Boolean {
        if (item != null)
            pendingTrack.postValue((item as TimelineClip).trackData)
        else
            deselected.postValue(true)
        return true
    }

    /**
     * Cancels any throttled preview and renders right away.
     */
    override fun refresh() {
        throttler.task.cancel()
        throttler.timer.purge()
        startPreview()
        updateSeekState()
    }

    /**
     * Starts scrubbing: previews and updateSeekState stay blocked and both seek buttons stay off
     * until resizeItem clears it.
     */
    override fun moveItem(item: TrackItem,
                          triggeredFromUser: Boolean,
                          isGesture: Boolean
    ) {
        UiHelper.vibrate(app)
        scrubbing = true
        canSeekBack.postValue(false)
        canSeekForward.postValue(false)
    }


    @JvmField var scrubbing = false
    /**
     * Set only by onCleared and never reset, so it stops every later preview.
     */
    @JvmField var suspended = false

    /**
     * The timer is cancelled outright, not just its task, so no further ticks can reach
     * startPreview before the subscription is disposed.
     */
    override fun onCleared() {
        super.onCleared()
        for (renderer in mDrawers.values) {
            renderer.clear()
        }
        BitmapPool.instance.clear()
        throttler.task.cancel()
        throttler.timer.cancel()
        synchronized(this) {
            suspended = true
            subscription.dispose()
        }
        player?.close()
        project?.close()
    }

    /**
     * loadOrShowAd runs for every result, cancelled ones included. Only RESULT_OK with data goes
     * further.
     */
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        loadOrShowAd()
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                when (requestCode) {
                    1000 -> mediaPicked.postValue(data)
                    1001 -> importPicked.postValue(data)
                    // Replaces one track from the parcelable result. The bundle's class loader is
                    // set so TrackData can be unparcelled, and result!! throws if the bundle or
                    // its entry is missing.
                    1002 -> {
                        val timeline = timeline ?: return
                        val classLoader = TrackData::class.java.classLoader
                        val bundle = data.getBundleExtra("EXTRA_BUNDLE_EXTRA_RESULTS")
                        var result: Parcelable? = null
                        if (bundle != null) {
                            bundle.classLoader = classLoader
                            result = bundle.getParcelable<Parcelable>("EXTRA_RESULTS")
                        }
                        timeline.updateTrack(result!! as TrackData)
                        val hasVideo = timeline.hasNonMutedStreams(true)
                        val hasAudio = timeline.hasNonMutedStreams(false)
                        // setValue, unlike postValue, must run on the main thread. refreshState
                        // below posts playing again.
                        playing.setValue(hasVideo)
                        canCrop.postValue(hasVideo || hasAudio)
                        seekTo(timeline.cursor)
                        refreshState()
                        if (hasVideo)
                            startPreview()
                    }
                    // Replaces several tracks at once. A missing or empty array returns with
                    // nothing changed.
                    1003 -> {
                        val timeline = timeline ?: return
                        val classLoader = TrackData::class.java.classLoader
                        val bundle = data.getBundleExtra("EXTRA_BUNDLE_EXTRA_DATA")
                        val items = bundle?.let {
                            it.classLoader = classLoader
                            it.getParcelableArray("EXTRA_DATA")?.toList()
                        }
                        if (items.isNullOrEmpty()) return
                        items.forEach {
                            timeline.updateTrack(it as TrackData)
                        }
                        seekTo(timeline.cursor)
                        refreshState()
                        startPreview()
                    }
                }
            }
        }
    }

    /**
     * With no timeline, the cursor test counts as changed.
     */
    fun isPreviewing(): Boolean {
        return !suspended && playing.getValue() == true &&
            (timeline?.run { (lastPosition != cursor) } ?: true) && !scrubbing
    }

    /**
     * Example: a 1000-pixel view and durationRef 20000 give zoom 0.05. The cursor moves to
     * startRef + 10000, the middle of the range.
     */
    fun fitViewport(ruler: View?, startRef: Long, durationRef: Long) {
        // A view not laid out yet (width 0) has nothing to fit: 0 / 0 would store a NaN zoom,
        // which the JSON save refuses.
        val projectView = ruler?.findViewById<ProjectView>(R.id.project_view)?.takeIf { it.width > 0 } ?: return
        val timeline = timeline ?: return

        timeline.setZoom(projectView.width.toFloat() / durationRef)
        timeline.setCursor(startRef + (durationRef / 2))
        seekTo(timeline.cursor)
        refreshState()
        startPreview()
    }

    /**
     * Asks for one or more local video, audio or image documents with read and persistable grants.
     * The result returns under request 1000.
     */
    fun openMediaPicker(activity: Activity, projectView: ProjectView) {
        val iIntent = Intent()
        iIntent.type = "*/*"
        iIntent.action = Intent.ACTION_OPEN_DOCUMENT
        iIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        iIntent.addCategory(Intent.CATEGORY_OPENABLE)
        iIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*", "audio/*", "image/*"))
        iIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        iIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        activity.startActivityForResult(iIntent, 1000)
    }

    /**
     * Does not move the timeline cursor; it only updates the time text and the seek buttons.
     */
    override fun seekTo(timeMs: Long) {
        val positionF = when {
            overridePosition < 0 -> timeMs
            else -> overridePosition
        }

        timeText.postValue(TimeFormatter.format(positionF))
        updateSeekState()
    }

    /**
     * Ends scrubbing and resets lastPosition, so the following refresh can preview the current
     * cursor again.
     */
    override fun resizeItem(item: TrackItem?,
                            triggeredFromUser: Boolean,
                            isGesture: Boolean) {
        scrubbing = false
        lastPosition = -1
        updateSeekState()
        refreshState()
    }

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

    }

    /**
     * Skipped while scrubbing. Cursor 0 disables back, and a cursor equal to duration disables
     * forward.
     */
    fun updateSeekState() {
        val timeline = timeline?.takeIf { !scrubbing } ?: return
        canSeekBack.postValue(timeline.cursor > 0)
        canSeekForward.postValue(timeline.cursor < timeline.duration)
    }
}
