/*
 * Robolectric tests with native graphics open the editor on a saved project whose picture track
 * spans 0..5000 ms, optionally with an effect track over the same span. They then scrub the
 * timeline so the editor publishes a preview bitmap. The shape test sets the effect's fill colour
 * to grey and expects a grey centre pixel, a non-grey corner, and a non-grey centre when there is
 * no effect. The text test puts a grey "Hello" block in the text effect's opaque data and counts
 * grey pixels across the whole frame.
 */
package com.solsabex.app2.project;

import static com.solsabex.app2.project.ProjectActivityTest.touch;
import static com.solsabex.app2.project.ProjectActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.common.FontInfo;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.StreamInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.video.EffectVideoText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.editor.EditorFragment;
import app.effects.ui.EffectFactory;

/** The engine stand-in runs the effects' callbacks on the editor's preview frames. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectCallbacksNativeGraphicsTest {
    /** A colour the stand-in's frame fills never have (they are full hues). */
    private static final int GREY = 0xFF808080;
    private Context app;

    @Before
    public void host() {
        app = Host.start();
    }

    /** The editor's preview, after a scrub, of a picture (0..5000) with the effect (or none) over it. */
    private Bitmap preview(String name, EffectInfo effect) throws Exception {
        ArrayList<StreamInfo> streams = new ArrayList<>();
        // One stream with 16 and 8 in the places the add-media test reads back as the stream width
        // and height; every other numeric field is zero.
        streams.add(new StreamInfo(true, 16, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0f, false));
        // Each test passes its own file name, so the two previews of the shape test do not share a
        // project file.
        Project project = new Project(new File(app.getFilesDir(), "projects/v2/" + name).getPath(), new Project.Data(), false);
        project.putTrackItem(new TrackData(0, 5000, new MediaInfo(1, "p.png", streams, 0, 0, 1f), null, null), null);
        // The effect, when given, is a second item over the same 0..5000 ms, so any scrub position
        // shows both the picture and the effect.
        if (effect != null) project.putTrackItem(new TrackData(0, 5000, null, effect, null), null);
        // Cursor at 2000 ms, where the scrub gesture below starts.
        project.mData.setMCursor(2000);
        // The project must be on disk before the activity starts, since the intent carries only
        // its path.
        project.save(app, true);
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class,
                ProjectActivity.Companion.createIntent(app, project.mPath, null)).setup().get();
        EditorFragment editor = (EditorFragment) activity.getViewModel();
        ProjectView view = (ProjectView) activity.findCachedView(R.id.project_view);
        // Waits until the timeline exists and the view draws from it, then runs 600 ms of
        // main-looper time for work posted after loading.
        waitFor(() -> editor.timeline != null && view.getMProvider() == editor.timeline);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long down = SystemClock.uptimeMillis();
        // Row 3 lies below the two track rows, so a drag there from 2000 to 2600 ms scrubs instead
        // of moving a clip, and the editor then renders a preview frame.
        view.dispatchTouchEvent(touch(view, down, down, MotionEvent.ACTION_DOWN, 2000, 3));
        view.dispatchTouchEvent(touch(view, down, down + 30, MotionEvent.ACTION_MOVE, 2600, 3));
        view.dispatchTouchEvent(touch(view, down, down + 60, MotionEvent.ACTION_UP, 2600, 3));
        // Rendering finishes later; waitFor polls up to 250 rounds of 50 ms looper time before
        // failing.
        waitFor(() -> editor.previewBitmap.getValue() != null);
        return editor.previewBitmap.getValue();
    }

    private static int centre(Bitmap bitmap) {
        // Integer division gives the middle pixel; for a frame 256 pixels wide the column is 128.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void shapeEffectDrawsItsFillOnThePreviewedFrame() throws Exception {
        // Starts from the defaults EffectFactory gives for (18, 0) and overwrites only index 6.
        ArrayList<Long> params = EffectFactory.defaultParamValues(18, 0);
        // Masking with 0xFFFFFFFFL keeps the ARGB bits as an unsigned value; without it the
        // negative int would sign-extend to 0xFFFFFFFFFF808080.
        params.set(6, GREY & 0xFFFFFFFFL);   // fill colour, as the Fill color tool writes it (refer 6)
        Bitmap frame = preview("shape.ihs", new EffectInfo(18, 0, params, null, null));
        assertEquals(GREY, centre(frame));
        assertNotEquals(GREY, frame.getPixel(2, 2));   // outside the shape: the frame's fill
        // Control case: the same picture without an effect must not be grey at the centre, which
        // shows the grey above came from the effect.
        assertNotEquals(GREY, centre(preview("plain.ihs", null)));
    }

    @Test
    public void textEffectDrawsItsBlockOnThePreviewedFrame() throws Exception {
        EffectVideoText.Opaque opaque = new EffectVideoText.Opaque();
        // Block id 1 holds the text; the params below are stored under key 0 and then under that
        // same block id, linking them to "Hello".
        opaque.getMBlocks().put(1L, "Hello");
        java.util.HashMap<Long, EffectVideoText.Param> at0 = new java.util.HashMap<>();
        at0.put(1L, new EffectVideoText.Param(new FontInfo(), 0.5f, GREY, -0.9f, 0.3f, 0f, 0f));
        opaque.getMParams().put(0L, at0);
        // The opaque data goes in as JSON in the last EffectInfo argument, while the numeric
        // params stay at the defaults for (17, 0).
        Bitmap frame = preview("text.ihs", new EffectInfo(17, 0, EffectFactory.defaultParamValues(17, 0), null, opaque.toJson()));
        int text = 0;
        for (int y = 0; y < frame.getHeight(); y++)
            for (int x = 0; x < frame.getWidth(); x++)
                if (frame.getPixel(x, y) == GREY) text++;
        // Counting exact grey matches over the whole frame allows for wherever the text lands;
        // more than 100 shows the block was drawn, given that the frame's own fills are never
        // grey.
        assertTrue(text > 100);
    }
}
