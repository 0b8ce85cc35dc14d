/*
 * Keeps a project's tracks and a map of timeline clip objects in step, and answers the timeline's
 * questions about duration, zoom, cursor, snapping points and track order. Media import opens a
 * content URI, reads each stream, fills any unset project settings, packs the media kind into bit
 * flags and adds the track, plus automatic effects for rotated or resized pictures. Edits such as
 * moving, trimming, copying or shifting clips change the shared TrackData and then call
 * invalidate, which clears the cached duration, marks the project dirty and asks the view model to
 * refresh. Most reads and writes of project data and trackMap run inside synchronized(lock).
 */
package app.editor

import android.content.Context
import android.net.Uri
import android.util.Range
import app.effects.ui.EffectFactory
import app.media.ContentFileHandle
import app.ui.ImageRotation
import com.solsabex.app2.core.EffectInfo
import com.solsabex.app2.core.Media
import com.solsabex.app2.core.MediaInfo
import com.solsabex.app2.core.Project
import com.solsabex.app2.core.StreamInfo
import com.solsabex.app2.core.TrackData
import java.util.Collections
import kotlin.math.max
import kotlin.math.min

class TrackTimeline(@JvmField val viewModel: EditorFragment, @JvmField val project: Project) :
    ProjectProvider {
    /**
     * Set true by every mutating method in this class; nothing here resets it.
     */
    @JvmField var dirty = false

    /**
     * Longest track end, cached by getDuration; null means it must be recomputed, and invalidate
     * is what clears it.
     */
    private var cachedDuration: Long? = null
    /**
     * Clip object per track id, built in init and kept in step by addTrack, importMedia and
     * updateTrack. Lookups skip ids that have no entry.
     */
    @JvmField val trackMap = HashMap<Long, TimelineClip>()
    /**
     * importMedia uses this as the length of every still image.
     */
    @JvmField var defaultDuration = 10000L //Duration given to still images
    /**
     * Monitor for project data and trackMap. JVM monitors are reentrant, so nested calls such as
     * copyTrack into importMedia into addTrack, which each synchronize on it, do not deadlock.
     */
    @JvmField val lock = Any()

    init {
        project.forEachTrackItem { trackId, trackData ->
            trackMap[trackId] = createTrackItem(viewModel.context, trackData)
        }
    }

    override fun getDuration(): Long {
        // The cache is read before taking the lock, so a hit skips the scan.
        var result = cachedDuration
        if (result == null) {
            synchronized(lock) {
                var duration = 0L
                // Duration is the latest end over all tracks, for example 0+5000 and 3000+4000
                // give 7000; with no tracks it is 0.
                project.forEachTrackItem { _, trackData ->
                    duration =
                        max(duration, trackData.mPosition + trackData.mDuration)
                }
                cachedDuration = duration
                result = duration
                // Writes the result back to the project only when it changed, so dirty is not set
                // on every query.
                if (project.mData.mDuration != duration) {
                    project.mData.mDuration = duration
                    dirty = true
                }
            }
        }

        return result!!
    }

    override fun getZoom(): Float {
        return project.mData.mScale
    }

    /**
     * Moves the clip's id one step in mTrackOrder: towards the end when last is true, towards the
     * front otherwise. For example [a, b, c] with b and last=true becomes [a, c, b]. It returns
     * false, leaving dirty untouched, when the id is missing or already at that end.
     */
    override fun setItemEnabled(event: TrackItem, last: Boolean): Boolean {
        synchronized(lock) {
            var modified = false
            val trackId = (event as TimelineClip).trackData.mTrackId!!
            val index = project.mData.mTrackOrder.indexOf(trackId)
            if (index >= 0) {
                if (last) {
                    if (index < project.mData.mTrackOrder.size - 1) {
                        Collections.swap(project.mData.mTrackOrder, index, index + 1)
                        modified = true
                    }
                } else {
                    if (index >= 1) {
                        Collections.swap(project.mData.mTrackOrder, index, index - 1)
                        modified = true
                    }
                }
            }

            if (!modified) {
                return false
            }

            dirty = true
        }

        return true
    }

    /**
     * Returns the start and end positions of every track except the one behind event. For example,
     * with tracks 0..5000 and 3000..7000 and the first one passed, the result is {3000, 7000}. A
     * null or non-clip event excludes nothing.
     */
    override fun getSelectedIds(event: TrackItem?): Set<Long> {
        val selectedIds =
            if (event is TimelineClip)
                mutableListOf(event.trackData.mTrackId) else
                mutableListOf<Long?>()

        val boundaries = HashSet<Long>()

        synchronized(lock) {
            project.forEachTrackItem { trackId, trackData ->
                if (!selectedIds.contains(trackId)) {
                    boundaries.add(trackData.mPosition)
                    boundaries.add(trackData.mPosition + trackData.mDuration)
                }
            }
        }

        return boundaries
    }

    override fun setZoom(zoom: Float): Boolean {
        // Clamped to 0.001..4, so 10 becomes 4 and 0 becomes 0.001; it returns true only when the
        // stored scale actually changes.
        var scale = zoom
        scale = max(scale, 0.001f)
        scale = min(scale, 4f)
        if (scale != project.mData.mScale) {
            project.mData.mScale = scale
            dirty = true
            return true
        }

        return false
    }

    override fun setItemStart(event: TrackItem, start: Long) {
        synchronized(lock) {
            // Comparing first avoids an invalidate and refresh when the start is unchanged.
            if ((event as TimelineClip).getStartTime() != start) {
                event.trackData.mPosition = start
                invalidate()
            }
        }
    }

    override fun setItemEnd(event: TrackItem, end: Long) {
        synchronized(lock) {
            if ((event as TimelineClip).getDuration() != end) {
                // Durations below 50 are raised to 50, so an end of 20 stores 50.
                event.trackData.mDuration = max(end, 50L)
                invalidate()
            }
        }
    }

    override fun getCursor(): Long {
        return project.getCursor()
    }

    override fun setCursor(position: Long) {
        project.mData.mCursor = position
        dirty = true
    }

    /**
     * Returns null when the media cannot be opened, and throws when no stream, no length or no
     * flags result. Project settings that are still null take the first imported stream's values,
     * so the first media defines them. Audio streams are read in a full pass before visual ones so
     * the visual pass can test the audio bit 4.
     */
    fun importMedia(context: Context, uri: Uri, trackId: Long?, checkMutes: Boolean): TrackData? {
        val trackData = ContentFileHandle(context, uri).use { handle ->
            Media.companion.openMedia(handle).use { media ->
                if (media == null) {
                    return null
                }

                // Shared project settings object; the null checks below fill each field at most
                // once.
                val settings = project.mData.mSettings

                var length = 0L
                var flags = 0
                val streams = ArrayList<StreamInfo>()

                //Read audio stream data
                for (streamIndex in 0 until media.numStreams) {
                    if (media.isAudio(streamIndex)) {
                        val streamInfo = readStreamInfo(media, streamIndex, false)
                        length = max(length, streamInfo.mLength)
                        flags = flags or 4 //audio
                        if (streamInfo.mChannels > 1) {
                            flags = flags or 8 //stereo
                        }
                        streams.add(streamInfo)

                        if (settings.mAudioBitrate == null) {
                            settings.mAudioBitrate = media.getBitRate(streamIndex)
                        }

                        if (settings.mAudioChannels == null) {
                            settings.mAudioChannels = media.channels(streamIndex)
                        }

                        if (settings.mAudioSampleBits == null) {
                            settings.mAudioSampleBits = media.sampleBits(streamIndex)
                        }

                        if (settings.mAudioSampleRate == null) {
                            settings.mAudioSampleRate = media.sampleRate(streamIndex)
                        }
                    }
                }

                //Read visual stream data
                for (streamIndex in 0 until media.numStreams) {
                    if (media.isVideo(streamIndex)) {
                        val streamInfo = readStreamInfo(media, streamIndex, true)
                        length = max(length, streamInfo.mLength)
                        //Animation (no bitrate), video or picture
                        if (streamInfo.mLength != 0L) {
                            // A stream with a length sets 17 when its bitrate is 0, else 2; a
                            // zero-length stream sets 1 only if no audio stream was found.
                            flags =
                                flags or if (streamInfo.mBitrate == 0L) 17 else 2
                        } else if (flags and 4 == 0) {
                            flags = flags or 1
                        }
                        streams.add(streamInfo)

                        //Limit still image width and swap dimensions for rotated streams
                        var width = media.width(streamIndex)
                        var height = media.height(streamIndex)
                        var rotation = media.rotation(streamIndex)
                        // The cap is 1280 unless the project width is larger. On a first import
                        // the width is still unset, so the cap is 1280.
                        val maxWidth = max(
                            1280,
                            settings.mVideoWidth ?: 0
                        )
                        // Float ratio keeps the aspect ratio: 4000x3000 with a cap of 1280 gives
                        // height (1280 / 1.333f).toInt() = 960.
                        val currentResolution = width.toFloat() / height
                        if (MediaInfo.isStillImage2(flags)) {
                            if (width > maxWidth) {
                                height = (maxWidth / currentResolution).toInt()
                                flags = flags or 0x100 //resized
                                width = maxWidth
                            }

                            // A negative rotation from the stream makes still images fall back to
                            // ImageRotation on the URI.
                            if (rotation < 0) {
                                rotation = ImageRotation.getRotationDegrees(context, uri)
                            }
                        }
                        // For 90 and 270 width and height are swapped, so 1920x1080 at 90 becomes
                        // 1080x1920 and gains flag 0x20.
                        if (rotation > 0) {
                            if (rotation != 180) {
                                width = height.also { height = width }
                            } //90/270
                            if (rotation == 90) {
                                flags = flags or 0x20
                            }
                            if (rotation == 180) {
                                flags = flags or 0x40
                            }
                            if (rotation == 270) {
                                flags = flags or 0x80
                            }
                        }

                        if (settings.mVideoFPS == null) {
                            settings.mVideoFPS = media.getFrameRate(streamIndex)
                        }

                        if (settings.mVideoBitrate == null) {
                            settings.mVideoBitrate = media.getBitRate(streamIndex)
                        }

                        if (settings.mVideoWidth == null) {
                            settings.mVideoWidth = width
                        }

                        if (settings.mVideoHeight == null) {
                            settings.mVideoHeight = height
                        }

                        //Reset an undefined (NaN) frame rate
                        val fps = settings.mVideoFPS
                        // Runs after the fill above, so a NaN frame rate taken from this stream is
                        // cleared again and can be refilled by a later stream or import.
                        if (fps != null && fps.isNaN()) {
                            settings.mVideoFPS = null
                        }
                    }
                }

                // Stills get the fixed default length regardless of any stream length read.
                if (MediaInfo.isStillImage2(flags)) {
                    length = defaultDuration
                }

                if (streams.isEmpty() || length <= 0 || flags == 0) {
                    throw IllegalStateException("Corrupted media file")
                }

                // The new track starts at the cursor and lasts the longest stream length found.
                TrackData(
                    getCursor(),
                    length,
                    MediaInfo(flags, uri.toString(), streams)
                )
            }
        }

        // Called after the media handle is closed; addTrack is expected to leave mTrackId set,
        // which the effects below use.
        addTrack(context, trackData, trackId)

        val effects = ArrayList<TrackData>()

        //Add an effect for rotated media
        val trackFlags = trackData.mMediaInfo!!.mFlags
        // A rotation effect (uid 0) is added only when checkMutes is true, which copyTrack turns
        // off.
        if (checkMutes &&
            ((trackFlags and 0x20) != 0 ||
                    (trackFlags and 0x40) != 0 ||
                    (trackFlags and 0x80) != 0)
        ) {
            // minimumDuration is the track length, so outside the track the effect lasts half of
            // it; see createEffectData.
            val effect = createEffectData(0, 0, trackData.mDuration, trackData.mTrackId)
            effect.mEffectInfo!!.mParameters = EffectFactory.defaultParamValues(
                effect.mEffectInfo!!.mEffectUid,
                effect.mEffectInfo!!.mEffectType,
                trackData.mMediaInfo!!.mFlags
            )
            effects.add(effect)
        }

        //Add an effect for resized pictures
        if ((trackFlags and 0x100) != 0) {
            val effect = createEffectData(1, 0, trackData.mDuration, trackData.mTrackId)
            effect.mEffectInfo!!.mParameters = EffectFactory.defaultParamValues(
                effect.mEffectInfo!!.mEffectUid,
                effect.mEffectInfo!!.mEffectType,
                trackData.mMediaInfo!!.mFlags
            )
            effects.add(effect)
        }

        val audioTrackId = trackData.mTrackId
        if (effects.isNotEmpty()) {
            synchronized(lock) {
                // With both effects present they are inserted in reverse, resize effect first,
                // then rotation.
                val items = if (effects.size > 1)
                    effects.asReversed().asIterable() else effects.asIterable()
                items.forEach { effect ->
                    if (effect.mMediaInfo?.isVisual() == true) {
                        project.mData.mPreview = project.mData.mPreview ?: 0L
                    }
                    // Each effect is placed with the imported track's id as the target given to
                    // putTrackItem.
                    project.putTrackItem(effect, audioTrackId)
                    trackMap[effect.mTrackId!!] = createTrackItem(context, effect)
                }
            }
            invalidate()
        }

        return trackData
    }

    /**
     * Preview position is set to 0 only if the track is visual and none exists yet. The !!
     * requires putTrackItem to have given the data a track id.
     */
    fun addTrack(context: Context, trackData: TrackData, trackId: Long?) {
        synchronized(lock) {
            if (trackData.mMediaInfo?.isVisual() == true) {
                project.mData.mPreview = project.mData.mPreview ?: 0L
            }
            project.putTrackItem(trackData, trackId)
            trackMap[trackData.mTrackId!!] = createTrackItem(context, trackData)
        }

        invalidate()
    }

    /**
     * The cursor is clamped to 0..duration: with a duration of 7000, cursor 6500 moved by 1000
     * lands on 7000. Passing 0 just re-clamps the cursor and preview after a length change.
     */
    fun moveCursorBy(distance: Long) {
        if (project.mData.mPreview != null) {
            project.mData.mPreview = max(0L, min(project.mData.mPreview!!, getDuration()))
        }

        setCursor(max(0, min(getCursor() + distance, getDuration())))
    }

    //Shifts all tracks so that the earliest one starts at zero
    fun shiftToStart() {
        // For an empty project this is null and nothing happens.
        val minPosition = project.mData.mTrackItems.values.minOfOrNull { item -> item.mPosition }
        // Only a positive minimum triggers a shift: a minimum of 2000 moves every track and the
        // cursor back by 2000.
        if (minPosition != null && minPosition > 0 && minPosition != Long.MAX_VALUE) {
            invalidate()
            val offset = -minPosition
            // The window 0..Long.MAX_VALUE covers every track here, since all positions are at
            // least the positive minimum.
            shiftTracks(offset, 0, Long.MAX_VALUE)
            moveCursorBy(offset)
        }
    }

    /**
     * The effect starts at the cursor. If the cursor lies inside the given track, it runs to that
     * track's end: track 2000..8000 with cursor 5000 gives 3000. Otherwise it lasts
     * minimumDuration / 2, so 0 gives 0.
     */
    fun createEffectData(
        effectUid: Int,
        effectType: Int,
        minimumDuration: Long,
        currentTrackId: Long?
    ): TrackData {
        val currentTrackItem = if (currentTrackId != null) trackMap[currentTrackId]?.trackData else null

        val currentCursor = getCursor()
        var newEffectDuration = minimumDuration / 2
        // The end is exclusive here: with the cursor exactly at the track end, the half-duration
        // fallback is used.
        if (currentTrackItem != null && currentTrackItem.mPosition <= currentCursor && currentCursor < currentTrackItem.mPosition + currentTrackItem.mDuration) {
            newEffectDuration = currentTrackItem.mPosition + currentTrackItem.mDuration - currentCursor
        }

        return TrackData(
            currentCursor,//position
            newEffectDuration,//duration
            null,
            EffectInfo(effectUid, effectType)
        )
    }

    /**
     * The first matching test decides the class, in the order hasVideo, hasAudio, isStillImage,
     * isAnimation. Media info wins over effect info when both are set. Data with neither throws.
     */
    fun createTrackItem(context: Context, trackData: TrackData): TimelineClip {
        val track: TimelineClip

        if (trackData.mMediaInfo != null) {
            track = if (trackData.mMediaInfo!!.hasVideo()) {
                FadeTrack(context, trackData, this)
            } else if (trackData.mMediaInfo!!.hasAudio()) {
                VideoClip(context, trackData, this)
            } else if (trackData.mMediaInfo!!.isStillImage()) {
                WaveformTrack(context, trackData, this)
            } else if (trackData.mMediaInfo!!.isAnimation()) {
                ThumbnailTrack(context, trackData, this)
            } else {
                throw IllegalStateException("Unknown media type")
            }
        } else if (trackData.mEffectInfo != null) {
            track = EffectTrack(context, trackData, this)
        } else {
            throw IllegalStateException("Failed to create track")
        }

        return track
    }

    /**
     * Cuts the track at the cursor, keeping the left part. For example, cursor 7000, position
     * 3000, duration 6000 gives duration 4000 and adds 2000 to mCropR. A cursor outside the track
     * gives a negative or larger duration, which is not checked.
     */
    fun trimEnd(trackData: TrackData) {
        synchronized(lock) {
            val cropRight = getCursor() - trackData.mPosition
            if (trackData.mMediaInfo != null) {
                trackData.mMediaInfo!!.mCropR += trackData.mDuration - cropRight
            }

            trackData.mDuration = cropRight
            invalidate()
            moveCursorBy(0)
        }
    }

    /**
     * Cuts the track at the cursor, keeping the right part. For example, cursor 4000, position
     * 3000, duration 6000 gives position 4000, duration 5000, and adds 1000 to mCropL.
     */
    fun trimStart(trackData: TrackData) {
        synchronized(lock) {
            val cropLeft = getCursor() - trackData.mPosition
            if (trackData.mMediaInfo != null) {
                trackData.mMediaInfo!!.mCropL += cropLeft
            }

            trackData.mPosition += cropLeft
            trackData.mDuration -= cropLeft
            invalidate()
            // Trimming may leave the earliest track past 0, so the tracks are pulled back before
            // the cursor is re-clamped.
            shiftToStart()
            moveCursorBy(0)
        }
    }

    /**
     * Builds stream info from the media and throws when the values do not fit the stream kind.
     * Visual streams must report 0 channels. Audio streams need at least one channel and zero
     * width, height and FPS.
     */
    fun readStreamInfo(media: Media, streamIndex: Int, isVideo: Boolean): StreamInfo {
        val rawInfo = StreamInfo(
            isVideo,
            media.width(streamIndex),
            media.height(streamIndex),
            media.rotation(streamIndex),
            media.channels(streamIndex),
            media.bitRate(streamIndex),
            media.sampleRate(streamIndex),
            media.sampleBits(streamIndex),
            media.format(streamIndex),
            media.codecId(streamIndex),
            //Non-positive durations become 0
            media.duration(streamIndex).let { if (it <= 0.0) 0L else (it * 1000).toLong() },
            media.frameRate(streamIndex).let { if (it.isNaN()) 0f else it.toFloat() }
        )

        if (isVideo) {
            if (rawInfo.mChannels != 0) {
                throw IllegalStateException("${rawInfo.mChannels} channels in visual stream but 0 is expected")
            }
        } else {
            if (rawInfo.mChannels < 1) {
                throw IllegalStateException("No audio channels found")
            } else if (rawInfo.mWidth != 0) {
                throw IllegalStateException("Width is ${rawInfo.mWidth} in audio stream but 0 is expected")
            }
            if (rawInfo.mHeight != 0) {
                throw IllegalStateException("Height is ${rawInfo.mHeight} in audio stream but 0 is expected")
            } else if (rawInfo.mFPS != 0f) {
                throw IllegalStateException("FPS is ${rawInfo.mFPS} in audio stream but 0 is expected")
            }
        }

        return rawInfo
    }

    /**
     * Merges track spans into disjoint ranges. 0..5000, 3000..7000 and 10000..12000 give 0..7000
     * and 10000..12000. Range.contains is inclusive, so touching spans such as 0..5000 and
     * 5000..6000 also merge. A merged range is appended at the end of the list, so the output is
     * not sorted. Range throws if a track's end is below its start.
     */
    fun getTrackRanges(): List<Range<Long>> {
        val ranges = ArrayList<Range<Long>>()

        project.mData.mTrackItems.values.forEach { track ->
            val trackRange = Range(track.mPosition, track.mPosition + track.mDuration)
            var intersections: MutableList<Range<Long>>? = null

            //Search ranges intersections
            ranges.forEach { range ->
                if (range.contains(trackRange.lower) ||
                    range.contains(trackRange.upper) ||
                    trackRange.contains(range.lower) ||
                    trackRange.contains(range.upper)
                ) {
                    // The list is created only on the first overlap, so a null list means the span
                    // is added as it is.
                    if (intersections == null) {
                        intersections = ArrayList()
                    }

                    intersections!!.add(range)
                }
            }

            //Remove intersections and add track range to other ranges
            if (intersections != null) {
                var minLower = trackRange.lower
                var maxUpper = trackRange.upper

                // One track can bridge several earlier ranges, and all of them fold into one.
                intersections!!.forEach { range ->
                    ranges.remove(range)
                    minLower = min(range.lower, minLower)
                    maxUpper = max(range.upper, maxUpper)
                }

                ranges.add(Range(minLower, maxUpper))
            } else {
                ranges.add(trackRange)
            }
        }

        return ranges
    }

    fun hasNonMutedStreams(isVideo: Boolean): Boolean {
        return project.mData.hasNonMutedStreams(isVideo)
    }

    /**
     * Only tracks lying fully inside left..right and having a clip move. Each move goes through
     * setItemStart, which invalidates per track.
     */
    fun shiftTracks(offset: Long, left: Long, right: Long) {
        project.mData.mTrackItems.values.forEach { data ->
            val trackId = data.mTrackId
            val clip = if (trackId != null) trackMap[trackId] else null
            if (clip != null && data.mPosition >= left && data.mPosition + data.mDuration <= right) {
                setItemStart(clip, data.mPosition + offset)
            }
        }
    }

    /**
     * Media tracks are re-imported from their content URI with rotation effects off, then get the
     * original crops. Effects are recreated and their info is copied. In both cases the copy takes
     * the original position and duration. The whole sequence runs under the lock.
     */
    fun copyTrack(context: Context, trackData: TrackData): TrackData {
        synchronized(lock) {
            var newTrackData: TrackData
            if (trackData.mMediaInfo != null) {
                val mediaInfo = trackData.mMediaInfo!!
                // The original track id is passed as the placement target for the new track.
                newTrackData = importMedia(context, Uri.parse(mediaInfo.mContent), trackData.mTrackId, false)!!
                newTrackData.mMediaInfo!!.mCropL = mediaInfo.mCropL
                newTrackData.mMediaInfo!!.mCropR = mediaInfo.mCropR
            } else {
                newTrackData = addEffect(
                    context,
                    trackData.mEffectInfo!!.mEffectUid,
                    trackData.mEffectInfo!!.mEffectType,
                    0L,
                    trackData.mTrackId
                )
                newTrackData.mEffectInfo = trackData.mEffectInfo!!.copy()
            }

            newTrackData.mPosition = trackData.mPosition
            newTrackData.mDuration = trackData.mDuration
            invalidate()
            return newTrackData
        }
    }

    fun addEffect(
        context: Context,
        effectUid: Int,
        effectType: Int,
        minimumDuration: Long,
        currentTrackId: Long?
    ): TrackData {
        val newEffect = createEffectData(effectUid, effectType, minimumDuration, currentTrackId)
        addTrack(context, newEffect, currentTrackId)
        return newEffect
    }

    /**
     * Every edit ends here, so the next getDuration rescans and the view refreshes.
     */
    fun invalidate() {
        cachedDuration = null
        dirty = true
        viewModel.refreshState()
    }

    /**
     * Replaces the stored data by id and passes it to the existing clip; a missing clip is
     * skipped.
     */
    fun updateTrack(trackData: TrackData) {
        synchronized(lock) {
            project.mData.mTrackItems[trackData.mTrackId!!] = trackData
            trackMap[trackData.mTrackId!!]?.updateTrack(trackData)
            invalidate()
        }
    }

    /**
     * Visits clips in the project's iteration order, skipping ids without a clip, and runs action
     * while the lock is held.
     */
    override fun forEachItem(action: (TrackItem) -> Unit) {
        synchronized(lock) {
            project.forEachTrackItem { trackId, _ ->
                trackMap[trackId]?.let {
                    action(it)
                }
            }
        }
    }
}
