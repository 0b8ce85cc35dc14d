/*
 * Reacts to a prepared player for one of two view models, chosen by the constructor; kind records
 * which one, and viewModel is cast back to match.
 */
package app.media.playback;

import android.media.MediaPlayer;

import app.preview.VideoViewModel;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final Object viewModel;
    public final long startPosition;

    public PlaybackPreparedListener(MediaPlayerViewModel viewModel, long startPosition) {
        kind = 0;
        this.viewModel = viewModel;
        this.startPosition = startPosition;
    }

    public PlaybackPreparedListener(VideoViewModel viewModel, long startPosition) {
        kind = 1;
        this.viewModel = viewModel;
        this.startPosition = startPosition;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0: {
                MediaPlayerViewModel mediaPlayerViewModel = (MediaPlayerViewModel) viewModel;
                // canPlay is posted as not scrubbing, but seekTo then posts false. So canPlay ends
                // false until SeekCompleteListener sets it again.
                mediaPlayerViewModel.canPlay.postValue(!mediaPlayerViewModel.scrubbing);
                mediaPlayerViewModel.seekTo(startPosition);
                return;
            }
            default: {
                VideoViewModel videoViewModel = (VideoViewModel) viewModel;
                if (startPosition == 0L) {
                    videoViewModel.readyState.postValue(Boolean.TRUE);
                }
                videoViewModel.readyState.postValue(Boolean.FALSE);
                MediaPlayer player = videoViewModel.player;
                if (player != null) {
                    // The start position is narrowed to an int for MediaPlayer.seekTo.
                    player.seekTo((int) startPosition);
                }
                return;
            }
        }
    }
}
