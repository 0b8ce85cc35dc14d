/*
 * Lets the user edit the time-stamped parameters of one effect on a track and returns every edited
 * track to the caller. onCreate reads the project path, the track and zoom values from the intent,
 * and registers observers on the EffectTimelineViewModel's LiveData. It then builds one widget per
 * flagged parameter and one shared value track, and hosts the effect's own fragment. Edits from
 * the slider controllers, the Java tools and the fragment go through applyParams or
 * onParamValueChanged into the ViewModel's stamps, and setModifiedResult collects the changed
 * tracks as the result. updateControls, updateFragmentSize and updateLayoutConstraints recompute
 * visibility and sizes from isFullscreen, hasLandControls and ViewModel state, and onCreate calls
 * them in that order after committing the fragment.
 */
package com.solsabex.app2.effects

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData

import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import com.google.gson.Gson
import com.SolsaBex.APP2.R
import com.solsabex.app2.common.ColorPickerActivity
import com.solsabex.app2.core.Project
import com.solsabex.app2.core.TrackData
import com.solsabex.app2.views.EffectParamValueView
import com.solsabex.app2.views.MarkScrollView

import app.effects.ui.ActivityLayoutListener
import app.effects.ui.EffectFactory
import app.effects.ui.EffectParamsClickListener
import app.effects.ui.EffectParamsDataObserver
import app.effects.ui.EffectParamsFragment
import app.effects.ui.EffectParamsObserver
import app.effects.ui.EffectTimelineViewModel
import app.effects.ui.FullTurnLabelFormatter
import app.effects.ui.HalfTurnLabelFormatter
import app.effects.ui.ParamSliderController
import app.effects.ui.PlaybackClickListener
import app.effects.ui.QuarterTurnLabelFormatter
import app.effects.ui.ScreenLayoutListener
import app.effects.ui.TrackItemCollector
import app.textedit.fonts.ActionClickListener
import base.BaseActivity
import base.BaseViewModel
import app.ui.LoopbackCoroutine
import app.ui.UiHelper

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EffectParamsActivity : BaseActivity<BaseViewModel>(), ParamSliderController.ParamObserver {

    /**
     * Copied from the track's mDuration in onCreate; updateControls compares the playback position
     * against it to decide whether the seek-to-end and next-mark buttons show.
     */
    var duration: Long = 0
    /**
     * Assigned in onCreate before the layout listener and updateControls read it, so neither may
     * run earlier.
     */
    lateinit var adView: NativeAdView
    /**
     * Restored from saved state in onCreate and read by the three layout methods, which must be
     * called again whenever it changes.
     */
    var isFullscreen = false
    /**
     * True only when the inflated layout contains controls_land; it picks the landscape or the
     * portrait branch in every layout method.
     */
    var hasLandControls: Boolean = false
    /**
     * Fallback for the EXTRA_POS extra; while it stays 0 and the extra is absent, onCreate
     * performs no initial seek, because it seeks only when the position is above 0.
     */
    var defaultPosition: Long = 0
    /**
     * Either found by tag after recreation or created by the effect listener; it stays null when
     * the listener returns none, and updateLayoutConstraints then does nothing.
     */
    var fragment: EffectParamsFragment? = null
    /**
     * Keyed by mTrackId, so saving the same track twice keeps only the latest copy; its values
     * form both the activity result and the saved instance state.
     */
    val modified = HashMap<Long, TrackData>()
    /** Playback position last published to the observers; the effect-data observer reads it. */
    @JvmField var currentPosition: Long = 0

    companion object {
        const val CLASS_INIT = 0
    }

    // Names the Java observers and tools use for the members below.
    fun findCachedView(id: Int): View? = findViewById(id)
    fun findCachedViewById(id: Int): View? = findViewById(id)
    /**
     * Forwards the Long values to applyParams unchanged.
     */
    fun updateParams(force: Boolean, snap: Boolean, opaqueData: String?, vararg params: Long?) =
            applyParams(force, snap, opaqueData, *params)
    // The text and move tools pass their values as any whole number (colours as Int).
    fun updateEffectData(force: Boolean, snap: Boolean, opaqueData: String?, vararg params: Number?) =
            applyParams(force, snap, opaqueData, *Array(params.size) { params[it]?.toLong() })
    /**
     * Converts its values the same way as updateEffectData.
     */
    fun updateAnchorParams(force: Boolean, snap: Boolean, opaqueData: String?, vararg params: Number?) =
            applyParams(force, snap, opaqueData, *Array(params.size) { params[it]?.toLong() })


    /**
     * The ViewModel is created as EffectTimelineViewModel but exposed through the base type, which
     * is why every method here casts viewModel back before use.
     */
    override fun createViewModel(): BaseViewModel = ViewModelProvider(this).get(EffectTimelineViewModel::class.java)

    /**
     * Stores the track, then rebuilds the whole result, so the caller always receives every track
     * edited so far rather than only the last one; a null mTrackId throws.
     */
    fun setModifiedResult(data: TrackData) {
        modified[data.mTrackId!!] = data
        // Uses the same extra and bundle keys that onCreate reads the incoming track from.
        setResult(RESULT_OK, Intent().putExtra("EXTRA_BUNDLE_EXTRA_DATA", Bundle(TrackData::class.java.classLoader).apply {
            putParcelableArray("EXTRA_DATA", modified.values.toTypedArray())
        }))
    }

    /**
     * Every flag is re-derived from current ViewModel values, so it can be called after any
     * change. A null position counts as 0. At position 0 the seek-to-start and previous-mark
     * buttons get false. At position == duration the seek-to-end and next-mark buttons get false.
     */
    fun updateControls() {
        val timelineViewModel = viewModel as EffectTimelineViewModel
        val currentPosition = timelineViewModel.position.getValue() ?: 0L
        val totalTime = duration
        // Called on every update, whether or not the fullscreen state has just changed.
        if (isFullscreen) {
            enterFullscreen()
        } else {
            exitFullscreen()
        }
        findViewById<ImageView>(R.id.fullscreen).isActivated = isFullscreen
        findViewById<ImageView>(R.id.parameters).apply {
            isActivated = (timelineViewModel.enabled.getValue() == true)
        }
        UiHelper.setViewsGone(isFullscreen, findViewById<LinearLayout>(R.id.param_tracks),
                findViewById<MarkScrollView>(R.id.mark_scroll_view))
        // The parameters button is passed true unless dirty is exactly false, so a dirty value
        // that was never set hides it as well.
        UiHelper.setViewsGone(timelineViewModel.dirty.getValue() != false, findViewById<ImageView>(R.id.parameters))
        UiHelper.setViewsGone(timelineViewModel.enabled.getValue() != true, findViewById<LinearLayout>(R.id.opts_list))
        // The ad is hidden in fullscreen and whenever no ad is pending.
        UiHelper.setViewsGone(isFullscreen || timelineViewModel.pendingAd.getValue() == null, adView)
        UiHelper.setViewsVisible(currentPosition > 0, findViewById<ImageView>(R.id.seek_start),
                findViewById<ImageView>(R.id.prev_mark))
        UiHelper.setViewsVisible(currentPosition < totalTime, findViewById<ImageView>(R.id.seek_end),
                findViewById<ImageView>(R.id.next_mark))
        UiHelper.setViewsVisible(timelineViewModel.playing.getValue() == true, findViewById<ProgressBar>(R.id.progress))
        // The action button shows only outside fullscreen and while the position sits on a stamp.
        if (!isFullscreen && timelineViewModel.atStamp.getValue() == true) {
            findViewById<FloatingActionButton>(R.id.fab).show()
        } else {
            findViewById<FloatingActionButton>(R.id.fab).hide()
        }
    }

    /**
     * Stores the opaque data first, whatever the params. With no params it only refreshes the
     * stamps. Otherwise each non-null value is inserted at its own index, using the listener's
     * type for that index. With no listener or no types, only the opaque data changes. The params
     * must not outnumber the types list.
     */
    fun applyParams(force: Boolean, snap: Boolean, opaqueData: String?, vararg params: Long?) {
        val timelineViewModel = viewModel as EffectTimelineViewModel
        timelineViewModel.trackData?.mEffectInfo?.mOpaqueData = opaqueData
        if (params.isEmpty()) {
            timelineViewModel.refreshStamps(force)
        } else {
            timelineViewModel.listener?.getParamsTypes()?.let { paramsTypes ->
                params.forEachIndexed { index, longValue ->
                    if (longValue != null) {
                        timelineViewModel.insertStamp(index, paramsTypes[index], longValue, force, snap)
                    }
                }
            }
        }
    }

    /**
     * Only colour parameters react; any other flags, or a track without effect info, leave the
     * selection without effect.
     */
    override fun onParamSelected(index: Int, flags: Int) {
        val timelineViewModel = viewModel as EffectTimelineViewModel
        val optsList = findViewById<LinearLayout>(R.id.opts_list)
        timelineViewModel.trackData?.mEffectInfo?.let { effectInfo ->
            // 0x80 marks a colour parameter
            if ((flags and 0x80) != 0) {
                // The colour is read at the current playback time and truncated from the stored
                // Long to an Int.
                val color = effectInfo.getTimeStampValue(timelineViewModel.currentTime, index).toInt()
                val effect = EffectFactory.createEffect(this, effectInfo)
                val name = effect.getParamName(this, index)
                val colorPickerIntent = Intent(this@EffectParamsActivity, ColorPickerActivity::class.java)
                        .putExtra("EXTRA_COLOR", color)
                        .putExtra("EXTRA_REFER", index.toLong())
                        .putExtra("EXTRA_TITLE", name)
                // Request code 3000, with the parameter index sent as EXTRA_REFER so the returned
                // colour can be matched to its parameter.
                UiHelper.startWithSharedElements(this@EffectParamsActivity, colorPickerIntent, 3000)
            }
        }
    }

    /**
     * Reads the intent, restores state, wires buttons and observers, loads the project, builds the
     * parameter widgets and value track, and attaches the fragment. The order matters: the
     * ViewModel's track and listener must be set before any step that asks the listener for types,
     * names or the fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_effect_params)
        adView = findViewById(R.id.ad)
        // The layout variant is detected by the presence of controls_land instead of by the screen
        // orientation.
        hasLandControls = findViewById<View>(R.id.controls_land) != null

        // A missing path throws at once, because the project file must be read below.
        val path: String = intent.getStringExtra("EXTRA_PATH")!!
        // Passed both to Project and to the fragment's isPreviewMode.
        val loaded = intent.getBooleanExtra("EXTRA_DEMO", false)
        // Both zoom extras default to 1, and the fragment later gets their ratio; for example 0.5
        // and 2 give a zoomLevel of 0.25.
        val minZoom = intent.getFloatExtra("EXTRA_WIDTH", 1f)
        val maxZoom = intent.getFloatExtra("EXTRA_HEIGHT", 1f)
        // The class loader is set before reading, so the TrackData parcelable can be unmarshalled;
        // a missing bundle or track throws through the !!.
        val trackData = intent.getBundleExtra("EXTRA_BUNDLE_EXTRA_DATA")?.run {
            classLoader = TrackData::class.java.classLoader
            getParcelable<TrackData>("EXTRA_DATA")
        }!!
        duration = trackData.mDuration
        // On recreation, restores the fullscreen flag and the edited tracks, keyed by track id
        // just as setModifiedResult stores them.
        savedInstanceState?.run {
            isFullscreen = getBoolean("STATE_FULLSCREEN")
            getParcelableArray("STATE_MODIFIED")?.forEach {
                val track = it as TrackData
                modified[track.mTrackId!!] = track
            }
        }
        (if (hasLandControls)
            findViewById<View>(R.id.fragment_container) to ActivityLayoutListener(this)
        else
            adView to ScreenLayoutListener(this)).run {
            // Landscape listens to the fragment container and portrait to the ad view, each with
            // its own listener class.
            first.addOnLayoutChangeListener(second)
        }
        findViewById<View>(R.id.fullscreen)
                .setOnClickListener(EffectParamsClickListener(this, 0))
        findViewById<View>(R.id.parameters)
                .setOnClickListener(PlaybackClickListener(this, 0))
        findViewById<View>(R.id.seek_start)
                .setOnClickListener(EffectParamsClickListener(this, 1))
        findViewById<View>(R.id.seek_end)
                .setOnClickListener(PlaybackClickListener(this, 1))
        findViewById<View>(R.id.prev_mark)
                .setOnClickListener(EffectParamsClickListener(this, 2))
        findViewById<View>(R.id.next_mark)
                .setOnClickListener(PlaybackClickListener(this, 2))
        findViewById<FloatingActionButton>(R.id.fab)
                .setOnClickListener(EffectParamsClickListener(this, 3))

        //******************************************************************************************
        // Set the ViewModel contents
        //******************************************************************************************
        val timelineViewModel = (viewModel as EffectTimelineViewModel).apply {
            //**************************************************************************************
            // Set up the observers
            //**************************************************************************************
            position.observe(this@EffectParamsActivity, EffectParamsObserver(this@EffectParamsActivity, 6))
            // The activity is the lifecycle owner, so these observers detach on destruction.
            // LiveData delivers only to started owners, so values set later in onCreate reach them
            // once the activity starts. The number passed selects the handler inside each observer
            // class.
            trackLiveData.observe(this@EffectParamsActivity, EffectParamsDataObserver(this@EffectParamsActivity, 0))
            zoom.observe(this@EffectParamsActivity, EffectParamsObserver(this@EffectParamsActivity, 0))
            effectData.observe(this@EffectParamsActivity, EffectParamsDataObserver(this@EffectParamsActivity, 1))
            stampsChanged.observe(this@EffectParamsActivity, EffectParamsObserver(this@EffectParamsActivity, 1))
            dirty.observe(this@EffectParamsActivity, EffectParamsDataObserver(this@EffectParamsActivity, 2))
            enabled.observe(this@EffectParamsActivity, EffectParamsObserver(this@EffectParamsActivity, 2))
            atStamp.observe(this@EffectParamsActivity, EffectParamsDataObserver(this@EffectParamsActivity, 3))
            playing.observe(this@EffectParamsActivity, EffectParamsObserver(this@EffectParamsActivity, 3))
            trackItems.observe(this@EffectParamsActivity, EffectParamsDataObserver(this@EffectParamsActivity, 4))
            pendingAd.observe(this@EffectParamsActivity, EffectParamsObserver(this@EffectParamsActivity, 4))
            pendingIndex.observe(this@EffectParamsActivity, EffectParamsObserver(this@EffectParamsActivity, 5))
        }

        val optsContainer = findViewById<LinearLayout>(R.id.opts_list)
        val infoList: LinearLayout = findViewById(R.id.param_tracks)
        val marksContainer = findViewById<MarkScrollView>(R.id.mark_scroll_view)

        val zoom = intent.getFloatExtra("EXTRA_ZOOM", 0.5f)

        // The track and listener are assigned before any step that queries the listener.
        timelineViewModel.trackData = trackData
        timelineViewModel.listener = EffectFactory.createEffect(timelineViewModel.app, trackData.mEffectInfo!!)
        timelineViewModel.zoom.setValue(zoom)

        // Load the project and collect the track items within the effect's range
        val project = if (loaded) Project(path, Gson().fromJson(File(path).readText(), Project.Data::class.java), true)
        else Project(path, Gson().fromJson(File(path).readText(), Project.Data::class.java), false)
        // Inclusive range covering the effect's span; for example, mPosition 1000 and mDuration
        // 500 give 1000..1500.
        val durationRangeProgression = trackData.run {
            val start = mPosition
            val end = mPosition + mDuration
            LongRange(start, end)
        }
        // use closes the project after the scan. Track items are collected only for effects that
        // consume anchors.
        project.use {
            if (timelineViewModel.listener?.consumesAnchors() == true) {
                // The collector fills this holder. If it leaves element null, nothing is posted.
                // postValue delivers the list later on the main thread.
                val collected = Ref.ObjectRef<ArrayList<app.effects.ui.EffectAnchorSource>>()
                it.scanRange(timelineViewModel.app, durationRangeProgression, TrackItemCollector(it, collected))
                collected.element?.let { items ->
                    @Suppress("UNCHECKED_CAST")
                    (timelineViewModel.trackItems as MutableLiveData<Any?>).postValue(items)
                }
            }
        }
        // The marks view shares the track duration and reports to the ViewModel.
        marksContainer.run {
            duration = trackData.mDuration
            mObserver = timelineViewModel
        }

        //**************************************************************************************
        // Load the timestamps
        //**************************************************************************************
        timelineViewModel.stampTimes = timelineViewModel.listener?.let {
            // Stores the listener's per-parameter type flags, which the widget and value-track
            // loops test bit by bit; with no listener it is null and both loops are skipped.
            it.getParamsTypes()
        }
        // Runs before any widget exists, and again after the widgets and layout listener are in
        // place.
        timelineViewModel.refreshStamps(true)

        //**************************************************************************************
        // Add the parameter seek bars and colour swatches
        //**************************************************************************************
        timelineViewModel.trackData?.mEffectInfo?.let { effectInfo ->
            val ids = EffectFactory.defaultParamValues(effectInfo.mEffectUid, effectInfo.mEffectType)
            // Becomes true once any widget parameter lacks 0x100; it is posted to enabled, which
            // controls the options list and the parameters button.
            var visible = false
            optsContainer.apply {
                // Clears earlier children so the widgets are not duplicated when the list is
                // rebuilt.
                removeAllViews()
                timelineViewModel.stampTimes?.forEachIndexed { index, type ->
                    // 0x2 marks a parameter that gets its own widget
                    if ((type and 2) != 0) {
                        // May be null when no default values are known for this effect.
                        val paramId = ids?.get(index)
                        val slider = ParamSliderController(
                                index,
                                type,
                                paramId,
                                this@EffectParamsActivity)
                        val name = timelineViewModel.listener?.getParamName(timelineViewModel.app, index)
                                ?: ""
                        // The initial display value is taken at time 0, not at the current
                        // position.
                        val value = effectInfo.getTimeStampValue(0L, index)
                        // Widget flags: 0x4 slider (0x8 positive only), 0x80 colour
                        val viewResId = when {
                            (slider.widgetFlags and 4) != 0 -> {
                                // Decided by the controller's widgetFlags, not the raw type. For
                                // example, 0x0C picks the positive slider, 0x04 the negative
                                // slider and 0x80 the colour row, while none of these bits throws
                                // IllegalStateException.
                                when {
                                    (slider.widgetFlags and 8) != 0
                                    -> R.layout.layout_effect_param_slider_positive
                                    else
                                    -> R.layout.layout_effect_param_slider_negative
                                }
                            }
                            (slider.widgetFlags and 0x80) != 0
                            -> R.layout.layout_effect_param_color
                            else -> error("Unknown widget type")
                        }
                        val view = LayoutInflater.from(context).inflate(viewResId, null, false)
                        when {
                            (slider.widgetFlags and 4) != 0 -> {
                                when {
                                    (slider.widgetFlags and 8) != 0 -> {
                                        view.findViewById<TextView>(R.id.param_slider_positive_title).text = name
                                        // The controller is both the change listener and the touch
                                        // listener, so it sees each value and each gesture's end.
                                        view.findViewById<Slider>(R.id.param_slider_positive_value).addOnChangeListener(slider)
                                        view.findViewById<Slider>(R.id.param_slider_positive_value).addOnSliderTouchListener(slider)
                                    }
                                    else -> {
                                        view.findViewById<TextView>(R.id.param_slider_negative_title).text = name
                                        view.findViewById<Slider>(R.id.param_slider_negative_value).addOnChangeListener(slider)
                                        view.findViewById<Slider>(R.id.param_slider_negative_value).addOnSliderTouchListener(slider)
                                    }
                                }
                                // 0x20: the value is an angle, labelled in turns
                                if ((slider.widgetFlags and 0x20) != 0) {
                                    // Positive sliders are labelled in full turns; negative ones
                                    // in quarter turns when 0x200 is set, else half turns. For
                                    // example, 0x24 gives half turns and 0x224 quarter turns.
                                    val sliderView: Slider
                                    val formatter: LabelFormatter
                                    when {
                                        (slider.widgetFlags and 8) != 0 -> {
                                            sliderView = view.findViewById(R.id.param_slider_positive_value)
                                            formatter = FullTurnLabelFormatter.INSTANCE
                                        }
                                        else -> {
                                            sliderView = view.findViewById(R.id.param_slider_negative_value)
                                            formatter = when {
                                                (slider.widgetFlags and 0x200) != 0
                                                -> QuarterTurnLabelFormatter.INSTANCE
                                                else -> HalfTurnLabelFormatter.INSTANCE
                                            }
                                        }
                                    }
                                    sliderView.setLabelFormatter(formatter)
                                }
                            }
                            (slider.widgetFlags and 0x80) != 0 -> {
                                view.findViewById<TextView>(R.id.param_color_title).text = name
                                // A tap on the colour row goes to the controller through
                                // ActionClickListener.
                                view.findViewById<ConstraintLayout>(R.id.param_color_layout).setOnClickListener(ActionClickListener(slider))
                            }
                        }
                        // Each inflated row gets a fresh id, since every row comes from the same
                        // layout and would otherwise share ids.
                        view.id = View.generateViewId()
                        addView(view)
                        // The value is shown only after the row is added.
                        slider.displayValue(view, value)
                        // The ViewModel keeps every controller so it can update the widgets as
                        // stamps change.
                        timelineViewModel.stampViews.add(slider)
                        if ((type and 0x100) == 0) visible = true
                    }
                }
            }
            timelineViewModel.enabled.postValue(visible)
        }

        //**************************************************************************************
        // Add the effect value view
        //**************************************************************************************
        timelineViewModel.trackData?.let { item ->
            item.mEffectInfo?.let { effectInfo ->
                infoList.apply {
                    // One shared value view serves all qualifying parameters. For example, types
                    // [0x14, 0x90, 0x06] give indices [0, 1] and colour set {1}, and index 2 is
                    // skipped for lacking 0x10.
                    removeAllViews()
                    var valueView: EffectParamValueView? = null
                    var visibleIndices: ArrayList<Int>? = null
                    var flaggedVisibleIndices: HashSet<Int>? = null
                    timelineViewModel.stampTimes?.forEachIndexed { index: Int, i: Any ->
                        val paramType = i as Int
                        // 0x10: shown on the value track, for sliders (0x4) and colours (0x80)
                        if ((paramType and 0x10) != 0
                                && ((paramType and 4) != 0 || (paramType and 0x80) != 0)
                        ) {
                            if (valueView == null) valueView = LayoutInflater.from(infoList.context)
                                    .inflate(R.layout.view_effect_param_value, infoList, false) as EffectParamValueView
                            if (visibleIndices == null) visibleIndices = ArrayList()
                            (visibleIndices as ArrayList<Int>).add(index)
                            if ((paramType and 0x80) != 0) {
                                if (flaggedVisibleIndices == null) flaggedVisibleIndices = HashSet()
                                flaggedVisibleIndices!!.add(index)
                            }
                        }
                    }
                    // When no parameter qualifies, no value view is added and the list stays
                    // empty.
                    if (valueView != null) {
                        valueView!!.run {
                            duration = item.mDuration
                            // Fixed scale for the value track.
                            scale = 0.5f
                            val indices = visibleIndices!!
                            this.effectInfo = effectInfo
                            paramIndices = indices
                            this.flaggedIndices = flaggedVisibleIndices ?: emptySet()
                            // The view draws from the timestamps sorted by time.
                            data = effectInfo.toSortedTimeStamps()
                            invalidate()
                        }
                        addView(valueView)
                    }

                    // Clipping on the marks view is turned on only while the value list is empty;
                    // the clip is rebuilt and redrawn only when that state changes.
                    val isEmpty = childCount == 0
                    if (marksContainer.clipEnabled != isEmpty) {
                        marksContainer.clipEnabled = isEmpty
                        marksContainer.rebuildClipRect()
                        marksContainer.invalidate()
                    }
                }
            }
        }

        timelineViewModel.updateStampState()
        // dirty is posted true when no option widgets were added, which makes updateControls hide
        // the parameters button.
        timelineViewModel.dirty.postValue(optsContainer.childCount == 0)

        // The ViewModel reacts to layout changes of the value list.
        infoList.addOnLayoutChangeListener(timelineViewModel)
        timelineViewModel.refreshStamps(true)

        //**************************************************************************************
        // Handle the effect parameters fragment
        //**************************************************************************************
        val fragmentManager = supportFragmentManager
        // After recreation, the fragment manager has already restored the fragment under this tag.
        // Otherwise a new one comes from the listener, and a null listener throws. If no fragment
        // results, nothing is added.
        fragment = fragmentManager.findFragmentByTag("EFFECT_PARAMS_FRAGMENT") as? EffectParamsFragment
        fragmentManager.beginTransaction().apply {
            fragment?.let {
                replace(R.id.fragment_container, it, "EFFECT_PARAMS_FRAGMENT")
            } ?: timelineViewModel.run {
                fragment = listener!!.getParamsFragment()
                fragment?.let {
                    add(R.id.fragment_container, it, "EFFECT_PARAMS_FRAGMENT")
                }
            }
        }.also {
            // The fields are set on every onCreate, including on a restored fragment, and before
            // the commit.
            fragment?.run {
                modifyCallback = this@EffectParamsActivity.viewModel as EffectParamsFragment.Observer
                filePath = path
                track = trackData
                isPreviewMode = loaded
                mMinZoom = minZoom
                mMaxZoom = maxZoom
                // The ratio of the two zoom extras.
                zoomLevel = minZoom / maxZoom
            }
            it.commit()
            // The sizes are set first, then visibility, then the constraints that depend on both.
            updateFragmentSize()
            updateControls()
            updateLayoutConstraints()
        }

        //**************************************************************************************
        // Seek to the requested start position
        //**************************************************************************************
        intent.getLongExtra("EXTRA_POS", defaultPosition).let { position ->
            if (position > 0L) GlobalScope.launch {
                // Only positive positions cause a seek. The seek is wrapped in LoopbackCoroutine
                // and run from a GlobalScope coroutine, so it is not tied to the activity's
                // lifecycle.
                LoopbackCoroutine(0L) {
                    (viewModel as EffectTimelineViewModel).seekTo(position)
                }.run()
            }
        }
    }

    /**
     * The slider's confirmation becomes the force argument, and snapping is always off for slider
     * edits.
     */
    override fun onParamValueChanged(index: Int, flags: Int, value: Long, isConfirmed: Boolean) {
        val timelineViewModel = viewModel as EffectTimelineViewModel
        timelineViewModel.insertStamp(index, flags, value, isConfirmed, false)
    }

    /**
     * Landscape sizes the container's width and portrait its height; 0 lets ConstraintLayout
     * constraints decide. Reassigning layoutParams makes the change take effect.
     */
    fun updateFragmentSize() {
        if (hasLandControls) {
            findViewById<FrameLayout>(R.id.fragment_container)
                    .layoutParams
                    .run {
                        width = when (isFullscreen) {
                            true -> ViewGroup.LayoutParams.MATCH_PARENT
                            else -> ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        findViewById<FrameLayout>(R.id.fragment_container).layoutParams = this
                    }
        } else {
            findViewById<FrameLayout>(R.id.fragment_container)
                    .layoutParams
                    .run {
                        height = when (isFullscreen) {
                            true -> ViewGroup.LayoutParams.MATCH_PARENT
                            else -> 0
                        }
                        findViewById<FrameLayout>(R.id.fragment_container).layoutParams = this
                    }
        }
    }

    /**
     * Does nothing without a fragment. In landscape it first reattaches controls_land to the
     * parent's end in fullscreen, or to the fragment's start otherwise.
     */
    fun updateLayoutConstraints() {
        val paramsFragment = fragment ?: return
        val fragmentLayoutParams = findViewById<View>(R.id.fragment_container).layoutParams as ConstraintLayout.LayoutParams
        if (hasLandControls) {
            val controlsLandLayoutParams = findViewById<View>(R.id.controls_land).layoutParams as ConstraintLayout.LayoutParams
            controlsLandLayoutParams.run {
                if (isFullscreen) {
                    endToStart = ConstraintLayout.LayoutParams.UNSET
                    endToEnd = R.id.layout
                } else {
                    endToStart = R.id.fragment_container
                    endToEnd = ConstraintLayout.LayoutParams.UNSET
                }
                findViewById<View>(R.id.controls_land).layoutParams = this
            }
        }
        if (isFullscreen) {
            fragmentLayoutParams.run {
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        } else if (paramsFragment.isPlaybackEnabled()) {
            // If either resource is null, it returns before the container's own params are
            // written.
            val textRes = paramsFragment.getSubtitleResId() ?: return
            val menuRes = paramsFragment.getMenuResId() ?: return
            // Acts as width over height: the fragment width is derived as height × scale.
            val scale = textRes / menuRes.toFloat()
            if (hasLandControls) {
                val targetWidth = resources.getDimension(R.dimen.approx_half_screen_width).toInt()
                fragmentLayoutParams.run {
                    var targetHeight: Int
                    // For example, a layout height of 1000 with a scale of 1.5 wants width 1500;
                    // with a targetWidth of 1200 the result is 1200 × 800, otherwise 1500 × 1000.
                    if ((findViewById<ConstraintLayout>(R.id.layout).height * scale).toInt() > targetWidth) {
                        width = targetWidth
                        targetHeight = (targetWidth / scale).toInt()
                    } else {
                        width = (findViewById<ConstraintLayout>(R.id.layout).height * scale).toInt()
                        targetHeight = findViewById<ConstraintLayout>(R.id.layout).height
                    }
                    height = targetHeight
                }
            } else {
                // Reduce by the parameter tracks and ad heights
                val targetHeight = findViewById<ConstraintLayout>(R.id.layout).height - findViewById<LinearLayout>(R.id.param_tracks).height - findViewById<FrameLayout>(R.id.ad_container).height
                fragmentLayoutParams.run {
                    // When the fragment is narrower than the space, its height is fixed; otherwise
                    // its width is. For example, a 1080-wide layout with targetHeight 900 gives
                    // ratio 1.2: scale 1 yields 900 × 900, and scale 2 yields full width × 540.
                    if (scale < findViewById<ConstraintLayout>(R.id.layout).width / targetHeight.toFloat()) {
                        width = (targetHeight * scale).toInt()
                        height = targetHeight
                    } else {
                        width = ConstraintLayout.LayoutParams.MATCH_PARENT
                        height = (findViewById<ConstraintLayout>(R.id.layout).width / scale).toInt()
                    }

                }
                // The space left under a full-width fragment; for example, 900 − 1080/2 = 360. If
                // that exceeds the portrait controls plus the options list, the fragment goes
                // below the options list; otherwise it is pinned to the top of the layout.
                val height = targetHeight - (findViewById<ConstraintLayout>(R.id.layout).width / scale).toInt()
                val buttonsHeight = findViewById<View>(R.id.controls_port).height
                if (height > buttonsHeight + findViewById<LinearLayout>(R.id.opts_list).height) {
                    fragmentLayoutParams.topToBottom = R.id.opts_list
                    fragmentLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                } else {
                    fragmentLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                    fragmentLayoutParams.topToTop = R.id.layout
                }
            }
        } else if (!hasLandControls) {
            // Without playback, the portrait fragment takes full width and zero height, and the
            // landscape one zero width and full height.
            fragmentLayoutParams.run {
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = 0
            }
        } else {
            fragmentLayoutParams.run {
                width = 0
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }
        // Reassigning the params applies the changed size and constraints.
        findViewById<FrameLayout>(R.id.fragment_container).layoutParams = fragmentLayoutParams
    }

    override fun onBackPressed() {
        // Runs the reverse shared-element transition instead of finishing at once.
        finishAfterTransition()
    }

    /**
     * Stores the fullscreen flag and the edited tracks that onCreate restores.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("STATE_FULLSCREEN", isFullscreen)
        outState.putParcelableArray("STATE_MODIFIED", modified.values.toTypedArray())
    }
}
