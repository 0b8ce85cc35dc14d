/*
 * Owns one MediaPlayer for the current track and publishes its state through LiveData fields.
 * prepare builds the player asynchronously, and the prepared and seek-complete listeners set
 * canPlay; togglePlayback and seekIfPlaying act only while canPlay is true. While playing, a Timer
 * task polls the position every 60 ms, and pausing, completion and clearing stop it. The thumbnail
 * and waveform drawers are created lazily for the track and are cleared along with the player in
 * onCleared.
 */
package app.media.playback;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import androidx.lifecycle.MutableLiveData;

import app.media.AudioTrackDrawer;
import app.media.ContentFileHandle;
import app.media.VideoTrackDrawer;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.views.MarkScrollView;
import di.AppComponent;
import errors.ErrorReporter;
import java.util.Timer;
import util.Closeables;

/**
 * View model driving media playback
 */
public final class MediaPlayerViewModel extends ErrorReporter implements MarkScrollView.ScrollObserver {

    /**
     * True only while the player is prepared and no seek is pending. seekTo posts false, and
     * SeekCompleteListener posts it back unless the user is scrubbing.
     */
    public final MutableLiveData<Boolean> canPlay = new MutableLiveData<>();
    public final MutableLiveData<Boolean> playing = new MutableLiveData<>();
    public final MutableLiveData<Long> position = new MutableLiveData<>();
    public final MutableLiveData<Float> speedData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> dragging = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Bitmap> frame = new MutableLiveData<>();
    /** Index of the ad slot, as the screens read it (the ad stays hidden until it is posted). */
    public final MutableLiveData<Integer> status = pendingIndex;
    /** Posted when playback reaches the end. */
    public final MutableLiveData<Boolean> completion = new MutableLiveData<>();
    /** Posted by the channel drawers when new thumbnails or samples are ready. */
    public final MutableLiveData<Boolean> redraw = new MutableLiveData<>();

    /**
     * Null until prepare succeeds, and null again after releasePlayer.
     */
    public MediaPlayer mediaPlayer;
    public AudioTrackDrawer frameCache;
    public VideoTrackDrawer thumbnailCache;
    public Timer positionTimer;
    public TrackData trackData;

    /**
     * The current scale, kept within 0.001 to 4 by onScaleChanged, which posts only actual changes
     * to speedData.
     */
    public float speed = 0.5F;
    /**
     * Set by the scroll callbacks. While true, the prepared and seek-complete listeners leave
     * canPlay false, so togglePlayback cannot start playback mid-drag.
     */
    public boolean scrubbing;

    // eight density-independent pixels in screen pixels
    public final float thumbSize = getApp().getResources().getDisplayMetrics().density * 8F;

    /**
     * @param app Application instance
     */
    public MediaPlayerViewModel(Application app) {
        super(app);
        mAdManager = ((AppComponent) getServices()).adManager.get();

        // do basic initialization
        registerListener();
    }

    /**
     * Starts or pauses playback once the player is ready.
     */
    public final void togglePlayback() {
        // Does nothing until the player is prepared and no seek is pending.
        if (Boolean.TRUE.equals(canPlay.getValue())) {
            final MediaPlayer mediaPlayer = this.mediaPlayer;
            final boolean isPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
            if (isPlaying) {
                pausePlayback();
            } else {
                playing.postValue(Boolean.TRUE);

                final MediaPlayer mediaPlayer1 = this.mediaPlayer;
                if (mediaPlayer1 != null) {
                    mediaPlayer1.start();
                }

                // Cancelling any earlier timer first keeps a single poller; the new one posts the
                // position at once and then every 60 ms.
                stopTimer();
                Timer timer = new Timer();
                positionTimer = timer;
                timer.schedule(new PositionUpdateTask(this), 0L, 60L);
            }
        }
    }

    /**
     * @param position Playback position (in milliseconds)
     * @param listener OnVideoSizeChangedListener instance
     * @param surfaceHolder MediaPlayer valid surface holder
     */
    public final void prepare(long position,
                              MediaPlayer.OnVideoSizeChangedListener listener,
                              SurfaceHolder surfaceHolder) {
        TrackData localTrackData = this.trackData;
        // Without track data there is nothing to load, and the current player is left as it is.
        if (localTrackData == null) {
            return;
        }

        // The old player is released before a new one is built, so only one exists at a time.
        releasePlayer();

        final ContentFileHandle contentFileHandle = new ContentFileHandle(getApp(),
                Uri.parse(localTrackData.getMMediaInfo().getMContent()));

        MediaPlayer mediaPlayer1 = null;
        try {
            mediaPlayer1 = new MediaPlayer();
            mediaPlayer1.setOnVideoSizeChangedListener(listener);
            // When preparation finishes, this listener sets canPlay and seeks to the given
            // position.
            mediaPlayer1.setOnPreparedListener(new PlaybackPreparedListener(this, position));
            mediaPlayer1.setOnSeekCompleteListener(new SeekCompleteListener(this));
            mediaPlayer1.setOnCompletionListener(new PlaybackCompletionListener(this));
            mediaPlayer1.setDisplay(surfaceHolder);

            if (contentFileHandle.isFile) {
                mediaPlayer1.setDataSource(
                        contentFileHandle.getFileDescriptor(),
                        contentFileHandle.startOffset,
                        contentFileHandle.length);
            } else {
                mediaPlayer1.setDataSource(contentFileHandle.getFileDescriptor());
            }
            // Preparation is asynchronous; the player is stored only after every setup call has
            // succeeded.
            mediaPlayer1.prepareAsync();
            mediaPlayer = mediaPlayer1;
        } catch (Throwable e) {
            // On failure, the half-built player is released, the handle is closed with the cause,
            // and the throwable is rethrown unchecked.
            if (mediaPlayer1 != null) {
                mediaPlayer1.release();
            }
            Closeables.close(contentFileHandle, e);
            throw MediaPlayerViewModel.<RuntimeException>sneakyThrow(e);
        }

        // On success, the handle is closed once the data source is set.
        Closeables.close(contentFileHandle, null);
    }

    public final void releasePlayer() {
        final MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        this.mediaPlayer = null;
    }

    /**
     * Stops the position update timer.
     */
    public final void stopTimer() {
        final Timer timer = positionTimer;
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        positionTimer = null;
    }

    public final void pausePlayback() {
        final MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            final MediaPlayer mediaPlayer1 = this.mediaPlayer;
            if (mediaPlayer1 != null) {
                mediaPlayer1.pause();
            }

            playing.postValue(Boolean.FALSE);
            stopTimer();
        }
    }

    /**
     * @param position Playback position
     */
    public final void seekTo(long position) {
        canPlay.postValue(Boolean.FALSE);

        final MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            // The long position is narrowed to the int that MediaPlayer.seekTo takes.
            mediaPlayer.seekTo((int) position);
        }
    }

    public final long getDuration() {
        final MediaPlayer mediaPlayer = this.mediaPlayer;
        // Example: with no player, a track duration of 42000 returns 42000; with neither a player
        // nor track data, the result is 0.
        final Long durationLong = mediaPlayer == null ? null : (long) mediaPlayer.getDuration();

        return durationLong == null ? trackData == null ? 0L : trackData.getMDuration() : durationLong;
    }

    public final long getPosition() {
        final MediaPlayer mediaPlayer = this.mediaPlayer;
        return mediaPlayer == null ? 0L : (long) mediaPlayer.getCurrentPosition();
    }

    /** Starts the ad slot of the screen. */
    public final void observeState() {
        loadOrShowAd();
    }

    /** Thumbnail drawer of the video channel, created on first use for the current track. */
    public final VideoTrackDrawer getVideoDrawer() {
        // Returns null while no track data is set and no drawer has been created.
        if (thumbnailCache == null && trackData != null) {
            thumbnailCache = new VideoTrackDrawer(getApp(), trackData, redraw);
        }
        return thumbnailCache;
    }

    /** Waveform drawer of the audio channel, created on first use for the current track. */
    public final AudioTrackDrawer getAudioDrawer() {
        if (frameCache == null && trackData != null) {
            frameCache = new AudioTrackDrawer(getApp(), trackData, redraw);
        }
        return frameCache;
    }

    /**
     * @param position If the player is ready then pause and seek to position
     */
    public final void seekIfPlaying(long position) {
        // Ignored while canPlay is not true. Otherwise playback pauses, which also stops the
        // timer, and the seek keeps canPlay false until it completes.
        if (Boolean.TRUE.equals(canPlay.getValue())) {
            pausePlayback();
            seekTo(position);
        }
    }

    @Override
    public void onPositionChanged(long position, boolean scrubbing) {
        this.scrubbing = scrubbing;

        pausePlayback();
        // Example: -50 seeks to 0, and 12000 on a 10000 duration seeks to 10000. Unlike
        // seekIfPlaying, this runs even while canPlay is false.
        seekTo(Math.min(Math.max(position, 0L), getDuration()));
    }

    @Override
    public void onScaleChanged(float speed, boolean scrubbing) {
        this.scrubbing = scrubbing;
        // The drag flag is posted on every call, even when the speed does not change.
        this.dragging.postValue(scrubbing);

        // Example: 5 becomes 4 and 0 becomes 0.001; the clamped value replaces the parameter for
        // the comparison below.
        speed = Math.min(Math.max(speed, 0.001F), 4F);

        if (this.speed != speed) {
            this.speed = speed;
            speedData.postValue(speed);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();

        // The timer stops before the player is released, so no further polls reach the player; the
        // drawers' caches are then cleared.
        stopTimer();
        releasePlayer();

        final VideoTrackDrawer thumbnailCache = this.thumbnailCache;
        if (thumbnailCache != null) {
            thumbnailCache.clear();
        }

        final AudioTrackDrawer frameCache = this.frameCache;
        if (frameCache != null) {
            frameCache.clear();
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable propagates as it is; the
        // declared return type lets the caller write throw.
        throw (T) thrown;
    }
}
