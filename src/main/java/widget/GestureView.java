package widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.solsabex.app2.project.ProjectView;

/**
 * Base of the timeline view: owns the pinch and tap/fling/scroll detectors and feeds every touch
 * event to them before the subclass's own onTouchEvent sees it.
 */
public abstract class GestureView extends View {
    /** Paint of the clip edge ticks (ClipRowDrawer); the subclass sets it up. */
    public Paint tickPaint;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public GestureView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /** Pinch goes to scaleListener; taps, double taps, long press, scroll and fling to listener. */
    public final <L extends GestureDetector.OnGestureListener & GestureDetector.OnDoubleTapListener> void initGestureDetectors(
            Context context, ScaleGestureDetector.OnScaleGestureListener scaleListener, L listener) {
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureDetector = new GestureDetector(context, listener);
        gestureDetector.setOnDoubleTapListener(listener);
        gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * Passes each touch on target to the detectors first; the listener returns false, so
     * target's onTouchEvent still handles drags and release.
     */
    public final void initTouchListener(Context context, View target) {
        target.setClickable(true);
        target.setOnTouchListener((v, event) -> {
            if (scaleDetector != null) scaleDetector.onTouchEvent(event);
            if (gestureDetector != null) gestureDetector.onTouchEvent(event);
            return false;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps receiving the gesture after ACTION_DOWN.
        return true;
    }

    /**
     * updateViewport with its defaults: bit 1 of mask leaves the scroll as it is (null), bit 2
     * refreshes the observer.
     */
    public static void scrollToDefault(ProjectView view, Object newScroll, boolean refresh, int mask) {
        if ((mask & 1) != 0) newScroll = null;
        if ((mask & 2) != 0) refresh = true;
        view.updateViewport((Integer) newScroll, refresh);
    }
}
