/*
 * Runs the project editor screen. It wires the toolbar buttons and floating action buttons to
 * click listeners, observes many LiveData fields of the EditorFragment view model, and starts
 * loading the project named in the launch intent on an I/O thread. The hidden-preview and
 * fullscreen flags survive recreation through the saved-state bundle. updateControls turns those
 * flags and the view model's current values into button visibility, enabled state and alpha.
 * updateAdVisibility attaches or detaches the ad observers depending on whether a dialog is set,
 * and findCachedView memoizes the view lookups that all of these methods use.
 */
package com.solsabex.app2.project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.SolsaBex.APP2.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.TrackData;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.editor.EditorFragment;
import app.editor.ThumbnailRenderer;
import app.editor.ProjectActivityObserver;
import app.editor.ProjectLoadAction;
import app.editor.ProjectMenuClickListener;
import app.editor.ProjectObserver2;
import app.editor.ProjectToolbarClickListener;
import app.editor.TrackTimeline;

import kotlin.Unit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import base.BaseActivity;
import base.BaseViewModel;

import app.ui.AnimationEndCallback;
import app.ui.BlockCallable;
import app.ui.NoOpRunnable;
import app.ui.UiHelper;

import kotlin.jvm.functions.Function0;

import collections.ActivityHost;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.internal.operators.completable.CompletableFromCallable;

public final class ProjectActivity extends BaseActivity {
    /**
     * Holds the factory that callers use to build this activity's launch intent.
     */
    public static final Companion Companion = new Companion(null);

    public View previewView;
    /**
     * Looked up in onCreate and passed to the background project load.
     */
    public View tracksView;
    /**
     * Assigned in onCreate. updateAdVisibility and updateControls both throw Kotlin's
     * UninitializedPropertyAccessException if it is still null when they run.
     */
    public NativeAdView adView;
    /**
     * While this is non-null, updateAdVisibility removes the ad observers and the ad view is set
     * to GONE.
     */
    public AlertDialog dialog;
    // True while the ad observers are not attached.
    public boolean observersDetached = true;
    /**
     * Restored in onCreate and saved again in onSaveInstanceState. When it is true, updateControls
     * hides the preview frame even while playback is on.
     */
    public boolean isPreviewHidden;
    /**
     * Restored and saved like isPreviewHidden. It selects enterFullscreen or exitFullscreen in
     * updateControls, forces the ad to hide, and makes updateFabVisibility hide every floating
     * action button.
     */
    public boolean isFullscreen;
    /**
     * Flipped by toggleFabMenu. updateFabVisibility shows the two small buttons again only while
     * this is true.
     */
    public boolean isFabMenuOpen;
    /**
     * Computed once in onCreate from the current configuration's orientation.
     */
    public boolean isLandscape;

    /**
     * Backing store for findCachedView, keyed by resource id. Only lookups that found a view are
     * stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(EditorFragment.class);
    }

    /**
     * Looks the view up through the activity delegate on the first request and serves later
     * requests from viewCache. A lookup that finds nothing is not cached and is retried on every
     * call. Callers cast the result without a null check.
     */
    public View findCachedView(int resourceId) {
        View view = viewCache.get(resourceId);
        if (view == null) {
            View foundView = getDelegate().findViewById(resourceId);
            if (foundView != null) {
                viewCache.put(resourceId, foundView);
            }
            view = foundView;
        }
        return view;
    }

    public boolean unusedFlag;
    public int unusedCountA;
    public int unusedCountB;
    public View unusedView;

    @Override
    public void onBackPressed() {
        // Closes the editor's player if one exists and commits the viewport with false before
        // forwarding the press to the dispatcher, so this cleanup runs before the default back
        // handling.
        ThumbnailRenderer player = ((EditorFragment) this.getViewModel()).player;
        if (player != null) {
            player.close();
        }
        ((EditorFragment) this.getViewModel()).commitViewport(false);
        getOnBackPressedDispatcher().onBackPressed();
        return;
    }

    @Override
    public void onCreate(Bundle extraData) {
        super.onCreate(extraData);
        setContentView(R.layout.activity_project);

        // On a first launch extraData is null, so both flags keep their false defaults.
        if (extraData != null) {
            isPreviewHidden = extraData.getBoolean("STATE_NO_PREVIEW");
            isFullscreen = extraData.getBoolean("STATE_FULLSCREEN");
        }

        // Read only here, from the configuration current at creation time.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        previewView = findViewById(R.id.preview);
        tracksView = findViewById(R.id.tracks);

        adView = findViewById(R.id.ad);

        // Each button gets a ProjectMenuClickListener or a ProjectToolbarClickListener together
        // with an integer index. The two classes are given overlapping indices, so a handler is
        // identified by its class and index together, not by the index alone.
        ImageView previewFullscreenButton = (ImageView)findCachedView(R.id.preview_fullscreen);
        previewFullscreenButton.setOnClickListener(new ProjectMenuClickListener(this, 0));
        ImageView previewVisibilityButton = (ImageView)findCachedView(R.id.preview_visibility);
        previewVisibilityButton.setOnClickListener(new ProjectToolbarClickListener(this, 0));
        ImageView playSceneButton = (ImageView)findCachedView(R.id.preview_play_scene);
        playSceneButton.setOnClickListener(new ProjectMenuClickListener(this, 1));
        ImageView exportButton = (ImageView)findCachedView(R.id.project_export);
        exportButton.setOnClickListener(new ProjectMenuClickListener(this, 2));
        ImageView projectSettingsButton = (ImageView)findCachedView(R.id.project_settings);
        projectSettingsButton.setOnClickListener(new ProjectToolbarClickListener(this, 1));
        ImageView prevFrameButton = (ImageView)findCachedView(R.id.preview_prev_frame);
        prevFrameButton.setOnClickListener(new ProjectMenuClickListener(this, 3));
        ImageView nextFrameButton = (ImageView)findCachedView(R.id.preview_next_frame);
        nextFrameButton.setOnClickListener(new ProjectToolbarClickListener(this, 2));
        FloatingActionButton addEffectFab = (FloatingActionButton)findCachedView(R.id.fab_add_effect);
        addEffectFab.setOnClickListener(new ProjectMenuClickListener(this, 4));
        FloatingActionButton addMediaFab = (FloatingActionButton)findCachedView(R.id.fab_add_media);
        addMediaFab.setOnClickListener(new ProjectToolbarClickListener(this, 3));
        FloatingActionButton fabButton = (FloatingActionButton)findCachedView(R.id.fab);
        fabButton.setOnClickListener(new ProjectMenuClickListener(this, 5));

        // Every observer below is bound to this activity's lifecycle. LiveData therefore delivers
        // values only while the activity is started and drops the observer when the activity is
        // destroyed. As with the click listeners, the observer class and its index together pick
        // the handler.
        EditorFragment editor = (EditorFragment) this.getViewModel();

        LiveData playingLiveData = editor.playing;
        playingLiveData.observe(this, new ProjectActivityObserver(this, 0));

        LiveData canRedoLiveData = editor.canRedo;
        canRedoLiveData.observe(this, new ProjectObserver2(this, 0));

        LiveData idleLiveData = editor.idle;
        idleLiveData.observe(this, new ProjectObserver2(this, 5));

        LiveData previewBitmapLiveData = editor.previewBitmap;
        previewBitmapLiveData.observe(this, new ProjectActivityObserver(this, 1));

        LiveData frameInfoLiveData = editor.frameInfo;
        frameInfoLiveData.observe(this, new ProjectObserver2(this, 1));

        LiveData canSeekBackLiveData = editor.canSeekBack;
        canSeekBackLiveData.observe(this, new ProjectObserver2(this, 2));

        LiveData canSeekForwardLiveData = editor.canSeekForward;
        canSeekForwardLiveData.observe(this, new ProjectActivityObserver(this, 3));

        LiveData sessionActiveLiveData = editor.sessionActive;
        sessionActiveLiveData.observe(this, new ProjectObserver2(this, 3));

        LiveData hasSelectionLiveData = editor.hasSelection;
        hasSelectionLiveData.observe(this, new ProjectActivityObserver(this, 4));

        LiveData loadingLiveData = editor.loading;
        loadingLiveData.observe(this, new ProjectActivityObserver(this, 5));

        LiveData scrollRatioLiveData = editor.scrollRatio;
        scrollRatioLiveData.observe(this, new ProjectObserver2(this, 7));

        LiveData zoomRatioLiveData = editor.zoomRatio;
        zoomRatioLiveData.observe(this, new ProjectActivityObserver(this, 7));

        LiveData progressLiveData = editor.progress;
        progressLiveData.observe(this, new ProjectObserver2(this, 6));

        LiveData startRatioLiveData = editor.startRatio;
        startRatioLiveData.observe(this, new ProjectActivityObserver(this, 6));

        LiveData labelTextLiveData = editor.labelText;
        labelTextLiveData.observe(this, new ProjectActivityObserver(this, 2));

        LiveData timeTextLiveData = editor.timeText;
        timeTextLiveData.observe(this, new ProjectObserver2(this, 4));

        LiveData selectedTrackLiveData = editor.selectedTrack;
        selectedTrackLiveData.observe(this, new ProjectObserver2(this, 8));

        LiveData pendingTrackLiveData = editor.pendingTrack;
        pendingTrackLiveData.observe(this, new ProjectActivityObserver(this, 8));

        LiveData refreshRequestedLiveData = editor.refreshRequested;
        refreshRequestedLiveData.observe(this, new ProjectObserver2(this, 9));

        LiveData deselectedLiveData = editor.deselected;
        deselectedLiveData.observe(this, new ProjectActivityObserver(this, 9));

        LiveData mediaPickedLiveData = editor.mediaPicked;
        mediaPickedLiveData.observe(this, new ProjectActivityObserver(this, 10));

        LiveData importPickedLiveData = editor.importPicked;
        importPickedLiveData.observe(this, new ProjectObserver2(this, 10));

        LiveData canCropLiveData = editor.canCrop;
        canCropLiveData.observe(this, new ProjectActivityObserver(this, 11));

        // Throws if the layout has no project view, so the load below never receives a null view.
        ProjectView projectView = (ProjectView)findCachedView(R.id.project_view);
        Intrinsics.checkNotNullExpressionValue(projectView, "project_view");

        View tracksView = this.tracksView;
        Intent intent = getIntent();
        // Both paths come from the extras written by Companion.createIntent. Either one is null if
        // the caller left it out.
        String extra = intent.getStringExtra("EXTRA_PRJ_PATH");
        Intent intent2 = getIntent();
        String projectViewExtra = intent2.getStringExtra("EXTRA_PRJ_PATH_EX");

        // Loads the project in the background.
        ProjectLoadAction loadAction = new ProjectLoadAction(editor, extraData, extra, projectViewExtra, projectView, tracksView);
        // The subscription's return value is dropped, so the load is not cancelled when the
        // activity is destroyed. The saved bundle is handed to the load as well. A project that
        // can't be read is reported and the editor closes, rather than staying open without it.
        BlockCallable callable = new BlockCallable(loadAction);
        CompletableFromCallable rxSingle = new CompletableFromCallable(callable);
        // subscribeOn moves the work to the io scheduler and nothing switches back to the main
        // thread. The error consumer therefore runs off the main thread, which is why the toast
        // and finish() are posted through runOnUiThread. Successful completion runs only the no-op
        // action.
        rxSingle.subscribeOn(Schedulers.io()).subscribe(NoOpRunnable.instance, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e("ProjectActivity", "Loading the project failed", throwable);
                runOnUiThread(() -> {
                    Toast.makeText(ProjectActivity.this, R.string.project_load_failure, Toast.LENGTH_LONG).show();
                    finish();
                });
            }
        });

        // Runs as soon as the load has been scheduled, not after it finishes, because subscribe
        // returns immediately.
        editor.loadOrShowAd();

        // The editor view model itself is registered as the listener for the preview frame's
        // layout changes.
        View previewLayout = findCachedView(R.id.preview);
        FrameLayout frameLayout = (FrameLayout) previewLayout;
        frameLayout.addOnLayoutChangeListener(editor);
        // On a fresh start dialog is null and observersDetached is true, so this call attaches the
        // ad observers and makes the ad view VISIBLE.
        this.updateAdVisibility();
        // Applies the restored fullscreen and menu flags to the floating action buttons.
        this.updateFabVisibility();
        return;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 2001) {
            Integer grantedResult;
            // An empty result array, which Android delivers when the request is interrupted,
            // counts as not granted. Only the first entry is checked: with results {0, -1} the
            // picker still opens.
            boolean isEmpty = grantResults.length == 0;
            if(isEmpty) {
                grantedResult = null;
            }
            else {
                grantedResult = Integer.valueOf(grantResults[0]);
            }

            if(grantedResult != null && grantedResult.intValue() == 0) {
                EditorFragment editor = (EditorFragment) this.getViewModel();
                BaseActivity activity = this;
                ProjectView view = (ProjectView)findCachedView(R.id.project_view);
                Intrinsics.checkNotNullExpressionValue(view, "project_view");
                editor.openMediaPicker(activity, view);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // resultCode 0 is Activity.RESULT_CANCELED. A cancelled result, or a missing data intent,
        // is ignored for every request code.
        if(resultCode == 0 || resultData == null) {
            return;
        }

        if(requestCode != 2000) {
            return;
        }

        EditorFragment fragment = (EditorFragment) this.getViewModel();
        Intent intent = resultData;
        // The nested bundle needs Project.Data's class loader, otherwise unparcelling the custom
        // Parcelable can fail to find its class.
        ClassLoader classLoader = Project.Data.class.getClassLoader();
        Bundle bundleExtra = intent.getBundleExtra("EXTRA_BUNDLE_EXTRA_DATA");
        Parcelable extras;
        if(bundleExtra == null) {
            extras = null;
        }
        else {
            bundleExtra.setClassLoader(classLoader);
            extras = bundleExtra.getParcelable("EXTRA_DATA");
        }
        // If the bundle or its EXTRA_DATA entry is missing, this throws a NullPointerException
        // instead of applying null data.
        Intrinsics.checkNotNull(extras);
        Intrinsics.checkNotNullParameter(((Project.Data) extras), "data");
        fragment.cachedFlag = null;
        Project project = fragment.mProject;
        // Without a loaded project, only the timeline step below applies.
        if(project != null) {
            project.mData = (Project.Data) extras;
        }
        TrackTimeline timeline = fragment.timeline;
        if(timeline != null) {
            IhsApp context = fragment.getApp();
            int viewTop = fragment.viewTop;
            Object lock = timeline.lock;
            Intrinsics.checkNotNullParameter(context, "context");

            // The view top, the prepare(context, true) call and the cleared dirty flag happen as
            // one unit for any code that synchronizes on the same timeline lock.
            synchronized (lock) {
                timeline.project.mData.setMViewTop(viewTop);
                Project project2 = timeline.project;
                project2.prepare(context, true);
                timeline.dirty = false;
            }
        }

        // Runs whether or not a project or a timeline was present.
        fragment.refreshState();
        return;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_NO_PREVIEW", isPreviewHidden);
        outState.putBoolean("STATE_FULLSCREEN", isFullscreen);
        Project project = ((EditorFragment) this.getViewModel()).mProject;
        if(project != null) {
            outState.putString("STATE_PRJ_PATH", project.mPath);
            outState.putParcelable("STATE_PRJ_DATA", project.mData);
            outState.putBoolean("STATE_PRJ_READ", project.mReadOnly);
        }
        return;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes true so enterFullscreen or exitFullscreen runs on every start, matching the
        // current isFullscreen flag.
        this.updateControls(true);
        return;
    }

    public static final class Companion {
        public Companion(ActivityHost marker) {
        }

        /**
         * Builds the launch intent. The project path and the second path go under the two extras
         * that onCreate reads and hands to ProjectLoadAction.
         */
        public final Intent createIntent(Context context, String projectPath, String previewPath) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, ProjectActivity.class).putExtra("EXTRA_PRJ_PATH", projectPath)
                    .putExtra("EXTRA_PRJ_PATH_EX", previewPath);

            Intrinsics.checkNotNullExpressionValue(intent, "Intent(context, ProjectA\u2026EXTRA_PRJ_PATHEX, pathEx)");
            return intent;
        }
    }

    /**
     * Keeps the ad observers in step with the dialog. With no dialog and observers detached, it
     * attaches observers for pendingAd and pendingIndex. With a dialog and observers attached, it
     * removes them. The other two combinations change nothing, so repeated calls never attach a
     * second set.
     */
    public final void updateAdVisibility() {
        if(this.observersDetached && this.dialog == null) {
            this.observersDetached = false;
            EditorFragment fragment = (EditorFragment) this.getViewModel();
            fragment.pendingAd.observe(this, new ProjectActivityObserver(this, 12));
            fragment.pendingIndex.observe(this, new ProjectObserver2(this, 11));
        }
        else if(this.dialog != null && !this.observersDetached) {
            boolean isDialogPresent = true;
            this.observersDetached = isDialogPresent;
            EditorFragment fragment = (EditorFragment) this.getViewModel();
            fragment.pendingAd.removeObservers(this);
            fragment.pendingIndex.removeObservers(this);
        }

        // This is the detached flag after the switch above. For example, a dialog that is set
        // while observers are attached makes it true, and the ad view becomes GONE (8); otherwise
        // the view becomes VISIBLE (0).
        boolean isLoading = this.observersDetached;
        NativeAdView nativeAdView = this.adView;
        // adView is assigned in onCreate. A null here throws Kotlin's
        // UninitializedPropertyAccessException naming mAdView.
        if(nativeAdView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
            throw null;
        }

        View[] views = new View[]{nativeAdView};
        Intrinsics.checkNotNullParameter(views, "views");
        int i = views.length;
        int i1 = 0;
        while(true) {
            if(i1 >= i) {
                break;
            }

            View adView = views[i1];
            if(adView != null) {
                int visibility = isLoading ? 8 : 0;
                adView.setVisibility(visibility);
            }

            ++i1;
        }

        return;
    }

    /**
     * Recomputes the controls from the view model's current LiveData values, read directly with
     * getValue. Missing values default to false, except playing and the empty-project check, which
     * both default to true.
     */
    public final void updateControls(boolean applyFullscreen) {
        Boolean result;
        EditorFragment fragment = (EditorFragment) this.getViewModel();
        Boolean canSeekForward = (Boolean) fragment.canSeekForward.getValue();
        Boolean fallback = false;
        if(canSeekForward == null) {
            canSeekForward = fallback;
        }
        fragment = (EditorFragment) this.getViewModel();
        Boolean canSeekBack = (Boolean) fragment.canSeekBack.getValue();
        if(canSeekBack == null) {
            canSeekBack = fallback;
        }
        fragment = (EditorFragment) this.getViewModel();
        Boolean canCrop = (Boolean) fragment.canCrop.getValue();
        if(canCrop == null) {
            canCrop = fallback;
        }
        Project project = ((EditorFragment) this.getViewModel()).mProject;
        if(project != null) {
            Project.Data data = project.mData;
            // result is true when the project, its data or its track map is missing, or when the
            // map is empty. A project with one track item gives false.
            HashMap<Long, TrackData> mTrackItems = data != null ? data.getMTrackItems() : null;
            if(mTrackItems != null) {
                result = Boolean.valueOf(mTrackItems.isEmpty());
            }
            else {
                result = null;
            }
        }
        else {
            result = null;
        }

        if(result == null) {
            result = Boolean.valueOf(true);
        }

        boolean canPlay;
        // canPlay is true only when neither seek direction is possible. canSeekBack true with
        // canSeekForward false gives false.
        if(!canSeekForward && !canSeekBack) {
            canPlay = true;
        }
        else {
            canPlay = false;
        }

        fragment = (EditorFragment) this.getViewModel();
        Boolean playing = (Boolean) fragment.playing.getValue();
        boolean isPlaying = playing == null ? true : playing.booleanValue();

        // hidePreview is true when playback is off or the project has no tracks. shouldHide, the
        // flag used for the preview frame, also includes the user's isPreviewHidden. For example,
        // playing true, two tracks and isPreviewHidden true give hidePreview false and shouldHide
        // true.
        boolean hidePreview = !isPlaying || result.booleanValue();
        boolean shouldHide = hidePreview || this.isPreviewHidden;

        ImageView previewFullscreenButton = (ImageView)findCachedView(R.id.preview_fullscreen);
        previewFullscreenButton.setActivated(this.isFullscreen);
        ImageView previewVisibilityButton = (ImageView)findCachedView(R.id.preview_visibility);
        previewVisibilityButton.setActivated(this.isPreviewHidden);

        // Only callers passing true switch the window mode. A call with false updates the buttons
        // without entering or leaving fullscreen.
        if(applyFullscreen) {
            boolean enterFullscreen = this.isFullscreen;
            if(enterFullscreen) {
                this.enterFullscreen();
            }
            else {
                this.exitFullscreen();
            }
        }

        UiHelper.viewAnimator.setInvisibleViews(canPlay, (ImageView)findCachedView(R.id.preview_play_scene),
                (ImageView)findCachedView(R.id.project_export));

        ImageView prevFrameButton = (ImageView)findCachedView(R.id.preview_prev_frame);
        UiHelper.viewAnimator.setVisibleViews(canSeekBack, prevFrameButton);

        ImageView nextFrameButton = (ImageView)findCachedView(R.id.preview_next_frame);
        UiHelper.viewAnimator.setVisibleViews(canSeekForward, nextFrameButton);

        FrameLayout previewLayout = (FrameLayout)findCachedView(R.id.preview);
        UiHelper.viewAnimator.setGoneViews(shouldHide, previewLayout);

        ImageView previewLayout1 = (ImageView)findCachedView(R.id.preview_visibility);
        UiHelper.viewAnimator.setInvisibleViews(hidePreview, previewLayout1);

        // The ad is flagged to hide when observers are detached, in fullscreen, or while there is
        // no pending ad value.
        boolean shouldHideAd = this.observersDetached || this.isFullscreen;

        EditorFragment editor = (EditorFragment) this.getViewModel();
        if(editor.pendingAd.getValue() == null) {
            shouldHideAd = true;
        }

        NativeAdView adView = this.adView;
        if(adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
            throw null;
        }

        View[] adViews = new View[]{adView};
        UiHelper.viewAnimator.setGoneViews(shouldHideAd, adViews);

        // The play-scene and export buttons are disabled and dimmed to 0.3 alpha when canCrop is
        // false or unset. Otherwise they are enabled at full alpha.
        int idx = 0;
        View[] views = new View[]{(ImageView) findCachedView(R.id.preview_play_scene), (ImageView) findCachedView(R.id.project_export)};
        for(int i1 = 2; idx < i1; ++idx) {
            View view = views[idx];
            view.setEnabled(canCrop.booleanValue());
        }

        float alpha = canCrop.booleanValue() ? 1f : 0.3f;
        ((ImageView) findCachedView(R.id.preview_play_scene)).setAlpha(alpha);
        ((ImageView) findCachedView(R.id.project_export)).setAlpha(alpha);
        return;
    }

    /**
     * Flips isFabMenuOpen, then plays the open or close animations on the main button and both
     * small buttons. onEnd may be null. When it is given, it runs at the end of the main button's
     * animation only.
     */
    public final void toggleFabMenu(Function0<Unit> onEnd) {
        View view;
        Animation animation;

        this.isFabMenuOpen = !this.isFabMenuOpen;
        // The small buttons are shown before their show animations start, so the animations play
        // on visible views.
        if(this.isFabMenuOpen) { // Open FAB menu
            ((FloatingActionButton)this.findCachedView(R.id.fab_add_media)).show();
            ((FloatingActionButton)this.findCachedView(R.id.fab_add_effect)).show();

            view = (FloatingActionButton)this.findCachedView(R.id.fab);
            Intrinsics.checkNotNullExpressionValue(view, "fab");
            Context context1 = view.getContext();

            animation = AnimationUtils.loadAnimation(context1, R.anim.fab_main_show);
            if (onEnd != null) {
                animation.setAnimationListener(new AnimationEndCallback(onEnd));
            }
            view.startAnimation(animation);

            view = (FloatingActionButton)this.findCachedView(R.id.fab_add_media);
            Intrinsics.checkNotNullExpressionValue(view, "fab_add_media");
            Context context2 = view.getContext();

            animation = AnimationUtils.loadAnimation(context2, R.anim.fab_mini_0_show);
            view.startAnimation(animation);

            view = (FloatingActionButton)this.findCachedView(R.id.fab_add_effect);
            Intrinsics.checkNotNullExpressionValue(view, "fab_add_effect");
            Context context3 = view.getContext();

            animation = AnimationUtils.loadAnimation(context3, R.anim.fab_mini_1_show);
            view.startAnimation(animation);
        }
        else { // Close FAB menu
            // When closing, the small buttons stay shown while their hide animations run. Each one
            // is hidden only from its own animation's end callback.
            view = (FloatingActionButton)this.findCachedView(R.id.fab);
            Intrinsics.checkNotNullExpressionValue(view, "fab");
            animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fab_main_hide);
            if (onEnd != null) {
                animation.setAnimationListener(new AnimationEndCallback(onEnd));
            }
            view.startAnimation(animation);

            view = (FloatingActionButton)this.findCachedView(R.id.fab_add_media);
            Intrinsics.checkNotNullExpressionValue(view, "fab_add_media");
            Function0<Unit> hideMedia = () -> {
                ((FloatingActionButton) ProjectActivity.this.findCachedView(R.id.fab_add_media)).hide();
                return Unit.INSTANCE;
            };
            animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fab_mini_0_hide);
            animation.setAnimationListener(new AnimationEndCallback(hideMedia));
            view.startAnimation(animation);

            view = (FloatingActionButton)this.findCachedView(R.id.fab_add_effect);
            Intrinsics.checkNotNullExpressionValue(view, "fab_add_effect");
            Function0<Unit> hideEffect = () -> {
                ((FloatingActionButton) ProjectActivity.this.findCachedView(R.id.fab_add_effect)).hide();
                return Unit.INSTANCE;
            };
            animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fab_mini_1_hide);
            animation.setAnimationListener(new AnimationEndCallback(hideEffect));
            view.startAnimation(animation);
        }

        return;
    }

    public final void updateFabVisibility() {
        // In fullscreen all three buttons are hidden. Otherwise the main button is shown, and the
        // small ones are shown only while the menu is open. With the menu closed, their current
        // state is left unchanged.
        if(this.isFullscreen) {
            ((FloatingActionButton)this.findCachedView(R.id.fab)).hide();
            ((FloatingActionButton)this.findCachedView(R.id.fab_add_effect)).hide();
            ((FloatingActionButton)this.findCachedView(R.id.fab_add_media)).hide();
        }
        else {
            ((FloatingActionButton)this.findCachedView(R.id.fab)).show();
            if(this.isFabMenuOpen) {
                ((FloatingActionButton)this.findCachedView(R.id.fab_add_effect)).show();
                ((FloatingActionButton)this.findCachedView(R.id.fab_add_media)).show();
            }
        }

        return;
    }
}
