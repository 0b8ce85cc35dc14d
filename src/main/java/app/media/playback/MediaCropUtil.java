/*
 * Reads the left crop value from a track's media info.
 */
package app.media.playback;

import com.solsabex.app2.core.TrackData;

public final class MediaCropUtil {
    public static long getCropLeft(TrackData data) {
        return data.getMMediaInfo().getMCropL();
    }
}
