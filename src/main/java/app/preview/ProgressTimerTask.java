/*
 * Timer task that refreshes the view model's playback position each time it runs.
 */
package app.preview;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
    public final VideoViewModel viewModel;

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        // Failures on the timer thread are ignored
        try {
            this.viewModel.updatePosition();
        } catch (Throwable unused) {
        }
    }

    public ProgressTimerTask(VideoViewModel videoViewModel) {
        this.viewModel = videoViewModel;
    }
}
