/*
 * Small UI helpers: a cached haptic tick, visibility toggles over any number of views, an alpha
 * fade, and activity launches with scene transitions. The static wrappers forward to one shared
 * ViewAnimator. Its launch path builds transition options from the given views, turns them into a
 * Bundle, and picks startActivity or startActivityForResult by whether a request code is present.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.stream.IntStream;

import kotlin.jvm.functions.Function0;

public final class UiHelper {

    /**
     * Static, so the service looked up from the first Context passed is reused on every later
     * call.
     */
    public static Vibrator vibrator;

    public static VibrationEffect vibrationEffect;

    public static final ViewAnimator viewAnimator = new ViewAnimator();

    /**
     * A short haptic tick (the timeline gives it when a clip is picked up). The vibrator and the
     * one-shot effect are looked up and built on first use and kept in the fields above.
     */
    public static void vibrate(final Context context) {
        // If the lookup yields null the field stays null, so the lookup is tried again on the next
        // call.
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrationEffect == null) {
            vibrationEffect = VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE);
        }
        // Devices reporting no vibrator hardware skip the call, so the tick is silently absent
        // there.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(vibrationEffect);
        }
    }

    // -------------------------------------- API H E L P E R -----------------------------------------------------------------------------------------------------

    // The parameter screen's names for the view animator's helpers.
    public static void setViewsGone(final boolean gone, final View... views) {
        // Null entries are skipped; true hides views without keeping their layout space, false
        // makes them visible.
        viewAnimator.setGoneViews(gone, views);
    }

    /**
     * Unlike the gone variant, false gives INVISIBLE, so hidden views still take up layout space.
     */
    public static void setViewsVisible(final boolean visible, final View... views) {
        viewAnimator.setVisibleViews(visible, views);
    }

    /**
     * The int code is boxed, so a result is always expected; with no views passed, nothing is
     * shared.
     */
    public static void startWithSharedElements(final Activity activity, final Intent intent, final int requestCode) {
        viewAnimator.startWithSharedElements(activity, intent, requestCode);
    }

    public static final class ViewAnimator {

        public final void setGoneViews(final boolean gone, final View... views) {
            for (final var currentView : views) {
                if (currentView != null) {
                    currentView.setVisibility(gone ? View.GONE : View.VISIBLE);
                }
            }
        }

        public final void setInvisibleViews(final boolean invisible, final View... views) {
            for (final var currentView : views) {
                if (currentView != null) {
                    currentView.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }

        public final void setVisibleViews(final boolean visible, final View... views) {
            for (final var currentView : views) {
                if (currentView != null) {
                    currentView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }

        // Starts an alpha animation only when the alpha actually changes; returns null otherwise.
        // defaultsMask marks the arguments a Kotlin call left to their defaults (8: no end
        // callback); the values passed for them are already those defaults.
        public static ObjectAnimator animateAlpha(final ViewAnimator helper,
                                                       final View view,
                                                       final float targetAlpha,
                                                       final long duration,
                                                       final Function0 animationEndCallback,
                                                       final int defaultsMask) {
            ObjectAnimator alphaAnimator = null;
            // Exact float comparison: a view at 1.0 asked for 1.0 gets no animator, null is
            // returned, and its end callback never runs.
            if (!(view.getAlpha() == targetAlpha)) {
                // Starting from the current alpha lets an interrupted fade continue from where it
                // stopped instead of jumping.
                alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), targetAlpha);
                alphaAnimator.setDuration(duration);
                if (animationEndCallback != null) {
                    // Runs on each end of this animator, including after a cancel, since Android
                    // reports end after cancel.
                    alphaAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            animationEndCallback.invoke();
                        }
                    });
                }
                // A later animator on the same view and property cancels this one, so two fades
                // never fight over alpha.
                alphaAnimator.setAutoCancel(true);
                alphaAnimator.start();
            }
            return alphaAnimator;
        }

        public final ActivityOptionsCompat buildSharedOptions(final Activity activity, final View... sharedViews) {
            // With no views the options carry only the plain scene transition, with nothing
            // shared.
            return sharedViews.length == 0
                    ? ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
                    : ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    IntStream.range(0, sharedViews.length)
                            .mapToObj(index -> {
                                // Names follow argument order, e.g. two views become
                                // transition_shared_name_0 and transition_shared_name_1; the
                                // launched activity must give its views the same names for them to
                                // match.
                                final var sharedElementName = "transition_shared_name_" + index;
                                return new Pair<View, String>(
                                        sharedViews[index],
                                        sharedElementName
                                );
                            })
                            .toArray(Pair[]::new)
            );
        }

        /** Starts intent with the shared-element transition; a null code expects no result. */
        public final void startActivity(final Activity activity, final Intent intent, final Integer requestCode) {
            startWithSharedElements(activity, intent, requestCode);
        }

        public final void startWithSharedElements(final Activity activity,
                                                       final Intent intent,
                                                       final Integer requestCode,
                                                       final View... sharedViews) {
            final var options = buildSharedOptions(activity, sharedViews).toBundle();
            // Without a code startActivity is used, and no result comes back to onActivityResult.
            if (requestCode == null) {
                activity.startActivity(intent, options);
            } else {
                activity.startActivityForResult(intent, requestCode, options);
            }
        }
    }
}
