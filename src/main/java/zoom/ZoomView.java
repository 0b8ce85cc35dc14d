package zoom;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

/** Contracts of the zoomable preview views (EffectVideoFrameView) towards the tools drawing on them. */
public final class ZoomView {
    private ZoomView() {
    }

    /**
     * A tool that draws over the shown image and takes the touches on it. The view hands every
     * touch to onTouchEvent first, a single tap to onCanvasTap, and asks onScroll whether a
     * scroll may still pan the image (true) or was used by the tool (false).
     */
    public interface GestureObserver {
        /** overlay is the rect the image is shown in, in view pixels. */
        void drawOverlay(Canvas canvas, RectF overlay);

        void onCanvasTap(MotionEvent event);

        boolean onTouchEvent(MotionEvent event);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }
}
