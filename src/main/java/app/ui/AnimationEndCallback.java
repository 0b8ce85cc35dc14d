/*
 * Adapts a Kotlin no-argument function to an Android view-animation listener: the function runs on
 * each end event, while start and repeat events are ignored.
 */
package app.ui;

import android.view.animation.Animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimationEndCallback
        implements
        Animation.AnimationListener {

    public final Function0<Unit> callback;

    public AnimationEndCallback(final Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        callback.invoke();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
