/*
 * Renders one frame of a track at a given time as an RxJava Single source and emits a RenderResult
 * holding the bitmap and the frame's transform values. Under the session lock it creates the
 * session's RenderPass, Render and Scaler on first use, resolves the track, configures the pass,
 * runs applyPassBefore, produces the effect frame, scales it into the session's reused bitmap and
 * then calls applyPassAfter. Native calls that search or produce the effect also lock
 * Render.class, which serializes them with every other holder of that lock. Between stages the
 * emitter's disposed state is checked, so a cancelled subscriber skips the remaining work and
 * receives nothing.
 */
package app.effects.ui;

import android.app.Application;
import android.util.Size;

import com.solsabex.app2.core.Frame;
import com.solsabex.app2.core.IhsBitmap;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.Render;
import com.solsabex.app2.core.RenderPass;
import com.solsabex.app2.core.Scaler;
import com.solsabex.app2.core.Settings;
import com.solsabex.app2.core.TrackData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;

public final class RenderTask implements io.reactivex.SingleOnSubscribe {
    public final long time;
    public final boolean preview;
    public final EffectViewModel session;
    public final long trackId;
    public final int layer;
    /**
     * Extra bits ORed into the pass flags computed below.
     */
    public final int flags;

    public RenderTask(EffectViewModel session, long time, long trackId, boolean preview, int layer, int flags) {
        this.session = session;
        this.time = time;
        this.trackId = trackId;
        this.preview = preview;
        this.layer = layer;
        this.flags = flags;
    }

    @Override
    public final void subscribe(io.reactivex.SingleEmitter source) {
        try {
            EffectViewModel session = this.session;
            long time = this.time;
            long trackId = this.trackId;
            boolean preview = this.preview;
            int layer = this.layer;
            int flags = this.flags;
            // The render objects and bitmap below belong to the session, so the whole task holds
            // session.lock and two tasks on one session never interleave.
            synchronized (session.lock) {
                Project project = session.getProject();
                Settings settings = session.getSettings(project);
                // Created once and kept in the session, so later tasks reuse the same pass,
                // renderer and scaler.
                if (session.renderPass == null) {
                    session.renderPass = new RenderPass(1);
                }
                if (session.render == null) {
                    Application application = session.getApp();
                    session.render = new Render(application, project, settings, 1, 0, 16);
                }
                if (session.scaler == null) {
                    session.scaler = new Scaler();
                }
                io.reactivex.SingleEmitter emitter = source;
                // A subscriber disposed before this point gets no emission at all and no rendering
                // happens.
                if (!emitter.isDisposed()) {
                    Render render = session.render;
                    Intrinsics.checkNotNull(render);
                    long mTrackId;
                    // A zero track id means the session's own track.
                    if (trackId == 0L) {
                        TrackData trackData = session.trackData;
                        Intrinsics.checkNotNull(trackData);
                        Long ownTrackId = trackData.getMTrackId();
                        Intrinsics.checkNotNull(ownTrackId);
                        mTrackId = ownTrackId;
                    } else {
                        mTrackId = trackId;
                    }
                    long searchResult;
                    int passFlags;
                    synchronized (Render.class) {
                        long handle = render.getHandle();
                        searchResult = render.search(handle, mTrackId);
                        int baseFlags = flags | 1;
                        // Bit 1 is always set; flags 0 give 0x181 for a preview and 0x109
                        // otherwise.
                        passFlags = preview ? baseFlags | 0x80 | 0x100 : baseFlags | 0x100 | 8;
                    }
                    RenderPass renderPass = session.renderPass;
                    if (renderPass != null) {
                        // Any pass in progress is cancelled before the layer, flags and time are
                        // set.
                        renderPass.cancelPass(false);
                        renderPass.layer(renderPass.getHandle(), layer);
                        renderPass.flags(renderPass.getHandle(), passFlags);
                        RenderPass.setPosition(renderPass, time, 0.0, 2);
                    }
                    Render passRender = session.render;
                    Intrinsics.checkNotNull(passRender);
                    RenderPass pass = session.renderPass;
                    Intrinsics.checkNotNull(pass);
                    // Paired with applyPassAfter below, which also runs after the zero-effect
                    // error but is skipped when an exception escapes.
                    passRender.applyPassBefore(pass);
                    if (!emitter.isDisposed()) {
                        Render effectRender = session.render;
                        Intrinsics.checkNotNull(effectRender);
                        RenderPass effectPass = session.renderPass;
                        Intrinsics.checkNotNull(effectPass);
                        Application context = session.getApp();
                        long effect;
                        synchronized (Render.class) {
                            effect = effectRender.effect(effectRender.getHandle(), effectPass.getHandle(), searchResult, context);
                        }
                        // A zero handle means no frame was produced; the subscriber gets a plain
                        // RuntimeException unless already disposed.
                        if (effect == 0L) {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new RuntimeException());
                            }
                        } else {
                            Frame frame = new Frame(effect);
                            Throwable error = null;
                            try {
                                int width = frame.width(frame.handle);
                                int height = frame.height(frame.handle);
                                boolean hasAlpha = frame.hasAlpha(frame.handle);
                                IhsBitmap current = session.bitmap;
                                // Recreate the target bitmap when missing or when the frame's shape changed.
                                if (current == null || ((current.toBitmap().getWidth() != width || current.toBitmap().getHeight() != height || current.toBitmap().hasAlpha() != hasAlpha) && width > 0 && height > 0)) {
                                    IhsBitmap old = session.bitmap;
                                    if (old != null) {
                                        // The old bitmap is closed before its replacement is
                                        // assigned.
                                        old.close();
                                    }
                                    Size size = new Size(width, height);
                                    session.bitmap = new IhsBitmap(size, hasAlpha);
                                }
                                Scaler scaler = session.scaler;
                                Intrinsics.checkNotNull(scaler);
                                IhsBitmap target = session.bitmap;
                                Intrinsics.checkNotNull(target);
                                scaler.scaleFrame(frame, target);
                                if (!emitter.isDisposed()) {
                                    IhsBitmap result = session.bitmap;
                                    Intrinsics.checkNotNull(result);
                                    // The result carries the trackId argument, so a request for 0
                                    // reports 0 rather than the resolved own track id.
                                    emitter.onSuccess(new EffectViewModel.RenderResult(trackId, preview, result.toBitmap(),
                                            frame.getAlpha(frame.handle), frame.getAngle(frame.handle),
                                            frame.getMoveH(frame.handle), frame.getMoveV(frame.handle),
                                            frame.getZoomH(frame.handle), frame.getZoomV(frame.handle),
                                            frame.getSkewH(frame.handle), frame.getSkewV(frame.handle),
                                            frame.getDistH(frame.handle), frame.getDistV(frame.handle),
                                            frame.creator(frame.handle), frame.flags(frame.handle)));
                                }
                            } catch (Throwable th) {
                                // Kept so that closeFinally receives the throwable, or null.
                                error = th;
                                throw th;
                            } finally {
                                // Closes the frame on every path; given the throwable, a failure
                                // while closing is attached to it rather than replacing it.
                                CloseableKt.closeFinally(frame, error);
                            }
                        }
                    }
                    Render releaseRender = session.render;
                    if (releaseRender != null) {
                        RenderPass releasePass = session.renderPass;
                        Intrinsics.checkNotNull(releasePass);
                        releaseRender.applyPassAfter(releasePass);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves subscribe unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so this throws the original throwable; the RuntimeException return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
