/*
 * Applies one observed value to MediaActivity's views, chosen by the kind fixed at construction: 0
 * is a ready flag, 1 a playback position, 2 a scaling flag, and any other kind a frame bitmap.
 * Each case casts the value to its own type, so an instance must only observe LiveData of that
 * type. Positions and durations go to the mark scroll view and to both channel views, which keeps
 * the three in step.
 */
package app.media.playback;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import kotlinx.coroutines.GlobalScope;
import app.ui.LoopbackCoroutine;
import com.SolsaBex.APP2.R;
import com.solsabex.app2.media.MediaActivity;
import com.solsabex.app2.views.MarkScrollView;
import com.solsabex.app2.views.MediaChannelView;
import util.TimeFormatter;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * LiveData observer for MediaActivity
 */
public final class MediaLiveDataObserver implements Observer {

    public final int kind;
    public final MediaActivity activity;

    /**
     * @param activity MediaActivity instance
     * @param kind which value is observed
     */
    public MediaLiveDataObserver(MediaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object data) {
        switch (kind) {
            case 0: {
                boolean ready = (Boolean) data;
                View[] progressViews = {activity.getCachedView(R.id.progress)};
                // Cached view lookups may return null, so visibility is only set on views that
                // were found. While not ready, the progress view shows and the play button hides;
                // once ready, the reverse holds.
                for (View view : progressViews) {
                    if (view == null) {
                        continue;
                    }
                    view.setVisibility(ready ? View.GONE : View.VISIBLE);
                }
                boolean notReady = !ready;
                View[] playViews = {activity.getCachedView(R.id.button_play)};
                for (View view : playViews) {
                    if (view == null) {
                        continue;
                    }
                    view.setVisibility(notReady ? View.GONE : View.VISIBLE);
                }
                // This is the player's duration when a player exists, and otherwise the track's
                // stored duration.
                long duration = ((MediaPlayerViewModel) activity.getViewModel()).getDuration();
                ((MarkScrollView) activity.getCachedView(R.id.mark_scroll_view)).setDuration(duration);
                ((MediaChannelView) activity.getCachedView(R.id.video_channel_view)).setDuration(duration);
                ((MediaChannelView) activity.getCachedView(R.id.audio_channel_view)).setDuration(duration);
                activity.ready = ready;
                if (ready) {
                    View image = activity.getCachedView(R.id.image);
                    if (image.getVisibility() == View.VISIBLE && activity.getMediaInfo().hasVideo()) {
                        // hide the preview image after a short delay
                        HideImageTask hideImage = new HideImageTask(activity);
                        // The hide task is launched on GlobalScope through LoopbackCoroutine with
                        // 2000 and the task, so it is not bound to the activity's lifecycle.
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoopbackCoroutine(2000L, hideImage, null));
                    }
                }
                return;
            }
            case 1: {
                long position = (Long) data;
                // The position is stored on the activity before updateControls runs at the end of
                // this case.
                activity.currentPosition = position;
                ((TextView) activity.getCachedView(R.id.time)).setText(TimeFormatter.format(position));
                ((MarkScrollView) activity.getCachedView(R.id.mark_scroll_view)).setPosition(position);
                ((MediaChannelView) activity.getCachedView(R.id.video_channel_view)).setPosition(position);
                ((MediaChannelView) activity.getCachedView(R.id.audio_channel_view)).setPosition(position);
                activity.updateControls();
                return;
            }
            case 2: {
                boolean scaling = (Boolean) data;
                ((MediaChannelView) activity.getCachedView(R.id.video_channel_view)).setScaling(scaling);
                ((MediaChannelView) activity.getCachedView(R.id.audio_channel_view)).setScaling(scaling);
                return;
            }
            default: {
                Bitmap bitmap = (Bitmap) data;
                // When hasVideo is false, the bitmap is ignored.
                if (activity.getMediaInfo().hasVideo()) {
                    ((ImageView) activity.getCachedView(R.id.image)).setImageBitmap(bitmap);
                    // A null bitmap hides the image view. A real frame shows the view and resizes
                    // it to the bitmap's width and height, for example 1920 by 1080.
                    boolean noFrame = bitmap == null;
                    View[] imageViews = {activity.getCachedView(R.id.image)};
                    for (View view : imageViews) {
                        if (view == null) {
                            continue;
                        }
                        view.setVisibility(noFrame ? View.GONE : View.VISIBLE);
                    }
                    if (bitmap != null) {
                        activity.adjustImageSize(bitmap.getWidth(), bitmap.getHeight());
                    }
                }
                return;
            }
        }
    }
}
