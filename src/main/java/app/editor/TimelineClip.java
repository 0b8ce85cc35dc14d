/*
 * Base timeline clip that draws one track's data through a drawer chosen from its media info. The
 * constructor stores the track, reads screen density and builds the drawer, which is also
 * registered in the editor's shared drawer map under the track id; updateTrack swaps in new data
 * by clearing and unregistering the old drawer first. Height is getBaseHeight times density, and
 * subclasses change it by overriding getBaseHeight.
 */
package app.editor;

import android.content.Context;
import android.graphics.Canvas;

import app.media.AudioTrackDrawer;
import app.media.BitmapThumbnailStrip;
import app.media.Renderer2;
import app.media.VideoTrackDrawer;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.TrackData;

import java.util.HashMap;


public abstract class TimelineClip implements TrackItem {
    public final float density;
    public final TrackTimeline timeline;
    public Renderer2 view;
    public TrackData trackData;

    public TimelineClip(Context context, TrackData data, TrackTimeline timeline) {
        super();
        this.trackData = data;
        this.timeline = timeline;
        // Density must be set before createView, since createView reads getZoom; otherwise the
        // drawer alpha would be computed from zero.
        density = context.getResources().getDisplayMetrics().density;
        view = createView();
    }

    public float getBaseHeight() {
        return 48f;
    }

    // Picks a drawer by media type and registers it under the track id
    public Renderer2 createView() {
        EditorFragment viewModel = timeline.viewModel;
        TrackData data = this.trackData;
        MediaInfo mediaInfo = data.getMMediaInfo();
        // Checks run video, audio, then animation, so a track with both video and audio gets a
        // VideoTrackDrawer; a null media info falls through to the bitmap strip.
        Renderer2 created;
        if (mediaInfo != null && mediaInfo.hasVideo()) {
            created = new VideoTrackDrawer(viewModel.getApp(), data, viewModel.refreshRequested);
        } else {
            MediaInfo audioInfo = data.getMMediaInfo();
            if (audioInfo != null && audioInfo.hasAudio()) {
                created = new AudioTrackDrawer(viewModel.getApp(), data, viewModel.refreshRequested);
            } else {
                MediaInfo animationInfo = data.getMMediaInfo();
                if (animationInfo != null && animationInfo.isAnimation()) {
                    created = new VideoTrackDrawer(viewModel.getApp(), data, viewModel.refreshRequested);
                } else {
                    created = new BitmapThumbnailStrip(viewModel.getApp(), data, viewModel.refreshRequested);
                }
            }
        }
        viewModel.mDrawers.put(data.getMTrackId(), created);
        // The alpha is the clip height in pixels: base height 48 at density 2.0 gives 96.
        created.setAlpha((int) getZoom());
        return created;
    }

    @Override
    public void drawTrack(Canvas canvas, float beginI, long xt, long xTime, float baseline, float v, boolean b, boolean is_selected) {
        if (view != null) view.draw(canvas, beginI, xt, xTime, baseline, v, b);
    }

    public final void updateTrack(TrackData data) {
        HashMap<Long, Renderer2> drawers = timeline.viewModel.mDrawers;
        // The old drawer is cleared and its entry removed under the old track id, so a changed id
        // leaves no stale entry before createView registers the replacement.
        Renderer2 previous = drawers.get(trackData.getMTrackId());
        if (previous != null) {
            previous.clear();
        }
        drawers.remove(trackData.getMTrackId());
        trackData = data;
        view = createView();
    }

    @Override
    public long getDuration() {
        return trackData.getMDuration();
    }

    @Override
    public long getStartTime() {
        return trackData.getMPosition();
    }

    @Override
    public float getZoom() {
        return this.getBaseHeight() * density;
    }

    @Override
    public boolean isLocked() {
        // Only effect tracks report as locked.
        return this instanceof EffectTrack;
    }

    @Override
    public boolean isSelected() {
        // Every clip reports selected and visible unconditionally.
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    // TrackEvent's names for the members above.
    @Override
    public boolean getMVisible() {
        return isVisible();
    }

    @Override
    public float getViewZoom() {
        return getZoom();
    }

    @Override
    public long getTime() {
        return getStartTime();
    }

    @Override
    public boolean getMLock() {
        return isLocked();
    }

    @Override
    public TrackData getDataTrack() {
        return trackData;
    }

    @Override
    public boolean getMSelect() {
        return isSelected();
    }
}
