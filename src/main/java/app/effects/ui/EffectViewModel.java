/*
 * Owns the native preview objects for one effect screen and renders frames in the background.
 * getProject loads the project JSON from path on first use, inserts trackData into its track map
 * and creates the native side; getSettings sizes the render settings from that project.
 * startRender cancels any running pass, runs a RenderTask on the computation scheduler, sets
 * loadingState on subscribe and clears it at the end, and delivers results on the main thread.
 * Objects built lazily are guarded by lock and closed by releaseRender and releaseAll; onCleared
 * also runs releaseAll.
 */
package app.effects.ui;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import app.media.ResultCallback;

import com.solsabex.app2.core.IhsBitmap;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.Render;
import com.solsabex.app2.core.RenderPass;
import com.solsabex.app2.core.Scaler;
import com.solsabex.app2.core.Settings;
import com.solsabex.app2.core.TrackData;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class EffectViewModel extends BaseViewModel {
    /**
     * Must be set together with path before the first getProject; it becomes the boolean argument
     * given to Project.
     */
    public boolean fromFile;
    /**
     * Project JSON file read by getProject; it must be non-null on the first call, or checkNotNull
     * throws.
     */
    public String path;
    public Project project;
    public Render render;
    /**
     * The current pass: startRender and releaseRender only cancel it, and only releaseAll closes
     * it.
     */
    public RenderPass renderPass;
    public Settings settings;
    public IhsBitmap bitmap;
    public Scaler scaler;
    /**
     * Added to the project's track map under its own id, so it and its id must be non-null before
     * getProject.
     */
    public TrackData trackData;

    public final androidx.lifecycle.MutableLiveData<RenderResult> resultData = new androidx.lifecycle.MutableLiveData<>();
    /**
     * On subscribe it receives the forceReRender value, so a non-forced render posts false; the
     * finally step always posts false.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> loadingState = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Guards the lazy creation and the closing of project, render, settings, scaler, bitmap and
     * renderPass.
     */
    public final Object lock = new Object();
    /**
     * Starts as an already-disposed placeholder, so startRender and releaseRender can call
     * dispose() before any render has run.
     */
    public io.reactivex.disposables.Disposable subscription = io.reactivex.internal.disposables.EmptyDisposable.INSTANCE;

    /**
     * Snapshot of one rendered frame and its transform values, compared and hashed field by field.
     */
    public static final class RenderResult {
        public final Bitmap frame;
        public final boolean apply;
        public final double alpha;
        public final double angle;
        public final double moveH;
        public final double moveV;
        public final double zoomH;
        public final double zoomV;
        public final double skewH;
        public final double skewV;
        public final double distH;
        public final double distV;
        public final int flags;
        public final long track;
        public final long finalValue;

        /**
         * The doubles are hashed by their bit patterns, and equals uses Double.compare, so NaN
         * equals NaN and 0.0 differs from -0.0 in both methods alike.
         */
        @Override
        public int hashCode() {
            final long mTrack = this.track;
            final int mApply = this.apply ? 1 : 0;
            int result = ((int) (mTrack ^ mTrack >>> 32) * 31 + mApply) * 31;
            result = (this.frame.hashCode() + result) * 31;
            final long alphaBits = Double.doubleToLongBits(this.alpha);
            final long angleBits = Double.doubleToLongBits(this.angle);
            final long moveHBits = Double.doubleToLongBits(this.moveH);
            final long moveVBits = Double.doubleToLongBits(this.moveV);
            final long zoomHBits = Double.doubleToLongBits(this.zoomH);
            final long zoomVBits = Double.doubleToLongBits(this.zoomV);
            final long skewHBits = Double.doubleToLongBits(this.skewH);
            final long skewVBits = Double.doubleToLongBits(this.skewV);
            final long distHBits = Double.doubleToLongBits(this.distH);
            final long distVBits = Double.doubleToLongBits(this.distV);
            final long mFinal = this.finalValue;
            result = result + (int) (alphaBits ^ alphaBits >>> 32);
            result = result * 31 + (int) (angleBits ^ angleBits >>> 32);
            result = result * 31 + (int) (moveHBits ^ moveHBits >>> 32);
            result = result * 31 + (int) (moveVBits ^ moveVBits >>> 32);
            result = result * 31 + (int) (zoomHBits ^ zoomHBits >>> 32);
            result = result * 31 + (int) (zoomVBits ^ zoomVBits >>> 32);
            result = result * 31 + (int) (skewHBits ^ skewHBits >>> 32);
            result = result * 31 + (int) (skewVBits ^ skewVBits >>> 32);
            result = result * 31 + (int) (distHBits ^ distHBits >>> 32);
            result = result * 31 + (int) (distVBits ^ distVBits >>> 32);
            result = result * 31 + (int) (mFinal >>> 32 ^ mFinal);
            return result * 31 + this.flags;
        }

        @Override
        public String toString() {
            long mTrack = this.track;
            boolean mApply = this.apply;
            Object mFrame = this.frame;
            double mAlpha = this.alpha;
            double mAngle = this.angle;
            double mMoveH = this.moveH;
            double mMoveV = this.moveV;
            double mZoomH = this.zoomH;
            double mZoomV = this.zoomV;
            double mSkewH = this.skewH;
            double mSkewV = this.skewV;
            double mDistH = this.distH;
            double mDistV = this.distV;
            long mFinal = this.finalValue;
            int mFlags = this.flags;
            return "Result(mTrack=" + mTrack + ", mApply=" + mApply + ", mFrame=" + mFrame + ", mAlpha=" + mAlpha + ", mAngle=" + mAngle + ", mMoveH=" + mMoveH + ", mMoveV=" + mMoveV + ", mZoomH=" + mZoomH + ", mZoomV=" + mZoomV + ", mSkewH=" + mSkewH + ", mSkewV=" + mSkewV + ", mDistH=" + mDistH + ", mDistV=" + mDistV + ", mFinal=" + mFinal + ", mFlags=" + mFlags + ")";
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof RenderResult)) return false;

            final RenderResult result = (RenderResult)other;
            long mTrack = this.track;
            long mTrack2 = result.track;
            if (mTrack != mTrack2) return false;

            // apply is turned into 0 or 1 and compared through the reused long locals.
            mTrack = this.apply ? 1 : 0;
            mTrack2 = result.apply ? 1 : 0;
            if (mTrack != mTrack2) return false;

            if (!Intrinsics.areEqual(this.frame, result.frame)) return false;
            if (Double.compare(this.alpha, result.alpha) != 0) return false;
            if (Double.compare(this.angle, result.angle) != 0) return false;
            if (Double.compare(this.moveH, result.moveH) != 0) return false;
            if (Double.compare(this.moveV, result.moveV) != 0) return false;
            if (Double.compare(this.zoomH, result.zoomH) != 0) return false;
            if (Double.compare(this.zoomV, result.zoomV) != 0) return false;
            if (Double.compare(this.skewH, result.skewH) != 0) return false;
            if (Double.compare(this.skewV, result.skewV) != 0) return false;
            if (Double.compare(this.distH, result.distH) != 0) return false;
            if (Double.compare(this.distV, result.distV) != 0) return false;
            if (this.finalValue != result.finalValue) return false;
            return this.flags == result.flags;
        }

        public RenderResult(final long track, final boolean apply, Bitmap mFrame, final double alpha, final double angle, final double moveH, final double moveV, final double zoomH, final double zoomV, final double skewH, final double skewV, final double distH, final double distV, final long finalValue, final int flags) {
            // The frame must be non-null because hashCode calls frame.hashCode() without a check.
            Intrinsics.checkNotNullParameter(mFrame, "mFrame");
            this.track = track;
            this.apply = apply;
            this.frame = mFrame;
            this.alpha = alpha;
            this.angle = angle;
            this.moveH = moveH;
            this.moveV = moveV;
            this.zoomH = zoomH;
            this.zoomV = zoomV;
            this.skewH = skewH;
            this.skewV = skewV;
            this.distH = distH;
            this.distV = distV;
            this.finalValue = finalValue;
            this.flags = flags;
        }
    }

    /**
     * Stops rendering and frees render and project, but keeps settings, scaler, bitmap and the
     * pass object; the next getProject loads the project again.
     */
    public final void releaseRender() {
        // Cancelling the pass and disposing the subscription happen before the lock is taken, so
        // the running task is stopped before project and render are closed.
        final RenderPass renderPass = this.renderPass;
        if (renderPass != null) {
            renderPass.cancelPass(true);
        }
        final io.reactivex.disposables.Disposable subscription = this.subscription;
        subscription.dispose();
        synchronized (this.lock) {
            final Render render = this.render;
            if (render != null) {
                render.close();
            }
            this.render = null;
            final Project project = this.project;
            if (project != null) {
                project.close();
            }
            this.project = null;
        }
    }

    /**
     * Builds settings once from the project's video size, using 640 for a missing width and 480
     * for a missing height; a width of 1280 with no height gives 1280x480. Later calls return the
     * cached object and ignore the project argument.
     */
    public final Settings getSettings(Project project) {
        synchronized (this.lock) {
            if (this.settings == null) {
                Settings settings = new Settings();
                Integer videoWidth = project.mData.getMSettings().getMVideoWidth();
                if (videoWidth == null) {
                    videoWidth = 640;
                }
                settings.applyWidth(videoWidth);
                Integer videoHeight = project.mData.getMSettings().getMVideoHeight();
                if (videoHeight == null) {
                    videoHeight = 480;
                }
                settings.applyHeight(videoHeight);
                this.settings = settings;
            }
            final Settings current = this.settings;
            Intrinsics.checkNotNull(current);
            return current;
        }
    }

    /**
     * Loads the project lazily under lock. Both branches parse the same file and differ only in
     * the boolean given to Project.
     */
    public final Project getProject() {
        synchronized (this.lock) {
            if (this.project == null) {
                Project project;
                if (this.fromFile) {
                    String mPath = this.path;
                    Intrinsics.checkNotNull(mPath);
                    Intrinsics.checkNotNullParameter(mPath, "path");
                    // Reads the whole file as UTF-8 and maps it with Gson; a missing file or bad
                    // JSON throws out of this call and leaves project null.
                    Object fromJson = new com.google.gson.Gson().fromJson(FilesKt.readText(new File(mPath), Charsets.UTF_8), Project.Data.class);
                    Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson(File(pat…Text(), Data::class.java)");
                    Project.Data data = (Project.Data)fromJson;
                    project = new Project(mPath, data, true);
                } else {
                    String mPath2 = this.path;
                    Intrinsics.checkNotNull(mPath2);
                    Intrinsics.checkNotNullParameter(mPath2, "path");
                    Object fromJson2 = new com.google.gson.Gson().fromJson(FilesKt.readText(new File(mPath2), Charsets.UTF_8), Project.Data.class);
                    Intrinsics.checkNotNullExpressionValue(fromJson2, "Gson().fromJson(File(pat…Text(), Data::class.java)");
                    Project.Data data2 = (Project.Data)fromJson2;
                    project = new Project(mPath2, data2, false);
                }
                this.project = project;
                Intrinsics.checkNotNull(project);
                TrackData mTrackData = this.trackData;
                Intrinsics.checkNotNull(mTrackData);
                Intrinsics.checkNotNullParameter(mTrackData, "data");
                // The track goes in under its id and replaces any track already stored under that
                // id; this happens before createNative runs.
                Object mTrackItems = project.mData.getMTrackItems();
                Long mTrackId = mTrackData.getMTrackId();
                Intrinsics.checkNotNull(mTrackId);
                ((Map)mTrackItems).put(
                        mTrackId,
                        mTrackData
                );
                final Project project2 = this.project;
                Intrinsics.checkNotNull(project2);

                // After this, later calls skip the whole block until releaseRender sets project
                // back to null.
                project2.createNative(getApplication(), true);
            }
            final Project project = this.project;
            Intrinsics.checkNotNull(project);
            return project;
        }
    }

    /**
     * Disposing the old subscription first means results from an earlier request are no longer
     * delivered; the Single chain is then built operator by operator.
     */
    public final void startRender(long frameTimeMs, long currentFrameTimeMs, boolean forceReRender, int type, int effectIndex) {
        RenderPass pass = this.renderPass;
        if (pass != null) {
            pass.cancelPass(true);
        }
        subscription.dispose();
        RenderTask task = new RenderTask(this, frameTimeMs, currentFrameTimeMs,
                forceReRender, type, effectIndex);
        // RenderTask's logic runs when the chain is subscribed.
        io.reactivex.Single source = new io.reactivex.internal.operators.single.SingleCreate<>(task);

        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();

        Objects.requireNonNull(scheduler, "scheduler is null");
        // A subscribeOn step, so RenderTask runs on the computation pool.
        io.reactivex.Single observeOn = new io.reactivex.internal.operators.single.SingleSubscribeOn<>(source, scheduler);

        ToggleObserver doOnSubscribe = new ToggleObserver(
                this, forceReRender);
        // On subscribe, ToggleObserver posts forceReRender to loadingState.
        io.reactivex.Single doOnNext = new io.reactivex.internal.operators.single.SingleDoOnSubscribe<>(observeOn, doOnSubscribe);

        ActionRunnable doFinally = new ActionRunnable(
                this);
        // ActionRunnable kind 0 posts false to loadingState when the Single succeeds, fails or is
        // disposed.
        io.reactivex.Single doFinally2 = new io.reactivex.internal.operators.single.SingleDoFinally<>(doOnNext, doFinally);

        // Results and errors arrive on the main thread; the disposable is kept so the next
        // startRender or a release can cancel it.
        subscription = doFinally2.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback(this), errorConsumer);
    }

    /**
     * Bit 0x1 is never checked, so frameTimeMs has no default. For example, mask 0x1E zeroes
     * currentFrameTimeMs and sets forceReRender to true, type to 0 and effectIndex to 0. Bit 0x8
     * reads currentFrameTimeMs after bit 0x2 may have zeroed it, so mask 0x0A gives type 0.
     */
    public static void startRender$default(EffectViewModel viewModel,
                                           long frameTimeMs,
                                           long currentFrameTimeMs,
                                           boolean forceReRender,
                                           int type,
                                           int effectIndex,
                                           int mask) {
        // each set bit of mask replaces the matching argument with its default
        if ((mask & 0x2) != 0) {
            currentFrameTimeMs = 0L;
        }
        if ((mask & 0x4) != 0) {
            forceReRender = true;
        }
        if ((mask & 0x8) != 0) {
            type = currentFrameTimeMs == 0L ? 0 : 1;
        }
        if ((mask & 0x10) != 0) {
            effectIndex = 0;
        }

        viewModel.startRender(frameTimeMs, currentFrameTimeMs, forceReRender, type, effectIndex);
    }

    // The names the preview fragments call the defaults helper by.
    public static void startRenderDefaults(EffectViewModel viewModel, long frameTimeMs, long currentFrameTimeMs,
                                           boolean forceReRender, int type, int effectIndex, int mask) {
        startRender$default(viewModel, frameTimeMs, currentFrameTimeMs, forceReRender, type, effectIndex, mask);
    }

    public static void startRenderDefaults$default(EffectViewModel viewModel, long frameTimeMs, long currentFrameTimeMs,
                                                   boolean forceReRender, int type, int effectIndex, int mask) {
        startRender$default(viewModel, frameTimeMs, currentFrameTimeMs, forceReRender, type, effectIndex, mask);
    }

    @Override
    public void onCleared() {
        // The framework calls this once the owner is gone for good; it disposes the inherited
        // disposables and then closes every native object.
        disposables.dispose();
        releaseAll();
    }

    @Override
    public void showErrorDialog(final Activity activity, final Throwable error, final boolean forced, final String title, final String message, final String file) { }

    public EffectViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
    }

    /**
     * Holds lock for the whole teardown; releaseRender takes the same lock again, which works
     * because Java monitors are reentrant.
     */
    public final void releaseAll() {
        synchronized (lock) {
            releaseRender();
            RenderPass renderPass = this.renderPass;
            if (renderPass != null)
                renderPass.close();

            // Each field is set to null after closing, so a second releaseAll skips objects that
            // are already closed.
            this.renderPass = null;

            Scaler scaler = this.scaler;
            if (scaler != null)
                scaler.close();

            this.scaler = null;

            Settings settings = this.settings;
            if (settings != null)
                settings.close();

            this.settings = null;

            IhsBitmap ihsBitmap = this.bitmap;
            if (ihsBitmap != null)
                ihsBitmap.close();

            this.bitmap = null;
        }
    }
}
