/*
 * Drives video preview playback through one MediaPlayer and publishes readiness, play state,
 * position, a picked URI and other values as LiveData for the UI. loadVideo releases any earlier
 * player, builds a new one on the given SurfaceHolder and prepares it asynchronously; the
 * prepared, seek-complete and completion listeners each receive this model. togglePlayback and
 * seekTo act only while readyState is true, and a seek sets it to false. While playing, a Timer
 * fires every 100 ms. onCleared disposes the export, stops the timer and releases the player.
 */
package app.preview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import androidx.lifecycle.MutableLiveData;

import di.AppComponent;

import io.reactivex.disposables.Disposable;

import errors.ErrorReporter;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Timer;

import app.media.ContentFileHandle;

import app.media.playback.PlaybackPreparedListener;

import kotlin.jvm.internal.Intrinsics;

import util.Closeables;

public final class VideoViewModel extends ErrorReporter {
    /**
     * Gate for togglePlayback and seekTo: both return unless the value is exactly true, so a null
     * value before the first post counts as not ready.
     */
    public final MutableLiveData<Boolean> readyState = new MutableLiveData<>();

    public final MutableLiveData<Boolean> playingState = new MutableLiveData<>();

    public final MutableLiveData<Long> positionState = new MutableLiveData<>();

    public final MutableLiveData<Bitmap> thumbnailState = new MutableLiveData<>();

    public final MutableLiveData<Uri> pickedUriState = new MutableLiveData<>();

    public final MutableLiveData<Integer> codeState = new MutableLiveData<Integer>();

    public final MutableLiveData<Boolean> completedState = new MutableLiveData<>();

    public MediaPlayer player;

    public Timer progressTimer;

    public Disposable exportDisposable;

    public VideoViewModel(final Application app) {
        super(app);
        // Starts as the shared no-op disposable, so onCleared can dispose it without a null check.
        this.exportDisposable = EmptyDisposable.INSTANCE;
        mAdManager = ((AppComponent) this.getServices()).adManager.get();
        this.init();
    }

    public final void togglePlayback() {
        // postValue hands the value to the main thread later, so a readiness change posted just
        // before this call may not be visible yet.
        if (Intrinsics.areEqual(this.readyState.getValue(), Boolean.TRUE) == false) {
            return;
        }
        MediaPlayer current;
        if (player != null && (current = player) != null && current.isPlaying()) {
            this.pausePlayback();
        } else {
            this.playingState.postValue(true);
            if (player != null) {
                MediaPlayer mediaPlayer = player;
                mediaPlayer.start();
            }

            // Cancelling first keeps repeated toggles from stacking timers; the new timer first
            // fires after 100 ms and then every 100 ms.
            this.cancelTimer();
            progressTimer = new Timer();
            progressTimer.schedule(new ProgressTimerTask(this), 100L, 100L);
        }
    }

    public final void seekTo(long position) {
        if (Intrinsics.areEqual(this.readyState.getValue(), Boolean.TRUE) != true) {
            return;
        }
        // Pausing posts playingState false and stops the timer; readiness is then dropped, so
        // toggles and seeks are ignored until readyState is posted true again.
        this.pausePlayback();
        this.readyState.postValue(false);
        if (player != null) {
            MediaPlayer current = player;
            current.seekTo((int) position);
        }

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.loadOrShowAd();
        // -1 is Activity.RESULT_OK; the URI is posted only for request code 1000 with an intent
        // present, while the ad call above runs for every result.
        if (requestCode == 1000 && resultCode == -1 && data != null) {
            this.pickedUriState.postValue(data.getData());
        }

    }

    public final void loadVideo(final String path, final long startPosition, MediaPlayer.OnVideoSizeChangedListener listener, SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.releasePlayer();
        ContentFileHandle handle = new ContentFileHandle(this.getApp(), Uri.parse(path));
        Throwable failure = null;
        MediaPlayer p = null;

        try {
            p = new MediaPlayer();
            p.setOnVideoSizeChangedListener(listener);
            // prepareAsync below returns before the player is ready, so the start position travels
            // with the prepared listener.
            p.setOnPreparedListener(new PlaybackPreparedListener(this, startPosition));
            p.setOnSeekCompleteListener(new SeekCompleteListener(this));
            p.setOnCompletionListener(new CompletionListener(this));
            p.setDisplay(holder);
            // For a handle marked isFile, startOffset and length select a byte range of the
            // descriptor; otherwise the whole descriptor is the source.
            if (handle.isFile) {
                p.setDataSource(handle.getFileDescriptor(), handle.startOffset, handle.length);
            } else {
                p.setDataSource(handle.getFileDescriptor());
            }

            p.prepareAsync();
            // Assigned only after prepareAsync returns, so a failed load leaves player null, as
            // releasePlayer cleared it, instead of holding a half-built instance.
            this.player = p;
        } catch (Throwable error) {
            failure = error;
            if (p != null) {
                p.release();
            }
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends here.
            throw sneakyThrow(error);
        } finally {
            // The handle is closed in every case, passing along the failure if there was one
            Closeables.closeQuietly(handle, failure);
        }
    }

    /**
     * Shares its monitor with updatePosition, so a position read through that method never
     * overlaps this release.
     */
    public final synchronized void releasePlayer() {
        if (this.player != null) {
            MediaPlayer current = this.player;
            current.release();
        }

        this.player = null;
    }

    public final void cancelTimer() {
        if (this.progressTimer != null) {
            Timer timer = this.progressTimer;
            // A cancelled Timer rejects new tasks, so the field is cleared and the next schedule
            // builds a fresh Timer.
            this.progressTimer.cancel();
            timer.purge();
        }

        this.progressTimer = null;
    }

    public final void pausePlayback() {
        MediaPlayer current;
        // Acts only while actually playing, so a call while paused posts nothing.
        if (player != null && (current = player) != null && current.isPlaying()) {
            if (player != null) {
                MediaPlayer mediaPlayer = player;
                mediaPlayer.pause();
            }

            this.playingState.postValue(false);
            this.cancelTimer();
        }
    }

    public final synchronized void updatePosition() {
        MediaPlayer current = player;
        // Posts 0 when there is no player, for example after releasePlayer.
        this.positionState.postValue(current == null ? 0L : (long) current.getCurrentPosition());
    }

    @Override
    public void onCleared() {
        super.onCleared();
        this.exportDisposable.dispose();
        this.cancelTimer();
        this.releasePlayer();
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
