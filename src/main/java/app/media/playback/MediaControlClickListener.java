/*
 * Handles a click on a MediaActivity control by action code: 0 toggles fullscreen and refreshes
 * the screen, 1 seeks to the end, 2 jumps forward through the crop marks, 3 applies a crop mark
 * with false, and any other code toggles play and pause.
 */
package app.media.playback;

import android.view.View;

import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.media.MediaActivity;

/**
 * Click listener for the media controls
 */
public final class MediaControlClickListener implements View.OnClickListener {

    public final int action;
    public final MediaActivity activity;

    /**
     * @param activity MediaActivity instance
     * @param action which click is handled
     */
    public MediaControlClickListener(MediaActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // XOR with true flips the flag; the calls after it then apply the new value to the
                // mode, the controls and the layout.
                activity.fullscreen ^= true;
                activity.applyFullscreenMode();
                activity.updateControls();
                activity.updateLayout();
                return;
            }
            case 1: {
                MediaPlayerViewModel viewModel = (MediaPlayerViewModel) activity.getViewModel();
                viewModel.seekIfPlaying(viewModel.getDuration());
                return;
            }
            case 2: {
                MediaPlayerViewModel viewModel = (MediaPlayerViewModel) activity.getViewModel();
                long current = viewModel.getPosition();
                long target = viewModel.getDuration();
                TrackData trackData = viewModel.trackData;
                if (trackData != null) {
                    // Example: a duration of 10000, a left crop of 1000 and a right crop of 2000
                    // give cropEnd 8000. Position 500 then seeks to 1000, 5000 seeks to 8000, and
                    // 9000 keeps the duration 10000.
                    long cropEnd = target - trackData.getMMediaInfo().getMCropR();
                    // jump forward to the crop start, then to the crop end, else to the end
                    if (current < trackData.getMMediaInfo().getMCropL()) {
                        target = trackData.getMMediaInfo().getMCropL();
                    } else if (current < cropEnd) {
                        target = cropEnd;
                    }
                }
                viewModel.seekIfPlaying(target);
                return;
            }
            case 3: {
                activity.applyCropMark(false);
                return;
            }
            default: {
                activity.onPlayPauseClicked();
                return;
            }
        }
    }
}
