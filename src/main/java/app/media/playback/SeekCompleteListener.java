/*
 * After a seek, re-enables playback unless the user is scrubbing, and posts the position the
 * player reached.
 */
package app.media.playback;

import android.media.MediaPlayer;

public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final MediaPlayerViewModel viewModel;

    public SeekCompleteListener(MediaPlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        viewModel.canPlay.postValue(!viewModel.scrubbing);
        viewModel.position.postValue(viewModel.getPosition());
    }
}
