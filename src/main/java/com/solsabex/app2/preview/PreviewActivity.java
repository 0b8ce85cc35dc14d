/*
 * Previews one media file named by path, MIME type and name extras. Video plays on a SurfaceView,
 * while any other type shows a tinted placeholder image. A MIME type starting with "video" selects
 * the video branch: a frame load runs on an RxJava io thread and playback is loaded once the
 * surface exists, while other media are loaded at once without a surface. Playback, position,
 * completion and other states live in VideoViewModel and reach this activity through observer
 * objects. The fullscreen flag and position survive recreation through saved state. resizeSurface
 * fits the video into the frame at its own aspect ratio, and refreshControls syncs fullscreen
 * mode, the seek buttons and the play button with the current fields.
 */
package com.solsabex.app2.preview;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.SolsaBex.APP2.R;
import com.google.android.material.snackbar.Snackbar;

import base.BaseActivity;
import base.BaseViewModel;

import kotlin.Lazy;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.effects.ui.ScreenLayoutListener;

import app.preview.FrameLoadTask;
import app.preview.PreviewClickListener;
import app.preview.ExportClickListener;
import app.preview.PreviewObserver;
import app.preview.PlaybackObserver;
import app.preview.VideoViewModel;

import app.ui.BlockCallable;
import app.ui.IgnoringConsumer;
import app.ui.NoOpRunnable;
import kotlin.LazyKt;

/**
 * Acts as the surface callback, so the player is loaded and released with the surface, and as the
 * video size listener, so the views are resized when the stream reports its dimensions.
 */
public final class PreviewActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener {

    private static final String STATE_FULLSCREEN = "STATE_FULLSCREEN";
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String EXTRA_PATH = "EXTRA_PATH";
    private static final String EXTRA_MIME = "EXTRA_MIME";
    private static final String EXTRA_NAME = "EXTRA_NAME";
    public static final int NO_OFFSET = 0;
    /**
     * Both stay null until the first onVideoSizeChanged, and resizeSurface does nothing while
     * either is null.
     */
    public Integer videoHeight;
    public Integer videoWidth;
    public ObjectAnimator mFadeAnimator;
    public android.app.AlertDialog progressDialog;
    public android.view.View mExportView;

    /**
     * Each extra is read once and throws NullPointerException if missing; createIntent supplies
     * all three.
     */
    public final Lazy pathHolder = LazyKt.lazy(() -> {
        String stringExtra = getIntent().getStringExtra(EXTRA_PATH);
        return Objects.requireNonNull(stringExtra);
    });
    public final Lazy mimeHolder = LazyKt.lazy(() -> {
        String stringExtra = getIntent().getStringExtra(EXTRA_MIME);
        return Objects.requireNonNull(stringExtra);
    });
    public final Lazy nameHolder = LazyKt.lazy(() -> {
        String stringExtra = getIntent().getStringExtra(EXTRA_NAME);
        return Objects.requireNonNull(stringExtra);
    });
    /**
     * File length in bytes narrowed to int; File.length gives 0 for a missing file.
     */
    public final Lazy mSizeDelegate = LazyKt.lazy(() -> (int) new File(getPath()).length());
    public boolean fullscreen;
    /**
     * Case-sensitive prefix test: "video/mp4" gives true, "audio/mpeg" or "image/png" give false.
     */
    public final Lazy isVideoHolder = LazyKt.lazy(() -> {
        String mime = (String) mimeHolder.getValue();
        return mime.startsWith("video");
    });
    public boolean playing;
    /**
     * Compared with MediaPlayer.getDuration in refreshControls, so it is in milliseconds like that
     * value.
     */
    public long position;


    public PreviewActivity() { }

    public static Intent createIntent(Context context, String path, String mimeType, String name) {
        return new Intent(context, PreviewActivity.class).putExtra(EXTRA_PATH, path).putExtra(EXTRA_MIME, mimeType).putExtra(EXTRA_NAME, name);
    }

    public final String getPath() {
        return (String) pathHolder.getValue();
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(VideoViewModel.class);
    }

    public final boolean isVideo() {
        return (Boolean) isVideoHolder.getValue();
    }

    /** The play button may fade out only over a video; for other media it is the only control. */
    public final boolean canHideControls() {
        return isVideo();
    }

    @Override
    public void onBackPressed() {
        // findCachedView can return null, so each view is checked before its visibility changes.
        View[] views = {findCachedView(R.id.video)};
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setVisibility(View.GONE);
        }
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * The dialog is dismissed and both export references are cleared whatever the outcome. Only on
     * success is completedState reset to false and a short snackbar shown, since -1 is
     * Snackbar.LENGTH_SHORT.
     */
    public final void setExporting(boolean status) {
        AlertDialog alertDialog = progressDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        progressDialog = null;
        mExportView = null;
        if (status) {
            ((VideoViewModel) getViewModel()).completedState.setValue(Boolean.FALSE);
            Snackbar.make(findCachedView(R.id.frame), R.string.project_export_preview_complete, -1).show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_preview);

        // Restored before any loading below so playback starts from the saved position and
        // refreshControls applies the saved fullscreen mode.
        if (savedInstanceState != null) {
            fullscreen = savedInstanceState.getBoolean(STATE_FULLSCREEN);
            position = savedInstanceState.getLong(STATE_POSITION);
        }

        findCachedView(R.id.fullscreen).setOnClickListener(new PreviewClickListener(this, 0));
        findCachedView(R.id.seek_start).setOnClickListener(new ExportClickListener(this, 0));
        findCachedView(R.id.seek_end).setOnClickListener(new PreviewClickListener(this, 1));
        findCachedView(R.id.save).setOnClickListener(new ExportClickListener(this, 1));
        findCachedView(R.id.button_play).setOnClickListener(new PreviewClickListener(this, 2));
        findCachedView(R.id.video).setOnClickListener(new ExportClickListener(this, 2));
        findCachedView(R.id.frame).addOnLayoutChangeListener(new ScreenLayoutListener(this));


        VideoViewModel viewModel = (VideoViewModel) getViewModel();
        viewModel.readyState.observe(this, new PreviewObserver(this, 2));
        viewModel.playingState.observe(this, new PlaybackObserver(this, 2));
        viewModel.positionState.observe(this, new PreviewObserver(this, 3));
        viewModel.thumbnailState.observe(this, new PreviewObserver(this, 0));
        viewModel.pickedUriState.observe(this, new PlaybackObserver(this, 0));
        viewModel.codeState.observe(this, new PreviewObserver(this, 1));
        viewModel.completedState.observe(this, new PlaybackObserver(this, 1));
        // Starts from the view model's current state, which outlives recreation, and defaults to
        // false when it has no value yet.
        Boolean value = viewModel.playingState.getValue();
        playing = value == null ? false : value.booleanValue();

        if (isVideo()) {
            VideoViewModel previewViewModel = (VideoViewModel) getViewModel();
            String path = getPath();
            long startPosition = position;
            FrameLoadTask task = new FrameLoadTask(previewViewModel, path, startPosition);
            BlockCallable action = new BlockCallable(task);
            // Runs on Schedulers.io to keep the frame load off the main thread, with the
            // subscription handlers passed in place of callbacks.
            new io.reactivex.internal.operators.completable.CompletableFromCallable(action).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(NoOpRunnable.INSTANCE, IgnoringConsumer.INSTANCE);
            
            ((SurfaceView) findCachedView(R.id.video)).getHolder().addCallback(this);
            
            // The surface is made visible after the callback is registered, so surfaceCreated
            // fires and loads the video.
            View[] views = {findCachedView(R.id.video)};
            for (View view : views) {
                if (view == null) {
                    continue;
                }
                view.setVisibility(View.VISIBLE);
            }
        } else {
            VideoViewModel previewViewModel = (VideoViewModel) getViewModel();
            String path = getPath();
            // Without a surface, the view model gets null for the size listener and the holder.
            previewViewModel.loadVideo(path, position, null, null);
            
            View[] views = {findCachedView(R.id.image)};
            for (View view : views) {
                if (view == null) {
                    continue;
                }
                view.setVisibility(View.VISIBLE);
            }
            ((ImageView) findCachedView(R.id.image)).setImageResource(R.drawable.vd_effect_background_audio);
            ((ImageView) findCachedView(R.id.image)).setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.commonColorTextActionBar50), PorterDuff.Mode.SRC_IN);
            findCachedView(R.id.image).setAlpha(0.1F);
        }
        
        // Runs last so the restored fullscreen flag, position and playing state are reflected once
        // the views exist.
        refreshControls();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putBoolean(STATE_FULLSCREEN, fullscreen);
        // Position is saved so a recreated activity reloads from the same point.
        outState.putLong(STATE_POSITION, position);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The view model's togglePlayback flips the state, so it is called only while playing,
        // which pauses on stop and never starts playback.
        if (Boolean.TRUE.equals(((VideoViewModel) getViewModel()).playingState.getValue())) {
            ((VideoViewModel) getViewModel()).togglePlayback();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        resizeSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    /**
     * Every time the surface is recreated, the video is reloaded from the current position, with
     * this activity as the size listener.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        VideoViewModel previewViewModel = (VideoViewModel) getViewModel();
        String path = getPath();
        previewViewModel.loadVideo(path, position, this, surfaceHolder);
    }

    /**
     * The player is tied to the surface's life; a later surfaceCreated loads a new one.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        ((VideoViewModel) getViewModel()).releasePlayer();
    }

    public final void togglePlayback() {
        if (isVideo()) {
            // For video, the image view over the surface is hidden before playback toggles so the
            // surface shows.
            View[] views = {findCachedView(R.id.image)};
            for (View view : views) {
                if (view == null) {
                    continue;
                }
                view.setVisibility(View.GONE);
            }
        }
        
        ((VideoViewModel) getViewModel()).togglePlayback();
    }

    // Fits the video and image views into the frame, keeping the video's aspect ratio
    public final void resizeSurface() {
        // A zero frame height means the frame is not laid out yet, and dividing by it would give
        // an invalid ratio; a later layout or size change calls this again.
        if (findCachedView(R.id.frame).getHeight() != 0) {
            if (videoWidth != null) {
                if (videoHeight != null) {
                    ViewGroup.LayoutParams params = findCachedView(R.id.video).getLayoutParams();

                    Integer num = videoWidth;
                    Objects.requireNonNull(num);
                    float f1 = num.intValue();
                    num = videoHeight;
                    Objects.requireNonNull(num);
                    float f2 = num.intValue();
                    float videoRatio = f1 / f2;

                    float f3 = findCachedView(R.id.frame).getWidth();
                    float f4 = findCachedView(R.id.frame).getHeight();
                    // Frame 1080x1920 (ratio 0.5625) with video 1920x1080 (ratio 1.78) fits the
                    // width: 1080 wide, 1080/1.78 = 607 high. Frame 1920x1080 with video 720x1280
                    // fits the height: 1080 high, 1080*0.5625 = 607 wide.
                    boolean isFitWidth = (f3 / f4) < videoRatio;

                    if (isFitWidth) {
                        params.width = findCachedView(R.id.frame).getWidth();
                        params.height = (int) (findCachedView(R.id.frame).getWidth() / videoRatio);
                    } else {
                        params.width = (int) (findCachedView(R.id.frame).getHeight() * videoRatio);
                        params.height = findCachedView(R.id.frame).getHeight();
                    }
                    
                    findCachedView(R.id.video).setLayoutParams(params);
                    // The image receives the same LayoutParams object, so it covers exactly the
                    // video's area.
                    findCachedView(R.id.image).setLayoutParams(params);
                }
            }
        }

    }


    /**
     * With no player the duration is 0, so seek_end is hidden; seek_start shows once position is
     * above 0. INVISIBLE keeps the buttons' space so the layout does not shift.
     */
    public final void refreshControls() {
        if (fullscreen) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }

        MediaPlayer player = ((VideoViewModel) getViewModel()).player;
        long duration = player == null ? 0L : player.getDuration();
        boolean showPrevious = position > 0L;
        boolean showNext = position < duration;

        View[] startViews = {findCachedView(R.id.seek_start)};
        for (View view : startViews) {
            if (view == null) {
                continue;
            }
            view.setVisibility(showPrevious ? View.VISIBLE : View.INVISIBLE);
        }
        View[] endViews = {findCachedView(R.id.seek_end)};
        for (View view : endViews) {
            if (view == null) {
                continue;
            }
            view.setVisibility(showNext ? View.VISIBLE : View.INVISIBLE);
        }
        boolean isActive = playing;
        // The activated state lets the play button's drawable show play or pause from the playing
        // field.
        findCachedView(R.id.button_play).setActivated(isActive);
    }

    public View findCachedView(int id) {
        Map<Integer, View> cache = viewCache;
        View e = cache.get(id);
        if (e == null) {
            e = getDelegate().findViewById(id);
            if (e == null) { e = null; }
            else { cache.put(id, e); }
        }
        return e;
    }

    /**
     * Filled only by findCachedView with views that were found, keyed by view id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
}
