/*
 * Reacts to the media player reaching its end by posting a stopped playing state, stopping the
 * progress timer and refreshing the position one last time.
 */
package app.preview;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoViewModel viewModel;

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoViewModel viewModel = this.viewModel;
        viewModel.playingState.postValue(Boolean.FALSE);
        viewModel.cancelTimer();
        viewModel.updatePosition();
    }

    public CompletionListener(VideoViewModel videoViewModel) {
        this.viewModel = videoViewModel;
    }
}
