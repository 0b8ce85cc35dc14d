package player

import app.media.playback.MediaCropUtil
import com.solsabex.app2.core.TrackData

/** The left crop of the track's media, as MediaCropUtil reads it. */
fun cropLeft(data: TrackData): Long = MediaCropUtil.getCropLeft(data)
