package base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Base of the app's gesture-driven views: a subclass installs a gesture detector and a scale
 * detector once, and every touch event is passed to both.
 */
public abstract class BaseView extends View {
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initGestureDetector(Context context, GestureDetector.OnGestureListener listener, Handler handler) {
        gestureDetector = new GestureDetector(context, listener, handler);
    }

    public final void initScaleDetector(Context context, ScaleGestureDetector.OnScaleGestureListener listener) {
        scaleDetector = new ScaleGestureDetector(context, listener);
    }

    /** True when either detector consumed the event. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (scaleDetector != null) {
            handled = scaleDetector.onTouchEvent(event);
        }
        if (gestureDetector != null) {
            handled = gestureDetector.onTouchEvent(event) || handled;
        }
        return handled || super.onTouchEvent(event);
    }
}
