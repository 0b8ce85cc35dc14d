package com.solsabex.app2.core

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import app.effects.ui.EffectFactory
import com.google.gson.Gson
import java.io.Closeable
import java.io.File
import kotlin.math.max
import kotlin.math.min

/**
 * A project file and the native project the engine renders from it. handle is 0 until
 * createNative succeeds, and again after close. mPath/mData/mReadOnly are the fields Java reads;
 * path/data are the same things under the names Kotlin callers use; example (demo) projects are the
 * read-only ones.
 */
class Project(@JvmField var mPath: String, @JvmField var mData: Data, @JvmField var mReadOnly: Boolean) : Closeable {

    /** The saved project (Gson JSON). Times in ms; ids of mTrackItems are listed in mTrackOrder, first drawn first. */
    data class Data(
        var mName: String = "",
        var mDuration: Long = 0L,
        var mPreview: Long? = null,
        var mViewTop: Int? = null,
        var mCursor: Long = 0L,
        var mScale: Float = 0.1f,
        var mSettings: Settings = Settings(),
        var mTrackItems: HashMap<Long, TrackData> = HashMap(),
        var mTrackOrder: ArrayList<Long> = ArrayList()
    ) : Parcelable {

        /** Output settings; null means "take it from the first media imported" (TrackTimeline.importMedia). */
        data class Settings(
            var mVideoWidth: Int? = null,
            var mVideoHeight: Int? = null,
            var mVideoFPS: Double? = null,
            var mVideoBitrate: Long? = null,
            var mAudioChannels: Int? = null,
            var mAudioSampleBits: Int? = null,
            var mAudioSampleRate: Int? = null,
            var mAudioBitrate: Long? = null
        )

        /**
         * The form Java callers use for the defaulted constructor: bit i of mask set takes the
         * default of parameter i (511 = all nine), as Kotlin's own default-argument call does.
         */
        constructor(name: String?, duration: Long, preview: Long?, viewTop: Int?, cursor: Long, scale: Float,
                    settings: Settings?, items: HashMap<Long, TrackData>?, order: ArrayList<Long>?,
                    mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) : this(
            if (mask and 1 != 0 || name == null) "" else name,
            if (mask and 2 != 0) 0L else duration,
            if (mask and 4 != 0) null else preview,
            if (mask and 8 != 0) null else viewTop,
            if (mask and 16 != 0) 0L else cursor,
            if (mask and 32 != 0) 0.1f else scale,
            if (mask and 64 != 0 || settings == null) Settings() else settings,
            if (mask and 128 != 0 || items == null) HashMap() else items,
            if (mask and 256 != 0 || order == null) ArrayList() else order)

        /** True when a track has a stream of that kind (video: visual) that is not muted. */
        fun hasNonMutedStreams(isVideo: Boolean): Boolean = mTrackItems.values.any { track ->
            track.mMediaInfo?.mStreams?.any { it.mVisual == isVideo && !it.mMuted } == true
        }

        /**
         * The end of a render of start..end: no later than the last track's end, and not before
         * start. Tracks at 0+5000 and 3000+4000 turn 0..45000 into 0..7000.
         */
        fun adjustRenderDuration(start: Long, end: Long): Long {
            val last = mTrackItems.values.maxOfOrNull { it.mPosition + it.mDuration } ?: 0L
            return max(start, min(end, last))
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(Gson().toJson(this))

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(source: Parcel): Data = Gson().fromJson(source.readString(), Data::class.java)
                override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
            }
        }
    }

    @JvmField var handle: Long = 0L

    /** A project whose file has not been written yet (checked when the object is made). */
    val isNew: Boolean = !File(mPath).exists()

    var path: String
        get() = mPath
        set(value) { mPath = value }
    var data: Data
        get() = mData
        set(value) { mData = value }
    /** Render tasks are registered by project path. */
    val id: String get() = mPath

    /** The JSON last written by save, so that an unforced save of unchanged data writes nothing. */
    private var savedJson: String? = null

    /**
     * Returns 0 once the native project exists, -1 when the engine refused it. The engine gets the
     * project's data as save writes it, so it renders the tracks as they are now.
     */
    fun createNative(context: Context, force: Boolean): Int {
        if (handle != 0L && !force) return 0
        close()
        handle = nativeCreate(getDuration(), Gson().toJson(mData))
        return if (handle == 0L) -1 else 0
    }

    /** Saves the data, then makes the native project from it: the project is clean afterwards. */
    fun prepare(context: Context, force: Boolean): Int {
        save(context, force)
        return createNative(context, force)
    }

    fun getDuration(): Long = mData.mDuration

    fun getCursor(): Long = mData.mCursor

    /** The container of renders of this project. */
    fun getFileExtension(): String = "mp4"

    /** Visits the track items in mTrackOrder, skipping ids that have no item. */
    fun forEachTrackItem(action: (Long, TrackData) -> Unit) {
        for (id in ArrayList(mData.mTrackOrder)) mData.mTrackItems[id]?.let { action(id, it) }
    }

    /**
     * Adds the item under a new id (one above the highest in use), placed in the order right after
     * afterId, or last when afterId is null or unknown. The id is written to trackData.mTrackId.
     */
    fun putTrackItem(trackData: TrackData, afterId: Long?) {
        val id = (mData.mTrackItems.keys.maxOrNull() ?: 0L) + 1L
        trackData.mTrackId = id
        mData.mTrackItems[id] = trackData
        val index = if (afterId == null) -1 else mData.mTrackOrder.indexOf(afterId)
        if (index < 0) mData.mTrackOrder.add(id) else mData.mTrackOrder.add(index + 1, id)
    }

    /**
     * Calls found(trackId, paramH, paramV) for each effect item overlapping range (both ends
     * inclusive) whose effect anchors other effects (an H parameter index of 0 or more).
     */
    fun scanRange(context: Context, range: LongRange, found: (Long, Int, Int) -> Unit) {
        forEachTrackItem { id, track ->
            val info = track.mEffectInfo ?: return@forEachTrackItem
            if (track.mPosition > range.last || track.mPosition + track.mDuration < range.first) return@forEachTrackItem
            val plugin = EffectFactory.createEffect(context, info) ?: return@forEachTrackItem
            if (plugin.anchorParamH >= 0) found(id, plugin.anchorParamH, plugin.anchorParamV)
        }
    }

    /**
     * Writes the data as JSON (through a .tmp file, then renamed): read-only projects go to
     * cache/example_save.ihs, their own file is never written. Without force, data equal to the
     * last save is not written again. Returns false when nothing was written.
     */
    fun save(context: Context, force: Boolean): Boolean {
        val target = if (mReadOnly) File(context.cacheDir, "example_save.ihs").path else mPath
        val json = Gson().toJson(mData)
        if (!force && json == savedJson && File(target).exists()) return false
        File(target).parentFile?.mkdirs()
        saveDataTask("$target.tmp", mData, target)()
        val written = runCatching { File(target).readText() == json }.getOrDefault(false)
        if (written) savedJson = json
        return written
    }

    override fun close() {
        if (handle != 0L) {
            nativeDelete(handle)
            handle = 0L
        }
    }

    private external fun nativeCreate(durationMs: Long, json: String): Long
    private external fun nativeDelete(handle: Long)
}

// Writes the data as JSON to fullPath, then moves the file to newPath.
private fun saveDataTask(fullPath:String, projData: Project.Data, newPath:String): () -> Unit = { try {
    val f = File(fullPath)
    f.apply {
        // An existing file is kept here, and writeText then overwrites it.
        createNewFile()
        writeText(Gson().toJson(projData))
        renameTo(File(newPath))
    }

} catch (e: Throwable) {
    Log.e("App", "Failed to save file", e)
}
}
