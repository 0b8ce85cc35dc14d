/*
 * Renders preview thumbnails of a project at a timeline position, reusing one native render,
 * scaler and output bitmap across calls. renderThumbnail sizes the settings from the project's
 * video size, creates any missing resource, renders the pass and scales the frame into the shared
 * bitmap. release() cancels the pass and closes and clears those resources so the next render
 * rebuilds them; close() also frees the settings and pass. Every resource field is read and
 * written under lock.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import com.solsabex.app2.core.Frame;
import com.solsabex.app2.core.IhsBitmap;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.Render;
import com.solsabex.app2.core.RenderPass;
import com.solsabex.app2.core.Scaler;
import com.solsabex.app2.core.Settings;

import java.io.Closeable;

import io.reactivex.SingleEmitter;

public final class ThumbnailRenderer implements Closeable {
    public final TrackTimeline timeline;
    public final Project project;
    public final Object lock;
    public final RenderPass pass;
    public final Settings settings;
    public IhsBitmap scaledBitmap;
    public Render render;
    public Scaler scaler;

    /**
     * The result comes from the shared bitmap even when no frame was scaled: if the emitter is
     * disposed, the render returns a zero handle or the renderer is not initialized, that bitmap
     * keeps its previous contents.
     */
    public final Bitmap renderThumbnail(Context context, long position, SingleEmitter<Bitmap> emitter) {
        Integer videoWidth = this.project.mData.getMSettings().getMVideoWidth();
        int width;
        // A missing project dimension falls back to 256, so a project with no video size gets a
        // 256 by 256 thumbnail.
        if (videoWidth == null) {
            width = 256;
        } else {
            width = videoWidth;
        }

        Integer videoHeight = this.project.mData.getMSettings().getMVideoHeight();
        int height;
        if (videoHeight == null) {
            height = 256;
        } else {
            height = videoHeight;
        }

        this.settings.applyWidth(width);
        this.settings.applyHeight(height);
        // The lock is held for the whole render so release() cannot close resources in use.
        synchronized (this.lock) {
        Render render;
        // Nested blocks re-enter the same monitor. The render and native project are created only
        // on the first call or after release(); a negative createNative result throws before any
        // Render exists.
        synchronized (this.lock) {
            if (this.render == null) {
                if (this.project.createNative(context, true) < 0) {
                    throw new IllegalStateException("Failed to create native project".toString());
                }
                this.render = new Render(context, this.project, this.settings, 1, 0, 16);
            }
            render = this.render;
        }

        Scaler scaler;
        synchronized (this.lock) {
            if (this.scaler == null) {
                this.scaler = new Scaler();
            }
            scaler = this.scaler;
        }

        IhsBitmap scaledBitmap;
        synchronized (this.lock) {
            // The bitmap is sized only when created, so later calls reuse it at the first call's
            // width and height until release() clears it.
            if (this.scaledBitmap == null) {
                this.scaledBitmap = new IhsBitmap(new Size(width, height), false);
            }
            scaledBitmap = this.scaledBitmap;
        }

        this.pass.setLayer(0);
        // Positions past the end of the timeline are clamped to its duration
        RenderPass.setPosition(this.pass, position >= this.timeline.getDuration() ? this.timeline.getDuration() : position, 0.0, 2);
        SingleEmitter<Bitmap> source = (SingleEmitter) emitter;
        if (!source.isDisposed()) {
            if (render.isInitialized()) {
                render.applyPassBefore(this.pass);
            }
            // applyPassAfter runs whenever the renderer is initialized, including when
            // renderWithPass returns a zero handle and nothing is scaled.
            if (render.isInitialized()) {
                long frameHandle = render.renderWithPass(this.pass, context);
                if (frameHandle != 0L) {
                    try (Frame frame = new Frame(frameHandle)) {
                        if (!source.isDisposed()) {
                            scaler.scaleFrame(frame, scaledBitmap);
                        }
                    }
                }
            }

            if (render.isInitialized()) {
                render.applyPassAfter(this.pass);
            }
        }

        return scaledBitmap.toBitmap();
        }
    }

    public ThumbnailRenderer(TrackTimeline timeline, Project project) {
        this.timeline = timeline;
        this.project = project;
        this.lock = new Object();
        this.pass = new RenderPass(1);
        this.settings = new Settings();
    }

    @Override
    public void close() {
        this.release();
        this.settings.close();
        this.pass.close();
    }

    public final void release() {
        // Cancelling happens before taking the lock, so it can reach a render that currently holds
        // it; the closes below wait for that render to finish.
        this.pass.cancelPass(true);
        synchronized (this.lock) {
            Render render = this.render;
            if (render != null) {
                render.close();
            }

            this.render = null;
            Scaler scaler = this.scaler;
            if (scaler != null) {
                scaler.close();
            }

            this.scaler = null;
            IhsBitmap scaledBitmap = this.scaledBitmap;
            if (scaledBitmap != null) {
                scaledBitmap.close();
            }

            this.scaledBitmap = null;
        }
    }
}
