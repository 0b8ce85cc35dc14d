/*
 * Once the player finishes a seek, refreshes the reported position and posts ready as true;
 * postValue lets this run off the main thread.
 */
package app.preview;

import android.media.MediaPlayer;

public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final VideoViewModel viewModel;

    @Override // android.media.MediaPlayer.OnSeekCompleteListener
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        VideoViewModel viewModel = this.viewModel;
        viewModel.updatePosition();
        viewModel.readyState.postValue(Boolean.TRUE);
    }

    public SeekCompleteListener(VideoViewModel videoViewModel) {
        this.viewModel = videoViewModel;
    }
}
