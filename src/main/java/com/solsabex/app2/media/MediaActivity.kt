/*
 * Plays one track passed in the launching intent, showing video on a SurfaceView or a tinted
 * illustration for audio-only media, and lets the user set left and right crop marks on it.
 * onCreate restores saved state, wires the buttons, hands the track and speed to
 * MediaPlayerViewModel, starts a frame extraction on an io thread, and then prepares the player. A
 * video track is prepared in surfaceCreated; an audio-only track is prepared at once. LiveData
 * observers, some of them Java listeners that read the @JvmField fields, feed changes back into
 * updateControls. Each crop or settings edit changes the view model's TrackData in place and is
 * published again through setResult.
 */
package com.solsabex.app2.media

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.ads.nativead.NativeAdView
import com.SolsaBex.APP2.R
import com.solsabex.app2.core.MediaInfo
import com.solsabex.app2.core.TrackData
import com.solsabex.app2.media.settings.MediaSettingsActivity
import com.solsabex.app2.views.MarkScrollView
import com.solsabex.app2.views.MediaChannelView

import base.BaseActivity

import app.media.playback.FrameExtractTask
import app.media.playback.MediaClickListener
import app.media.playback.MediaControlClickListener
import app.media.playback.MediaLiveDataObserver
import app.media.playback.MediaPlayerViewModel
import app.media.playback.MediaStateObserver
import player.cropLeft

import app.ui.BlockCallable
import app.ui.IgnoringConsumer
import app.ui.NoOpRunnable
import app.ui.UiHelper

import app.effects.ui.ActivityLayoutListener
import app.effects.ui.ScreenLayoutListener

import io.reactivex.schedulers.Schedulers
import androidx.core.content.ContextCompat
import io.reactivex.internal.operators.completable.CompletableFromCallable

/**
 * Being the SurfaceHolder callback ties the player's life to the video surface: it is prepared
 * when the surface is created and released when the surface is destroyed.
 */
class MediaActivity : BaseActivity<MediaPlayerViewModel>(), SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener {

    override fun createViewModel() = ViewModelProvider(this).get(MediaPlayerViewModel::class.java)

    /**
     * The class loader must be set on the extra bundle before getParcelable can rebuild TrackData;
     * the !! makes a missing bundle or parcelable throw on first access.
     */
    private val trackData: TrackData by lazy {
        intent.getBundleExtra(EXTRA_BUNDLE_EXTRA_TRACK_DATA)?.run {
            classLoader = TrackData::class.java.classLoader
            getParcelable<TrackData>(EXTRA_TRACK_DATA)
        }!!
    }

    /**
     * Lazy, so it keeps the MediaInfo object that trackData held at first read, even if mMediaInfo
     * is replaced later.
     */
    val mediaInfo: MediaInfo by lazy {
        trackData.mMediaInfo!!
    }

    // The Java listeners in app.media.playback read and write these fields directly.
    @JvmField var fullscreen = false
    @JvmField var playing = false
    @JvmField var ready = false
    @JvmField var currentPosition = 0L
    @JvmField var playButtonAnimator: ObjectAnimator? = null

    private var isFullscreen get() = fullscreen; set(value) { fullscreen = value }
    private var isPlaying get() = playing; set(value) { playing = value }

    private var isPendingSeek = false

    private var position get() = currentPosition; set(value) { currentPosition = value }

    /**
     * Both stay null until the player reports a size or a saved size is restored;
     * updateVideoLayout does nothing while either one is null.
     */
    private var videoWidth: Int? = null
    private var videoHeight: Int? = null

    lateinit var mAdView: NativeAdView

    var animator get() = playButtonAnimator; set(value) { playButtonAnimator = value }
    /**
     * Set in onCreate from whether the inflated layout contains R.id.landscape.
     */
    private var isLandscape = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media)

        // The size keys are written only when a size was known, so containsKey keeps the fields
        // null instead of letting getInt return 0.
        savedInstanceState?.let {
            isFullscreen = it.getBoolean(STATE_FULLSCREEN)
            position = it.getLong(STATE_POSITION)

            if (it.containsKey(STATE_VIDEO_WIDTH)) videoWidth = it.getInt(STATE_VIDEO_WIDTH)
            if (it.containsKey(STATE_VIDEO_HEIGHT)) videoHeight = it.getInt(STATE_VIDEO_HEIGHT)
        }

        mAdView = findViewById(R.id.ad)
        // Landscape is detected by the layout that was inflated, not by the device configuration.
        isLandscape = findViewById<View>(R.id.landscape) != null

        // The frame is resized first, then the controls are updated, then the video layout is
        // updated, because updateVideoLayout depends on the frame's params.
        findViewById<ImageView>(R.id.fullscreen).setOnClickListener {
            isFullscreen = !isFullscreen

            updateFrameLayout()
            updateControls()
            updateVideoLayout()
        }
        // Sends the view model's current MediaInfo, not the lazy field, to the settings screen;
        // the reply comes back in onActivityResult under REQUEST_PARAMETERS.
        findViewById<ImageView>(R.id.parameters).setOnClickListener {
            startActivityForResult(
                Intent(this, MediaSettingsActivity::class.java).putExtra(
                    EXTRA_BUNDLE_EXTRA_MEDIA_INFO,
                    Bundle(MediaInfo::class.java.classLoader).apply {
                        putParcelable(EXTRA_MEDIA_INFO, viewModel.trackData!!.mMediaInfo)
                    }
                ), REQUEST_PARAMETERS)
        }

        findViewById<ImageView>(R.id.seek_start).setOnClickListener { viewModel.seekTo(0L) }
        findViewById<ImageView>(R.id.seek_end).setOnClickListener { viewModel.seekTo(viewModel.getDuration()) }

        findViewById<ImageView>(R.id.prev_mark).setOnClickListener(MediaClickListener(this, 2))
        findViewById<ImageView>(R.id.next_mark).setOnClickListener(MediaControlClickListener(this, 2))

        // true stores the current position as the left crop; false stores the remaining time as
        // the right crop.
        findViewById<ImageView>(R.id.crop_start).setOnClickListener { applyCropMark(true) }
        findViewById<ImageView>(R.id.crop_end).setOnClickListener { applyCropMark(false) }

        // Tapping the play button and tapping the video surface both go through hideImageAndPause.
        findViewById<ImageView>(R.id.button_play).setOnClickListener { hideImageAndPause() }
        findViewById<SurfaceView>(R.id.video).setOnClickListener { hideImageAndPause() }

        // Only a fresh start reads EXTRA_POSITION, which defaults to the left crop; after
        // recreation, the restored position is kept.
        if (savedInstanceState == null) position = intent.getLongExtra(EXTRA_POSITION, mediaInfo.mCropL)

        // The scroll view gets the trimmed duration and both crop spans, and it reports drags to
        // the view model through mObserver.
        findViewById<MarkScrollView>(R.id.mark_scroll_view).apply {
            setDuration(trackData.mDuration)

            val leftSpan = mediaInfo.mCropL // left span = crop-left
            val rightSpan = mediaInfo.mCropR // right span = crop-right

            updateSpan(leftSpan, rightSpan)

            mObserver = viewModel
        }

        run {
            // mDuration is the trimmed length, so adding both crops back gives the full length;
            // cropL 1000, cropR 2000 and mDuration 7000 give 10000.
            val allDuration = trackData.mDuration + mediaInfo.mCropL + mediaInfo.mCropR

            findViewById<MediaChannelView>(R.id.video_channel_view).setDuration(allDuration)
            findViewById<MediaChannelView>(R.id.audio_channel_view).setDuration(allDuration)
        }

        // Landscape relayouts when the frame changes size; portrait relayouts when the ad view
        // changes size.
        if (isLandscape) {
            findViewById<ConstraintLayout>(R.id.frame).addOnLayoutChangeListener(ScreenLayoutListener(this))
        } else {
            mAdView.addOnLayoutChangeListener(ActivityLayoutListener(this))
        }

        // Several streams have two observers: a Java listener and an updateControls refresh.
        // observeState runs only after every observer is registered.
        viewModel.let { model ->
            model.canPlay.observe(this, MediaLiveDataObserver(this, 0))
            model.canPlay.observe(this, Observer { updateControls() })
            model.playing.observe(this, MediaStateObserver(this, 0))
            model.position.observe(this, MediaLiveDataObserver(this, 1))
            model.speedData.observe(this, MediaStateObserver(this, 1))
            model.dragging.observe(this, MediaLiveDataObserver(this, 2))
            model.dragging.observe(this, Observer { updateControls() })
            model.loading.observe(this, Observer { updateControls() })
            model.frame.observe(this, MediaLiveDataObserver(this, 3))
            model.status.observe(this, Observer { updateControls() })
            model.completion.observe(this, Observer { updateControls() })
            model.redraw.observe(this, MediaStateObserver(this, 2))
            model.nativeAd.observe(this, MediaStateObserver(this, 3))
            model.status.observe(this, MediaStateObserver(this, 4))
            model.observeState()
        }

        // Seeds the flag from the model's current value before any observer delivers one.
        isPlaying = viewModel.playing.value ?: false

        viewModel.let { model ->
            val scale = intent.getFloatExtra(EXTRA_SCALE, model.speed)
            model.trackData = trackData
            model.speed = scale
            model.speedData.postValue(scale)

            val path = mediaInfo.mContent
            // Extraction starts at the current position and runs on Schedulers.io(), so onCreate
            // does not wait for it.
            val extractTask = FrameExtractTask(model, path, position)

            CompletableFromCallable(BlockCallable(extractTask))
                .subscribeOn(Schedulers.io())
                .subscribe(NoOpRunnable.instance, IgnoringConsumer.instance)
        }

        // A video track waits for surfaceCreated to prepare the player; an audio-only track is
        // prepared here with no listener and no holder.
        if (mediaInfo.hasVideo()) {
            arrayOf<View?>(findViewById<SurfaceView>(R.id.video)).forEach { it?.visibility = View.VISIBLE }

            findViewById<SurfaceView>(R.id.video).holder.addCallback(this)
        } else {
            viewModel.prepare(position, null, null)

            arrayOf<View?>(findViewById<ImageView>(R.id.image)).forEach { it?.visibility = View.VISIBLE }

            // The audio illustration is tinted with SRC_IN and drawn at alpha 0.1.
            findViewById<ImageView>(R.id.image).also {
                it.setImageResource(R.drawable.vd_effect_background_audio)
                it.setColorFilter(
                    ContextCompat.getColor(this, R.color.commonColorTextActionBar50),
                    PorterDuff.Mode.SRC_IN
                )
                it.alpha = 0.1f
            }

            (findViewById<ImageView>(R.id.image).layoutParams as ConstraintLayout.LayoutParams).apply {
                // Landscape uses a fixed dimension for the height and wraps the width; portrait
                // fills the width and wraps the height, and adjustViewBounds keeps the image's
                // proportions.
                if (isLandscape) {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = resources.getDimension(R.dimen.media_audio_illustration_height).toInt()
                } else {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }.let {
                findViewById<ImageView>(R.id.image).adjustViewBounds = true
                findViewById<ImageView>(R.id.image).layoutParams = it
            }
        }

        // Drawers are attached only for streams that exist; updateControls also hides the channel
        // view of a missing stream.
        if (mediaInfo.hasVideo()) {
            findViewById<MediaChannelView>(R.id.video_channel_view).setMediaDrawer(
                viewModel.getVideoDrawer())
        }

        if (mediaInfo.hasAudio()) {
            findViewById<MediaChannelView>(R.id.audio_channel_view).setMediaDrawer(
                viewModel.getAudioDrawer())
        }

        // Runs the same three-step pass as the fullscreen toggle, so the first frame reflects the
        // restored state.
        updateFrameLayout()
        updateControls()
        updateVideoLayout()
    }

    override fun onStop() {
        super.onStop()

        // togglePlayback flips the state, so checking for true first keeps onStop from starting
        // playback.
        if (viewModel.playing.value == true) {
            viewModel.togglePlayback()
        }
    }

    override fun onBackPressed() {
        arrayOf<View?>(
            findViewById(R.id.video)
        ).forEach { it?.visibility = View.GONE }

        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The video size is saved only when known, which matches the containsKey checks in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(STATE_FULLSCREEN, isFullscreen)
        outState.putLong(STATE_POSITION, position)

        videoWidth?.let { outState.putInt(STATE_VIDEO_WIDTH, it) }
        videoHeight?.let { outState.putInt(STATE_VIDEO_HEIGHT, it) }
    }

    /**
     * Fullscreen makes the frame fill the parent along one axis, the width in landscape and the
     * height in portrait; otherwise it wraps its content. Setting the params again triggers a
     * relayout.
     */
    private fun updateFrameLayout() {
        val layoutParams = findViewById<ConstraintLayout>(R.id.frame).layoutParams

        if (isLandscape) {
            layoutParams.width =
                if (isFullscreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.height =
                if (isFullscreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }

        findViewById<ConstraintLayout>(R.id.frame).layoutParams = layoutParams
    }

    /**
     * Fullscreen chrome is applied before the early return, so it changes even when the model has
     * no track yet.
     */
    fun updateControls() {
        if (isFullscreen) enterFullscreen() else exitFullscreen()

        (viewModel.trackData ?: return).let { trackData ->
            val duration = viewModel.getDuration()

            findViewById<ImageView>(R.id.button_play).isActivated = isPlaying

            findViewById<ImageView>(R.id.fullscreen).isActivated = isFullscreen

            UiHelper.viewAnimator.apply {
                setGoneViews(isFullscreen, findViewById<MarkScrollView>(R.id.mark_scroll_view))
                // The ad stays hidden in fullscreen and while the model's status is still null.
                setGoneViews(isFullscreen || viewModel.status.value == null, mAdView)

                setGoneViews(
                    isFullscreen || !trackData.mMediaInfo!!.hasVideo(),
                    findViewById<MediaChannelView>(R.id.video_channel_view))

                setGoneViews(
                    isFullscreen || !trackData.mMediaInfo!!.hasAudio(),
                    findViewById<MediaChannelView>(R.id.audio_channel_view))

                // The seek-start and previous-mark buttons show only after 0; the seek-end and
                // next-mark buttons show only before the view model's duration.
                setVisibleViews(position > 0L, findViewById<ImageView>(R.id.seek_start), findViewById<ImageView>(R.id.prev_mark))
                setVisibleViews(position < duration, findViewById<ImageView>(R.id.seek_end), findViewById<ImageView>(R.id.next_mark))

                // Crop-start shows while paused and before the point where the right crop begins.
                // With duration 10000 and mCropR 2000, position 8500 fails 8500 < 8000, so the
                // button is hidden.
                setVisibleViews(
                    !isPlaying && position < duration - trackData.mMediaInfo!!.mCropR &&
                            (position > 0L || cropLeft(trackData) > 0L),

                    findViewById<ImageView>(R.id.crop_start))

                // Crop-end shows while paused and after cropLeft, and either before the end or
                // when a right crop already exists.
                setVisibleViews(
                    !isPlaying && position > cropLeft(trackData) &&
                            (position < duration || trackData.mMediaInfo!!.mCropR > 0L),

                    findViewById<ImageView>(R.id.crop_end))
            }
        }
    }

    /**
     * dimensionRatio "w:h" sizes a side set to 0 from the other side; a 1920×1080 video gives
     * "1.7777778:1".
     */
    fun updateVideoLayout() {
        videoWidth?.let { width ->
            videoHeight?.let { height ->
                val aspectRatio = width.toFloat() / height.toFloat()

                val params = findViewById<SurfaceView>(R.id.video).layoutParams as ConstraintLayout.LayoutParams

                val params2 = findViewById<ImageView>(R.id.image).layoutParams as ConstraintLayout.LayoutParams

                val params3 = findViewById<ConstraintLayout>(R.id.frame).layoutParams as ConstraintLayout.LayoutParams

                params.dimensionRatio = "$aspectRatio:1"
                params2.dimensionRatio = "$aspectRatio:1"

                // Landscape controls span the full width in fullscreen; otherwise their width is 0
                // and they end at the frame's start.
                if (isLandscape) {
                    val params4 = findViewById<View>(R.id.controls_land).layoutParams as ConstraintLayout.LayoutParams

                    if (isFullscreen) {
                        params4.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params4.endToStart = ConstraintLayout.LayoutParams.UNSET
                    } else {
                        params4.width = 0
                        params4.endToStart = R.id.frame
                    }

                    findViewById<View>(R.id.controls_land).layoutParams = params4
                }

                // When the screen is wider than the video, the height fills and the width follows
                // the ratio; otherwise the width fills. A 2000×1000 layout has ratio 2, which is
                // above 1.78, so the height fills.
                if (isFullscreen) {
                    val screenRatio = findViewById<ConstraintLayout>(R.id.layout).width.toFloat() / findViewById<ConstraintLayout>(R.id.layout).height.toFloat()

                    if (screenRatio > aspectRatio) {
                        params.width = 0
                        params2.width = 0

                        params.height = ViewGroup.LayoutParams.MATCH_PARENT
                        params2.height = ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params2.width = ViewGroup.LayoutParams.MATCH_PARENT

                        params.height = 0
                        params2.height = 0
                    }
                } else if (isLandscape) {
                    // imageHeight is the width the video would need to fill the frame's height.
                    // With frame height 900 and ratio 1.78 that is 1600; if the dimension is
                    // smaller, the width is capped there and the height is derived from it.
                    val screenWidth = resources.getDimension(R.dimen.approx_half_screen_width).toInt()

                    val imageHeight = findViewById<ConstraintLayout>(R.id.frame).height * aspectRatio

                    if (imageHeight.toInt() > screenWidth) {
                        params.width = screenWidth
                        params2.width = screenWidth

                        params.height = (screenWidth / aspectRatio).toInt()
                        params2.height = (screenWidth / aspectRatio).toInt()
                    } else {
                        params.width = 0
                        params2.width = 0

                        params.height = ViewGroup.LayoutParams.MATCH_PARENT
                        params2.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                } else {
                    // In portrait, the height available to the video is the layout height minus
                    // both channel views and the ad container: 2000 − 200 − 200 − 300 gives 1300.
                    val controlH = findViewById<ConstraintLayout>(R.id.layout).height -
                            findViewById<MediaChannelView>(R.id.video_channel_view).height -
                            findViewById<MediaChannelView>(R.id.audio_channel_view).height -
                            findViewById<FrameLayout>(R.id.ad_container).height

                    val screenH = controlH.toFloat()

                    val screenW = findViewById<ConstraintLayout>(R.id.layout).width.toFloat()

                    // The width is narrowed only when the video is taller than the available
                    // space. For 1080 wide and 1300 high the space ratio is 0.83, so a ratio of
                    // 1.78 keeps the full 1080.
                    if (aspectRatio < screenW / screenH) {
                        params.width = (screenH * aspectRatio).toInt()
                        params2.width = (screenH * aspectRatio).toInt()
                    } else {
                        params.width = findViewById<ConstraintLayout>(R.id.layout).width
                        params2.width = findViewById<ConstraintLayout>(R.id.layout).width
                    }

                    // space left below the video for the controls
                    val margin = controlH - (findViewById<ConstraintLayout>(R.id.layout).width / aspectRatio).toInt()

                    // With 1080 wide and ratio 1.78, the margin is 1300 − 607 = 693. If that is
                    // less than the controls' height, the frame is pinned to the top of the
                    // layout; otherwise it sits below the controls.
                    if (margin < findViewById<View>(R.id.controls).height) {
                        params3.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        params3.topToTop = R.id.layout

                        params.height = 0
                        params2.height = 0
                    } else {
                        params.height = 0
                        params2.height = 0

                        params3.topToBottom = R.id.controls
                        params3.topToTop = ConstraintLayout.LayoutParams.UNSET
                    }
                }

                // Setting the params again makes the new ratios, sizes and constraints take
                // effect.
                findViewById<SurfaceView>(R.id.video).layoutParams = params
                findViewById<ImageView>(R.id.image).layoutParams = params2
                findViewById<ConstraintLayout>(R.id.frame).layoutParams = params3
            }
        }
    }

    override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    /**
     * Releasing here and preparing in surfaceCreated means a recreated surface resumes from
     * position as it stands.
     */
    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        viewModel.releasePlayer()
    }

    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        viewModel.prepare(position, this, surfaceHolder)
    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        setVideoSize(width, height)
    }

    /**
     * The right crop is measured from the end. With duration 10000, an earlier left crop of 1500
     * and p 8000, mCropR becomes 2000 and mDuration becomes 6500.
     */
    fun applyCropMark(isLeft: Boolean) {
        viewModel.let { model ->
            model.trackData?.let { trackData ->
                val p = model.getPosition()
                val duration = model.getDuration()

                if (isLeft) {
                    trackData.mMediaInfo!!.mCropL = p
                } else {
                    trackData.mMediaInfo!!.mCropR = duration - p
                }

                trackData.mDuration = (duration - trackData.mMediaInfo!!.mCropL) - trackData.mMediaInfo!!.mCropR
            }
        }

        // Runs even when the model has no track; returnResult then returns before both its result
        // and updateControls.
        returnResult()
    }

    /**
     * The placeholder image is hidden only for video; an audio-only track keeps its illustration.
     * Playback toggles in either direction.
     */
    fun hideImageAndPause() {
        if (mediaInfo.hasVideo()) {
            arrayOf<View?>(
                findViewById(R.id.image)
            ).forEach { it?.visibility = View.GONE }
        }

        viewModel.togglePlayback()
    }

    /**
     * The result is set again after every edit, so whatever was changed last is what the caller
     * receives when this screen finishes.
     */
    private fun returnResult() {
        (viewModel.trackData ?: return).also { trackData ->
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra(
                    EXTRA_BUNDLE_EXTRA_RESULTS,
                    Bundle(TrackData::class.java.classLoader).apply { putParcelable(EXTRA_RESULTS, trackData) })
            )

            // The mark spans are refreshed from the edited track so the scroll view matches the
            // new crops.
            findViewById<MarkScrollView>(R.id.mark_scroll_view)
                .updateSpan(
                    cropLeft(trackData),
                    trackData.mMediaInfo!!.mCropR
                )
        }

        updateControls()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // Replaces the media info on the model's TrackData but leaves mDuration unchanged,
                // then publishes the result; a missing bundle throws at the !!.
                REQUEST_PARAMETERS -> viewModel.let { model ->
                    val newMediaInfo = data.getBundleExtra(EXTRA_BUNDLE_EXTRA_MEDIA_INFO)?.run {
                        classLoader = MediaInfo::class.java.classLoader
                        getParcelable<MediaInfo>(EXTRA_MEDIA_INFO)
                    }!!

                    model.trackData!!.apply {
                        mMediaInfo = newMediaInfo
                    }

                    returnResult()
                }
            }
        }
    }

    // The names the Java listeners in app.media.playback call.
    fun getCachedView(id: Int): View? = findViewById(id)
    fun applyFullscreenMode() = updateFrameLayout()
    fun updateLayout() = updateVideoLayout()
    fun onPlayPauseClicked() = hideImageAndPause()
    fun adjustImageSize(width: Int, height: Int) = setVideoSize(width, height)

    /**
     * Repeated reports of the same size return early without relaying out.
     */
    fun setVideoSize(width: Int, height: Int) {
        if (videoWidth == width && videoHeight == height) return

        videoWidth = width
        videoHeight = height

        updateVideoLayout()
    }

    companion object {
        /**
         * Request code for the settings screen, matched in onActivityResult.
         */
        const val REQUEST_PARAMETERS = 1000

        /** Read by the layout listeners in app.effects.ui before they relayout this screen. */
        const val placeholderIndex = 0

        const val EXTRA_POSITION = "EXTRA_POSITION"

        const val EXTRA_SCALE = "EXTRA_SCALE"

        /**
         * Each pair of keys names an outer Bundle extra and the key of the parcelable stored
         * inside that bundle.
         */
        const val EXTRA_TRACK_DATA = "EXTRA_TRACK_DATA"
        const val EXTRA_BUNDLE_EXTRA_TRACK_DATA = "EXTRA_BUNDLE_EXTRA_TRACK_DATA"

        const val EXTRA_MEDIA_INFO = "EXTRA_MEDIA_INFO"
        const val EXTRA_BUNDLE_EXTRA_MEDIA_INFO = "EXTRA_BUNDLE_EXTRA_MEDIA_INFO"

        const val EXTRA_RESULTS = "EXTRA_RESULTS"
        const val EXTRA_BUNDLE_EXTRA_RESULTS = "EXTRA_BUNDLE_EXTRA_RESULTS"

        /**
         * Keys used by onSaveInstanceState and read back in onCreate.
         */
        const val STATE_FULLSCREEN = "STATE_FULLSCREEN"
        const val STATE_POSITION = "STATE_POSITION"

        const val STATE_VIDEO_WIDTH = "STATE_VIDEO_WIDTH"
        const val STATE_VIDEO_HEIGHT = "STATE_VIDEO_HEIGHT"
    }
}
