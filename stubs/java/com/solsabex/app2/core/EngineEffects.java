// Stand-in: the Java half of the engine stand-in stubs/engine.c (the native engine SolsaBex calls
// the effects' @Keep Apply classes while it renders). engine.c makes one EngineEffects per Render
// and Renderer from the project's JSON that Project.createNative hands it, calls frame for each
// frame it makes, and release when the render ends. Only what the callbacks need is read from the
// JSON: each effect track's position, duration, type, uid, opaque data and parameter keyframes.
package com.solsabex.app2.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.google.gson.Gson;
import com.solsabex.app2.effects.merge.EffectMergeFaceMask;
import com.solsabex.app2.effects.merge.EffectMergeMorph;
import com.solsabex.app2.effects.merge.EffectMergeMorph2;
import com.solsabex.app2.effects.video.EffectVideoBlur;
import com.solsabex.app2.effects.video.EffectVideoSelfie;
import com.solsabex.app2.effects.video.EffectVideoShape;
import com.solsabex.app2.effects.video.EffectVideoText;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.effects.ui.EffectFactory;
import app.effects.ui.EffectPlugin;

final class EngineEffects {
    private static final String TAG = "EngineEffects";
    /** Effect tracks by id, in drawing order (mTrackOrder, then items it does not list). */
    private final LinkedHashMap<Long, TrackData> tracks = new LinkedHashMap<>();
    /** The Apply of each track, made on its first active frame; null when its effect has none. */
    private final HashMap<Long, Object> applies = new HashMap<>();
    private final int width;
    private final int height;

    EngineEffects(String json, int width, int height) {
        Project.Data data = new Gson().fromJson(json, Project.Data.class);
        LinkedHashMap<Long, TrackData> items = new LinkedHashMap<>();
        for (Long id : data.getMTrackOrder()) {
            if (data.getMTrackItems().containsKey(id)) items.put(id, data.getMTrackItems().get(id));
        }
        items.putAll(data.getMTrackItems());
        for (Map.Entry<Long, TrackData> item : items.entrySet()) {
            if (item.getValue() != null && item.getValue().getMEffectInfo() != null) tracks.put(item.getKey(), item.getValue());
        }
        this.width = width;
        this.height = height;
    }

    /** The Java Bitmap of an IhsBitmap handle (engine.c). */
    private static native Bitmap picture(long handle);

    /** Draws over onto frame, scaled to it. */
    static void draw(Bitmap over, Bitmap frame) {
        new Canvas(frame).drawBitmap(over, null, new Rect(0, 0, frame.getWidth(), frame.getHeight()), null);
    }

    /** Parameter index at t as the sliders write it: a fraction of Integer.MAX_VALUE. */
    private static float value(EffectInfo info, long t, int index) {
        return info.getTimeStampValue(t, index) / (float) Integer.MAX_VALUE;
    }

    /**
     * A frame at pos filled with colour, with the callbacks of the effects active there run on it,
     * or null when none with an Apply is active. A callback that throws is left out of the frame.
     */
    Bitmap frame(Context context, long pos, int colour) {
        Bitmap frame = null;
        for (Map.Entry<Long, TrackData> entry : tracks.entrySet()) {
            TrackData track = entry.getValue();
            if (pos < track.getMPosition() || pos > track.getMPosition() + track.getMDuration()) continue;
            EffectInfo info = track.getMEffectInfo();
            if (!applies.containsKey(entry.getKey())) applies.put(entry.getKey(), create(context, info));
            Object apply = applies.get(entry.getKey());
            if (apply == null) continue;
            if (frame == null) {
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(colour);
            }
            try {
                Bitmap result = call(context, apply, info, pos - track.getMPosition(), frame);
                if (result != null) draw(result, frame);
            } catch (Throwable e) {
                Log.w(TAG, "effect callback failed", e);
            }
        }
        return frame;
    }

    /** The Apply of the effect's plugin, with the constructor arguments it declares. */
    private Object create(Context context, EffectInfo info) {
        try {
            EffectPlugin plugin = EffectFactory.createEffect(context, info);
            String opaque = info.getMOpaqueData();
            if (plugin instanceof EffectVideoText) return new EffectVideoText.Apply(width, height, opaque);
            if (plugin instanceof EffectVideoShape) return new EffectVideoShape.Apply(width, height);
            if (plugin instanceof EffectVideoBlur) return new EffectVideoBlur.Apply();
            // Stream mode: the frames come in sequence (the plainest value).
            if (plugin instanceof EffectVideoSelfie) return new EffectVideoSelfie.Apply(true);
            if (plugin instanceof EffectMergeMorph) return new EffectMergeMorph.Apply(opaque);
            // Fast detection, with the landmarks that a morph moves, of pictures not mirrored (the plainest values).
            if (plugin instanceof EffectMergeMorph2) return new EffectMergeMorph2.Apply(false, true, false);
            // Pictures not mirrored (the plainest value).
            if (plugin instanceof EffectMergeFaceMask) return new EffectMergeFaceMask.Apply(opaque, false);
        } catch (Throwable e) {
            Log.w(TAG, "effect callback not made", e);
        }
        return null;
    }

    /** Calls apply's per-frame method at t (ms into its track); returns the picture it made, if any. */
    private Bitmap call(Context context, Object apply, EffectInfo info, long t, Bitmap frame) {
        if (apply instanceof EffectVideoText.Apply) {
            EffectVideoText.Apply text = (EffectVideoText.Apply) apply;
            text.prepare(context);
            return picture(text.apply(context, t, info.getTimeStampColor(t, 0)));   // 0: background colour
        }
        if (apply instanceof EffectVideoShape.Apply) {
            // Parameters: background colour, height, width, radius, stroke, line colour, fill colour,
            // blur (the colours by their types, the rest in the order of the shape tools); a centred
            // shape, its lengths fractions of the frame's size or shorter side.
            float w = width * value(info, t, 2), h = height * value(info, t, 1), side = Math.min(width, height);
            return picture(((EffectVideoShape.Apply) apply).apply((width - w) / 2, (height - h) / 2,
                    (width + w) / 2, (height + h) / 2, value(info, t, 3) * side, info.getTimeStampColor(t, 0),
                    info.getTimeStampColor(t, 6), info.getTimeStampColor(t, 5), value(info, t, 4) * side,
                    value(info, t, 7) * side));
        }
        if (apply instanceof EffectVideoBlur.Apply) {
            // Its one slider is positive only (type flag 8): -1..1 stands for 0..1.
            return ((EffectVideoBlur.Apply) apply).apply(context, frame, (value(info, t, 0) + 1) / 2);
        }
        if (apply instanceof EffectVideoSelfie.Apply) {
            EffectVideoSelfie.Apply selfie = (EffectVideoSelfie.Apply) apply;
            selfie.process(frame);
            selfie.getValue();
        } else if (apply instanceof EffectMergeMorph.Apply) {
            EffectMergeMorph.Apply morph = (EffectMergeMorph.Apply) apply;
            morph.apply(t, new float[2 * morph.count()]);
        } else if (apply instanceof EffectMergeMorph2.Apply) {
            EffectMergeMorph2.Apply morph = (EffectMergeMorph2.Apply) apply;
            morph.apply(frame);
            if (morph.faces() > 0) morph.landmarks(0, new float[2 * EffectMergeMorph2.LANDMARKS]);
        } else if (apply instanceof EffectMergeFaceMask.Apply) {
            EffectMergeFaceMask.Apply mask = (EffectMergeFaceMask.Apply) apply;
            mask.apply(frame);
            mask.faces();
            mask.points(new float[2 * EffectMergeMorph2.LANDMARKS], t);
        }
        return null;
    }

    /** The render ended: each Apply is released or closed. */
    void release() {
        for (Object apply : applies.values()) {
            try {
                if (apply instanceof EffectVideoText.Apply) {
                    ((EffectVideoText.Apply) apply).cancel();
                    ((EffectVideoText.Apply) apply).release();
                } else if (apply instanceof EffectVideoShape.Apply) {
                    ((EffectVideoShape.Apply) apply).release();
                } else if (apply instanceof EffectVideoBlur.Apply) {
                    ((EffectVideoBlur.Apply) apply).release();
                } else if (apply instanceof EffectVideoSelfie.Apply) {
                    ((EffectVideoSelfie.Apply) apply).close();
                } else if (apply instanceof EffectMergeMorph2.Apply) {
                    ((EffectMergeMorph2.Apply) apply).close();
                } else if (apply instanceof EffectMergeFaceMask.Apply) {
                    ((EffectMergeFaceMask.Apply) apply).close();
                }
            } catch (Throwable e) {
                Log.w(TAG, "effect callback not released", e);
            }
        }
        applies.clear();
    }
}
