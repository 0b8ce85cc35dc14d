/*
 * At the end of playback, stops position polling, marks playback as stopped, pins the position to
 * the duration so the display shows the end, and signals completion.
 */
package app.media.playback;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayerViewModel viewModel;

    public PlaybackCompletionListener(MediaPlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        viewModel.stopTimer();
        viewModel.playing.postValue(Boolean.FALSE);
        viewModel.position.postValue(viewModel.getDuration());
        viewModel.completion.postValue(Boolean.TRUE);
    }
}
