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
import app.actions.AllTracksCommand
import app.main.ConsumerAdapter
import app.main.ProgressRunnable
import app.export.RenderProgress
import app.media.BitmapPool
import app.media.Renderer2
import kotlinx.coroutines.GlobalScope
import app.ui.LoopbackCoroutine
import app.ui.UiHelper
import billing.BuyManager
import com.SolsaBex.APP2.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solsabex.app2.core.Project
import com.solsabex.app2.core.TrackData
import com.solsabex.app2.project.ProjectView
import common.ErrorUtils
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

@SuppressLint("NullSafeMutableLiveData")
class EditorFragment(app: Application) : ErrorReporter(app), ProjectObserver, View.OnLayoutChangeListener {

    val playing = MutableLiveData<Boolean>()
    val canRedo = MutableLiveData<Boolean>()
    val idle = MutableLiveData<Boolean>()
    val previewBitmap = MutableLiveData<Bitmap?>()
    val frameInfo = MutableLiveData<RenderProgress>()

    val labelText = MutableLiveData<String>()
    val timeText = MutableLiveData<String>()
    val sessionActive = MutableLiveData<Boolean>()
    val canSeekForward = MutableLiveData<Boolean>()
    val canSeekBack = MutableLiveData<Boolean>()
    val hasSelection = MutableLiveData<Boolean>()

    val loading = MutableLiveData<Boolean>()
    val scrollRatio = MutableLiveData<Float>()
    val zoomRatio = MutableLiveData<Float>()
    val progress = MutableLiveData<Float>()
    val startRatio = MutableLiveData<Float>()
    val selectedTrack = MutableLiveData<TrackData?>()
    val pendingTrack = MutableLiveData<TrackData?>()
    val refreshRequested = MutableLiveData<Boolean>()
    val deselected = MutableLiveData<Boolean>()

    val mediaPicked = MutableLiveData<Intent?>()
    val importPicked = MutableLiveData<Intent?>()
    val canCrop = MutableLiveData<Boolean?>()

    var timeline : TrackTimeline? = null
    var player : PreviewPlayer? = null
    var resultSubscription : Disposable? = null
    var project : Project? = null
    var overridePosition = -1L
    val previewDir : File
    val mDrawers = HashMap<Long,Renderer2>()
    var cachedFlag : Boolean?

    lateinit var mediaRepo: PreferenceStore
    lateinit var prefs : BuyManager

    init {
        previewDir = File(this.app.cacheDir, "previews")
        // The result is ignored; an existing directory is kept.
        previewDir.mkdirs()
        cachedFlag = null
        overridePosition = -1

        // The cast throws ClassCastException if services is not an AppComponent.
        val component = services as AppComponent
        adManager = component.adManager.get()
        mediaRepo = component.preferences.get()
        prefs = component.buyManager.get()

        // Runs after all dependencies above are assigned.
        onCreated()
    }

    fun getExportMimeType() : String {
        // With no project this defaults to video/mp4; audio/mp4 is used only when
        // hasNonMutedStreams(true), the check refreshState treats as video, is false.
        return if (project == null || project!!.data.hasNonMutedStreams(true)) "video/mp4" else "audio/mp4"
    }

    fun refreshState() {
        val timeline = timeline ?: return
        val hasVideo = timeline.hasNonMutedStreams(true)
        val hasAudio = timeline.hasNonMutedStreams(false)
        // The player is released before the loading and refresh flags are raised.
        player?.release()
        loading.postValue(true)
        refreshRequested.postValue(true)
        playing.postValue(hasVideo)
        canCrop.postValue(hasVideo || hasAudio)
    }

    fun scheduleDelayed(projectView: ProjectView, ruler: View?) {
        val block = {
            projectView.updateViewport(viewTop, true)
            projectView.requestLayout()
            refreshRequested.postValue(true)

            if (project!!.isNew && ruler != null) {
                // New projects are fitted from 0 to the full timeline duration once the 500 ms
                // delay has passed.
                fitViewport(ruler, 0L, timeline?.duration!!)
            }
        }
        // starts the delayed block on the app-wide coroutine scope
        androidx.appcompat.widget.r_2.b(GlobalScope, null, null, LoopbackCoroutine(500L, block, null), 3, null)
    }

    /**
     * A tick fires startPreview 100 ms after being scheduled.
     */
    val throttler = TimeFormatter.Ticker(100L) { startPreview() }
    var subscription: Disposable = EmptyDisposable.INSTANCE
    var lastPosition = -1L

    /**
     * Only one preview is in flight at a time; a still-active earlier subscription is disposed
     * before the new one starts.
     */
    fun startPreview() {
        val player = player ?: return
        val timeline = timeline ?: return

        val watchChanges = isPreviewing()
        idle.postValue(!watchChanges)

        if (watchChanges) {
            if (!subscription.isDisposed) {
                subscription.dispose()
            }

            // The cursor is recorded before the task runs, so repeat calls at the same cursor fail
            // isPreviewing and start nothing.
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
                val scheduled = SingleSubscribeOn<Bitmap>(finished, scheduler)
                scheduled.subscribe(observer)
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                ErrorUtils.throwIfFatal(e)
                val npe = NullPointerException("subscribeActual failed")
                npe.initCause(e)
                throw npe
            }
            // Keeping the observer lets the next startPreview or onCleared dispose this preview.
            subscription = observer
        }
    }

    var viewTop = 0

    fun commitViewport(force: Boolean) {
        val timeline = timeline ?: return

        val context = app
        // viewTop is read before taking the lock and saved as that snapshot.
        val viewTop = viewTop
        // The dirty check, save and reset share one lock, so concurrent commits save a given
        // change once.
        synchronized(timeline.lock) {
            if (timeline.dirty) {
                timeline.project.data.setMViewTop(viewTop)
                timeline.project.save(context, force)
                timeline.dirty = false
            }
        }
    }

    @SuppressLint("InflateParams")
    fun showTrackMenu(activity: Activity, track: TrackData?, truthRuler: View?) {
        val dialog = BottomSheetDialog(activity)
        // expanded state
        dialog.behavior.setState(3)
        val view = activity.layoutInflater.inflate(R.layout.layout_menu_track, null)

        val cursor = timeline?.cursor
        val containsCursor = if (cursor != null && track != null)
            // The cursor must be strictly inside the clip, away from both edges. With mPosition
            // 1000 and mDuration 500, only cursors 1001 to 1498 qualify, so crop and split are
            // hidden at the clip edges.
            track.mPosition < cursor && cursor < track.mDuration + track.mPosition - 1
        else false

        val animator = UiHelper
        // Gap removal is offered only when there is more than one track range.
        animator.setGoneViews(!(timeline != null && timeline!!.trackRanges.size > 1),
            view.findViewById(R.id.remove_gaps))
        animator.setGoneViews((timeline?.duration ?: 0L) <= 0L,
            view.findViewById(R.id.fit_all_to_screen))
        animator.setGoneViews(track == null,
            view.findViewById(R.id.fit_track_to_screen),
            view.findViewById(R.id.delete),
            view.findViewById(R.id.duplicate))
        animator.setGoneViews(track == null || !containsCursor,
            view.findViewById(R.id.crop_start),
            view.findViewById(R.id.crop_end))
        animator.setGoneViews(track?.mMediaInfo == null || !containsCursor,
            view.findViewById(R.id.split))

        view.findViewById<LinearLayout>(R.id.remove_gaps).setOnClickListener(AllTracksCommand(this, dialog))
        view.findViewById<LinearLayout>(R.id.delete).setOnClickListener(TrackMenuCommand(this, dialog, track))
        view.findViewById<LinearLayout>(R.id.fit_all_to_screen).setOnClickListener(TrackMenuCommand(this, dialog, truthRuler))
        // The final argument selects the action: 0 fit track, 1 crop start, 2 crop end, 3 split, 4
        // duplicate.
        view.findViewById<LinearLayout>(R.id.fit_track_to_screen).setOnClickListener(TrackEditCommand(this, dialog, track, truthRuler, 0))
        view.findViewById<LinearLayout>(R.id.crop_start).setOnClickListener(TrackEditCommand(this, dialog, track, truthRuler, 1))
        view.findViewById<LinearLayout>(R.id.crop_end).setOnClickListener(TrackEditCommand(this, dialog, track, truthRuler, 2))
        view.findViewById<LinearLayout>(R.id.split).setOnClickListener(TrackEditCommand(this, dialog, track, truthRuler, 3))
        view.findViewById<LinearLayout>(R.id.duplicate).setOnClickListener(TrackEditCommand(this, dialog, track, truthRuler, 4))

        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Float division never throws; a zero duration or width equal to scrollX yields Infinity or
     * NaN ratios. For example, defaultDuration 2500 and duration 10000 give progress 0.25.
     */
    override fun updateRenderSettings(startPosition: Long, duration: Long, width: Int, viewTop: Int, defaultDuration: Long, scrollX: Int, sessionActive: Boolean) {
        progress.postValue(defaultDuration / duration.toFloat())
        this.scrollRatio.postValue(scrollX.toFloat() / width)
        startRatio.postValue(startPosition / duration.toFloat())
        this.zoomRatio.postValue(viewTop.toFloat() / (width - scrollX))
        this.sessionActive.postValue(sessionActive)
        // Resetting to -1 makes the next isPreviewing see a changed cursor, for any cursor other
        // than -1.
        lastPosition = -1
        // While a session is active, seekTo shows defaultDuration instead of the requested time.
        // This is set before the seekTo call below.
        overridePosition = if (sessionActive) defaultDuration else -1L
        this.viewTop = viewTop
        if (isPreviewing()) {
            // Cancelling the pending tick and scheduling a new one collapses a burst of updates
            // into one preview, 100 ms after the last.
            throttler.task.cancel()
            throttler.timer.purge()
            throttler.task = throttler.TickTask()
            throttler.timer.schedule(throttler.task, throttler.period)
        }
        timeline?.defaultDuration = defaultDuration
        seekTo(startPosition)
    }

    override fun isItemSelected(item: TrackEvent): Boolean {
        selectedTrack.postValue((item as TimelineClip).trackData)
        return true
    }

    override fun removeItem(item: TrackEvent?): Boolean {
        if (item != null)
            pendingTrack.postValue((item as TimelineClip).trackData)
        else
            deselected.postValue(true)
        return true
    }

    /**
     * Drops any pending throttled tick and previews at once.
     */
    override fun refresh() {
        throttler.task.cancel()
        throttler.timer.purge()
        startPreview()
        updateSeekState()
    }

    override fun moveItem(item: TrackEvent,
                          triggeredFromUser: Boolean,
                          isGesture: Boolean
    ) {
        UiHelper.vibrate(app)
        // Scrubbing blocks previews and both seek directions until resizeItem clears it.
        scrubbing = true
        canSeekBack.postValue(false)
        canSeekForward.postValue(false)
    }


    var scrubbing = false
    var suspended = false

    override fun onCleared() {
        super.onCleared()
        // Releases renderers, pooled bitmaps, the in-flight preview, the player and the project
        // when this owner is cleared.
        for (renderer in mDrawers.values) {
            renderer.clear()
        }
        BitmapPool.instance.clear()
        subscription.dispose()
        player?.close()
        project?.close()
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        onResultReceived()
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                when (requestCode) {
                    // Code 1000 is the request sent by openMediaPicker.
                    1000 -> mediaPicked.postValue(data)
                    1001 -> importPicked.postValue(data)
                    1002 -> {
                        val timeline = timeline ?: return
                        val classLoader = TrackData::class.java.classLoader
                        val bundle = data.getBundleExtra("EXTRA_BUNDLE_EXTRA_RESULTS")
                        var result: Parcelable? = null
                        if (bundle != null) {
                            // Without the class loader the bundle cannot unmarshal TrackData
                            // parcelables.
                            bundle.classLoader = classLoader
                            result = bundle.getParcelable<Parcelable>("EXTRA_RESULTS")
                        }
                        // Expects the result bundle and parcelable to be present; if either is
                        // missing, the non-null assertion throws.
                        timeline.updateTrack(result!! as TrackData)
                        val hasVideo = timeline.hasNonMutedStreams(true)
                        val hasAudio = timeline.hasNonMutedStreams(false)
                        playing.setValue(hasVideo)
                        canCrop.postValue(hasVideo || hasAudio)
                        seekTo(timeline.cursor)
                        refreshState()
                        if (hasVideo)
                            startPreview()
                    }
                    1003 -> {
                        val timeline = timeline ?: return
                        val classLoader = TrackData::class.java.classLoader
                        val bundle = data.getBundleExtra("EXTRA_BUNDLE_EXTRA_DATA")
                        val items = bundle?.let {
                            it.classLoader = classLoader
                            it.getParcelableArray("EXTRA_DATA")?.toList()
                        }
                        // A missing or empty list returns without refreshing anything.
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
     * Previews run only when not suspended, playing is true, not scrubbing, and the cursor differs
     * from the last previewed position. With no timeline the position check counts as changed.
     */
    fun isPreviewing(): Boolean {
        return !suspended && playing.getValue() == true &&
            (timeline?.run { (lastPosition != cursor) } ?: true) && !scrubbing
    }

    fun fitViewport(ruler: View?, startRef: Long, durationRef: Long) {
        val projectView = ruler?.findViewById<ProjectView>(R.id.project_view) ?: return
        val timeline = timeline ?: return

        // Zoom maps the whole range onto the view width, and the cursor lands at its midpoint. For
        // example, width 1080 and durationRef 60000 give a zoom of 0.018 and a cursor of startRef
        // + 30000.
        timeline.setZoom(projectView.width.toFloat() / durationRef)
        timeline.setCursor(startRef + (durationRef / 2))
        seekTo(timeline.cursor)
        refreshState()
        startPreview()
    }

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

    override fun seekTo(timeMs: Long) {
        val positionF = when {
            // A non-negative overridePosition always wins over the requested time.
            overridePosition < 0 -> timeMs
            else -> overridePosition
        }

        timeText.postValue(TimeFormatter.format(positionF))
        updateSeekState()
    }

    override fun resizeItem(item: TrackEvent?,
                            triggeredFromUser: Boolean,
                            isGesture: Boolean) {
        scrubbing = false
        // Forces the next startPreview to treat the cursor as moved.
        lastPosition = -1
        updateSeekState()
        refreshState()
    }

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

    }

    fun updateSeekState() {
        val timeline = timeline ?: return
        // Back is enabled only past 0, forward only before the end.
        canSeekBack.postValue(timeline.cursor > 0)
        canSeekForward.postValue(timeline.cursor < timeline.duration)
    }
}
