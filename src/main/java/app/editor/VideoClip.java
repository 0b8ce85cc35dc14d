/*
 * A timeline clip with base height 64 instead of 48, so its height and drawer alpha are 64 times
 * the screen density.
 */
package app.editor;

import android.content.Context;

import com.solsabex.app2.core.TrackData;

public final class VideoClip extends TimelineClip {

    public VideoClip(Context context, TrackData data, TrackTimeline timeline) {
        super(context, data, timeline);
    }

    @Override
    public float getBaseHeight() {
        return 64f;
    }
}
