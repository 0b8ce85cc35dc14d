/*
 * Produces a thumbnail Bitmap for a timeline position as a one-shot RxJava Single. Tasks made with
 * a ThumbnailRenderer render through that shared renderer; tasks made with a file path parse the
 * project JSON, build a native project, settings, render, pass, scaler and bitmap, render one
 * frame and close all of them. Either way the result or any Throwable reaches the emitter only if
 * it is not disposed, so a failure after disposal is dropped.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import kotlin.io.FilesKt;

import com.solsabex.app2.core.Frame;
import com.solsabex.app2.core.IhsBitmap;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.Render;
import com.solsabex.app2.core.RenderPass;
import com.solsabex.app2.core.Scaler;
import com.solsabex.app2.core.Settings;

import java.io.File;

import com.google.gson.Gson;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ThumbnailTask implements SingleOnSubscribe<Bitmap> {
    /**
     * 0 selects the shared-renderer path and any other value the project-file path; it also fixes
     * what type owner holds.
     */
    public final int kind;
    public final Object owner;
    public final Context context;
    public final long position;

    /**
     * owner holds the renderer, which subscribe() casts back.
     */
    public ThumbnailTask(ThumbnailRenderer owner, Context context, long pos) {
        this.kind = 0;
        this.owner = owner;
        this.context = context;
        this.position = pos;
    }

    /**
     * owner holds the project file path, read from disk again on each subscription.
     */
    public ThumbnailTask(Context context, String path, long pos) {
        this.kind = 1;
        this.context = context;
        this.owner = path;
        this.position = pos;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        switch (kind) {
            case 0: {
                // Renders through a shared renderer
                ThumbnailRenderer renderer = (ThumbnailRenderer) owner;
                Context context = this.context;
                long position = this.position;
                try {
                    Bitmap bitmap;
                    // renderThumbnail re-enters this monitor itself; the emit below runs after the
                    // lock is released.
                    synchronized (renderer.lock) {
                        bitmap = renderer.renderThumbnail(context, position, emitter);
                    }
                    SingleEmitter source = (SingleEmitter) emitter;
                    if (!source.isDisposed()) {
                        source.onSuccess(bitmap);
                    }
                } catch (Throwable e) {
                    SingleEmitter source = (SingleEmitter) emitter;
                    if (!source.isDisposed()) {
                        source.onError(e);
                    }
                }
                return;
            }
            default: {
                // Loads the project file and renders a single frame with its own resources
                Context context = this.context;
                String path = (String) owner;
                long position = this.position;
                try {
                    // The whole file is read as UTF-8 and mapped onto Project.Data; read or parse
                    // failures fall through to the catch and go to onError.
                    Project.Data data = new Gson()
                            .fromJson(FilesKt.readText(new File(path), kotlin.text.Charsets.UTF_8), Project.Data.class);
                    try (Project project = new Project(path, data, false)) {
                        if (project.createNative(context, true) < 0) {
                            throw new IllegalStateException("Failed to create native project");
                        }
                        // Unlike the shared renderer, which falls back to 256, this path rejects a
                        // project missing either dimension.
                        Integer videoWidth = project.mData.getMSettings().getMVideoWidth();
                        if (videoWidth == null) {
                            throw new IllegalArgumentException("Project must have non empty video frame");
                        }
                        int width = videoWidth;
                        Integer videoHeight = project.mData.getMSettings().getMVideoHeight();
                        if (videoHeight == null) {
                            throw new IllegalArgumentException("Project must have non empty video frame");
                        }
                        int height = videoHeight;
                        try (Settings settings = new Settings()) {
                            settings.setFps(settings.getHandle(), 1);
                            settings.applyWidth(width);
                            settings.applyHeight(height);
                            try (Render render = new Render(context, project, settings, 1, 0, 16);
                                 RenderPass pass = new RenderPass(1)) {
                                pass.setLayer(0);
                                // Unlike the shared renderer, the position is not clamped to a
                                // timeline duration.
                                RenderPass.setPosition(pass, position, 0.0, 2);
                                render.applyPassBefore(pass);
                                long frameHandle = render.renderWithPass(pass, context);
                                // applyPassAfter is called before each throw because the throw
                                // skips the call after the frame block; resources still close in
                                // reverse order: scaler and bitmap, frame, pass, render, settings,
                                // project.
                                if (frameHandle == 0L) {
                                    render.applyPassAfter(pass);
                                    throw new RuntimeException("Failed to render frame");
                                }
                                try (Frame frame = new Frame(frameHandle)) {
                                    SingleEmitter source = (SingleEmitter) emitter;
                                    // If the subscriber has gone, nothing is scaled or emitted,
                                    // but applyPassAfter still runs after the frame closes.
                                    if (!source.isDisposed()) {
                                        try (Scaler scaler = new Scaler();
                                             IhsBitmap bitmap = new IhsBitmap(new Size(width, height), false)) {
                                            if (!scaler.scaleFrame(frame, bitmap)) {
                                                render.applyPassAfter(pass);
                                                throw new RuntimeException("Failed to scale frame");
                                            }
                                            if (!source.isDisposed()) {
                                                source.onSuccess(bitmap.toBitmap());
                                            }
                                        }
                                    }
                                }
                                render.applyPassAfter(pass);
                            }
                        }
                    }
                } catch (Throwable e) {
                    SingleEmitter source = (SingleEmitter) emitter;
                    if (!source.isDisposed()) {
                        source.onError(e);
                    }
                }
                return;
            }
        }
    }
}
