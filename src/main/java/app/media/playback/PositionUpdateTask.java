/*
 * Timer task that posts the player's current position from the timer thread; any throwable is
 * dropped so the Timer keeps running.
 */
package app.media.playback;

import java.util.TimerTask;

public final class PositionUpdateTask extends TimerTask {
    public final MediaPlayerViewModel viewModel;

    public PositionUpdateTask(MediaPlayerViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        try {
            viewModel.position.postValue(viewModel.getPosition());
        } catch (Throwable ignored) {
        }
    }
}
