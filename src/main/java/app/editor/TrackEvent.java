/*
 * Describes one timeline item to a renderer: its visible, lock and select flags, time, duration
 * and track data, plus drawTrack, which paints it onto a canvas for the window from timeL to
 * timeR.
 */
package app.editor;

import android.graphics.Canvas;

import com.solsabex.app2.core.TrackData;

public interface TrackEvent {
    boolean getMVisible();

    float getViewZoom();

    void drawTrack(Canvas canvas, float scrXi, long timeL, long timeR, float viewTop, float viewItemY, boolean touched, boolean handlePlus);

    long getTime();

    boolean getMLock();

    TrackData getDataTrack();

    long getDuration();

    boolean getMSelect();
}
