/*
 * Applies one observed value to MediaActivity by the kind fixed at construction: 0 is a playing
 * flag, 1 a scale, 2 a redraw signal, 3 an ad item, and any other kind decides whether the ad view
 * is shown. Each case casts the value to its own type.
 */
package app.media.playback;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import ads.AdItem;
import ads.NativeAdPresenter;
import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.media.MediaActivity;
import com.solsabex.app2.views.MarkScrollView;
import com.solsabex.app2.views.MediaChannelView;

/**
 * State observer for MediaActivity
 */
public final class MediaStateObserver implements Observer {

    public final int kind;
    public final MediaActivity activity;

    /**
     * @param activity MediaActivity instance
     * @param kind which value is observed
     */
    public MediaStateObserver(MediaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object data) {
        ObjectAnimator fadeOut = null;
        switch (kind) {
            case 0: {
                boolean playing = (Boolean) data;
                // Repeated posts of the same state are ignored, so a running fade is not
                // restarted.
                if (activity.playing != playing) {
                    activity.playing = playing;
                    // Any earlier fade is cancelled and the button is made fully opaque before the
                    // new state is applied, so a change to paused leaves the button fully visible.
                    ObjectAnimator animator = activity.playButtonAnimator;
                    if (animator != null) {
                        animator.cancel();
                    }
                    activity.playButtonAnimator = null;
                    ((ImageView) activity.getCachedView(R.id.button_play)).setAlpha(1.0F);
                    TrackData trackData = ((MediaPlayerViewModel) activity.getViewModel()).trackData;
                    if (trackData != null) {
                        if (activity.playing) {
                            if (trackData.getMMediaInfo().isVisualPlay()) {
                                // fade the play button out while playing
                                View view = activity.getCachedView(R.id.button_play);
                                // An already invisible button gets no animator, and the stored
                                // animator stays null.
                                if (view.getAlpha() != 0.0F) {
                                    // Fades from the current alpha to 0 over 6000 ms; autoCancel
                                    // ends other animators on the same target and property.
                                    fadeOut = ObjectAnimator.ofFloat(view, "alpha",
                                            new float[]{view.getAlpha(), 0.0F});
                                    fadeOut.setDuration(6000L);
                                    fadeOut.setAutoCancel(true);
                                    fadeOut.start();
                                }
                                activity.playButtonAnimator = fadeOut;
                            }
                        }
                        // Runs on every state change that has track data, whether or not a fade
                        // started.
                        activity.updateControls();
                    }
                }
                return;
            }
            case 1: {
                float scale = (Float) data;
                ((MarkScrollView) activity.getCachedView(R.id.mark_scroll_view)).setScale(scale);
                ((MediaChannelView) activity.getCachedView(R.id.video_channel_view)).setScale(scale);
                ((MediaChannelView) activity.getCachedView(R.id.audio_channel_view)).setScale(scale);
                return;
            }
            // Only forces both channel views to draw again; the value itself is unused.
            case 2: {
                ((MediaChannelView) activity.getCachedView(R.id.video_channel_view)).invalidate();
                ((MediaChannelView) activity.getCachedView(R.id.audio_channel_view)).invalidate();
                return;
            }
            case 3: {
                // In fullscreen, the ad item is not bound to the ad view.
                if (!activity.fullscreen) {
                    NativeAdPresenter.populateNativeAdView(activity.mAdView, (AdItem) data);
                }
                return;
            }
            default: {
                // The ad view is hidden when the view model holds no native ad and shown
                // otherwise; the posted value itself is unused.
                boolean noAd = ((MediaPlayerViewModel) activity.getViewModel()).nativeAd.getValue() == null;
                View[] adViews = {activity.mAdView};
                for (View view : adViews) {
                    if (view == null) {
                        continue;
                    }
                    view.setVisibility(noAd ? View.GONE : View.VISIBLE);
                }
                return;
            }
        }
    }
}
