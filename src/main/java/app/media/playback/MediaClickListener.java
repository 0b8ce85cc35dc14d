/*
 * Dispatches a click on a MediaActivity view by the action code fixed at construction: 0 opens the
 * settings screen for the current media info, 1 seeks to the start, 2 jumps backward through the
 * crop marks, 3 applies a crop mark with true, and any other code toggles play and pause. Seeks go
 * through seekIfPlaying, so they do nothing until the player can play.
 */
package app.media.playback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.UiHelper;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.media.MediaActivity;
import com.solsabex.app2.media.settings.MediaSettingsActivity;

/**
 * Click listener used by MediaActivity
 */
public final class MediaClickListener implements View.OnClickListener {

    public final int action;
    public final MediaActivity activity;

    /**
     * @param activity MediaActivity instance
     * @param action which click is handled
     */
    public MediaClickListener(MediaActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        long target = 0L;
        switch (action) {
            case 0: {
                TrackData trackData =
                        ((MediaPlayerViewModel) activity.getViewModel()).trackData;
                MediaInfo mediaInfo;
                if (trackData == null) {
                    mediaInfo = null;
                } else {
                    mediaInfo = trackData.getMMediaInfo();
                }
                // With no track data or no media info, the click does nothing.
                if (mediaInfo != null) {
                    UiHelper.ViewAnimator companion = UiHelper.viewAnimator;
                    final Intent intent = new Intent(activity,
                            MediaSettingsActivity.class);

                    // The bundle carries MediaInfo's class loader for the parcelable and is nested
                    // in the intent as a single extra.
                    final Bundle bundle = new Bundle(
                            MediaInfo.class.getClassLoader());

                    bundle.putParcelable("EXTRA_MEDIA_INFO", mediaInfo);

                    intent.putExtra("EXTRA_BUNDLE_EXTRA_MEDIA_INFO", bundle);
                    // Starts the settings screen through the shared-element helper, passing 1000.
                    companion.startWithSharedElements(activity, intent, 1000);
                }
                return;
            }
            case 1: {
                ((MediaPlayerViewModel) activity.getViewModel()).seekIfPlaying(0L);
                return;
            }
            case 2: {
                MediaPlayerViewModel viewModel = (MediaPlayerViewModel) activity.getViewModel();
                TrackData trackData = viewModel.trackData;
                if (trackData != null) {
                    long current = viewModel.getPosition();
                    long duration = viewModel.getDuration();
                    // Example: a duration of 10000, a left crop of 1000 and a right crop of 2000
                    // give cropEnd 8000. Position 9000 then seeks to 8000, 5000 seeks to 1000, and
                    // 500 keeps target 0.
                    long cropEnd = duration - trackData.getMMediaInfo().getMCropR();
                    // jump back to the crop end, then to the crop start, else to the beginning
                    if (current > cropEnd) {
                        target = cropEnd;
                    } else if (current > trackData.getMMediaInfo().getMCropL()) {
                        target = trackData.getMMediaInfo().getMCropL();
                    }
                }
                viewModel.seekIfPlaying(target);
                return;
            }
            case 3: {
                activity.applyCropMark(true);
                return;
            }
            default: {
                activity.onPlayPauseClicked();
                return;
            }
        }
    }
}
