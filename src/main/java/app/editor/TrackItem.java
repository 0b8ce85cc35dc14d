package app.editor;

/**
 * A clip as the timeline view (ProjectView) sees it: the view's names for the members of
 * {@link TrackEvent}, which the clips (TimelineClip) implement.
 */
public interface TrackItem extends TrackEvent {
    /** Start on the timeline, ms. */
    default long getStartTime() {
        return getTime();
    }

    /** Row height in pixels at the current zoom. */
    default float getZoom() {
        return getViewZoom();
    }

    default boolean isLocked() {
        return getMLock();
    }

    default boolean isVisible() {
        return getMVisible();
    }

    default boolean isSelected() {
        return getMSelect();
    }

    default com.solsabex.app2.core.TrackData getTrackData() {
        return getDataTrack();
    }
}
