/*
 * Robolectric tests that open the effect parameter screen on a saved project and drive its preview
 * and tool controls. They use clicks, synthetic swipes and faked activity results, then read the
 * parameter stamps or the Gson opaque data from the track the screen returns. open writes a
 * one-second project file and starts the screen with an intent carrying the file path, a 640x480
 * size and a bundled track, so every test calls it first. laidOut gives a view a real size and
 * swipe sends it a gesture. Results are read through EffectParamsActivityTest.returned, and the
 * text tests decode the opaque JSON with opaque.
 */
package com.solsabex.app2.effects;

import static com.solsabex.app2.effects.EffectAddActivityTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SolsaBex.APP2.R;
import com.google.android.material.slider.Slider;
import com.google.gson.Gson;
import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.common.FontInfo;
import com.solsabex.app2.common.TextBlock;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.video.EffectVideoAnchorMoveView;
import com.solsabex.app2.effects.video.EffectVideoFrameView;
import com.solsabex.app2.effects.video.EffectVideoMoveView;
import com.solsabex.app2.effects.video.EffectVideoText;
import com.solsabex.app2.views.VerticalSliderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import app.effects.ui.EffectFactory;
import smooth.travel.common.mobile.ui.NumberPickerStyled;

/** The live preview and the per-effect tools: each change reaches the track returned to the editor. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EffectToolsTest {
    /**
     * Set anew by Host.start before each test; open uses its files directory for the project file
     * and as the intent's context.
     */
    private IhsApp app;

    @Before
    public void host() {
        app = Host.start();
    }

    /** Saves a 1 s project holding `others`, then opens effect track 7 (type, uid) on it as the editor does. */
    private EffectParamsActivity open(int type, int uid, TrackData... others) throws Exception {
        // Only the duration is set after construction: 1000 ms, matching the 0..1000 track that
        // open hands to the screen.
        Project.Data data = new Project.Data(null, 0L, null, null, 0L, 0.0F, null, null, null, 511, null);
        data.setMDuration(1000L);
        // Each extra track goes into both the id-keyed map and the order list; a repeated id
        // replaces the map entry but is added to the order list twice.
        for (TrackData other : others) {
            data.getMTrackItems().put(other.getMTrackId(), other);
            data.getMTrackOrder().add(other.getMTrackId());
        }
        // The same file name is reused, so each call overwrites the project the previous call
        // saved.
        File file = new File(app.getFilesDir(), "tools.ihs");
        try (FileWriter out = new FileWriter(file)) {
            new Gson().toJson(data, out);
        }
        // The effect starts from its factory defaults for this uid and type, with no keyframe
        // stamps and no opaque data.
        EffectInfo info = new EffectInfo(uid, type, EffectFactory.defaultParamValues(uid, type), null, null);
        Bundle bundle = new Bundle();
        // Starts at 0 and lasts 1000 ms, with track id 7.
        bundle.putParcelable("EXTRA_DATA", new TrackData(0L, 1000L, null, info, 7L));
        Intent intent = new Intent(app, EffectParamsActivity.class).putExtra("EXTRA_PATH", file.getPath())
                .putExtra("EXTRA_WIDTH", 640f).putExtra("EXTRA_HEIGHT", 480f).putExtra("EXTRA_BUNDLE_EXTRA_DATA", bundle);
        // setup() runs the activity through create, start and resume before it is returned.
        EffectParamsActivity activity = Robolectric.buildActivity(EffectParamsActivity.class, intent).setup().get();
        // Runs the work the screen posted to the main looper, so its fragment and preview are in
        // place when the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Parameter `index` at the cursor 0 (stamps at 0 are the effect's base parameters). */
    private static long stamp(Activity activity, int index) {
        // Index into the parameter list of the track the screen returns; an index past the list's
        // end throws.
        return EffectParamsActivityTest.returned(activity).getMParameters().get(index);
    }

    private static <V extends View> V laidOut(V view, int w, int h) {
        // 1 << 30 is MeasureSpec.EXACTLY, so the view is forced to exactly w by h whatever its
        // layout parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, 1 << 30), View.MeasureSpec.makeMeasureSpec(h, 1 << 30));
        view.layout(0, 0, w, h);
        // Drawing once into a throwaway bitmap runs onDraw, so sizes set while drawing exist
        // before touch events arrive; the same view is returned so calls can chain.
        view.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        return view;
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        // All four events share this down time and are spaced 20 ms apart.
        long t = SystemClock.uptimeMillis();
        // Down at the start, a move to the midpoint, a move to the end, then the lift at the end:
        // swipe(500, 60, 750, 60) sends x = 500, 625, 750, 750.
        float[][] at = {{x0, y0}, {(x0 + x1) / 2, (y0 + y1) / 2}, {x1, y1}, {x1, y1}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], at[i][0], at[i][1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs handlers that the release posted, such as a re-render or a parameter write, before
        // the test reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int centrePixel(Bitmap bitmap) {
        // Returns 0 for a null bitmap, so an await keeps polling instead of throwing; a 640x480
        // bitmap is sampled at (320, 240).
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void previewShowsTheFrameAtTheCursorAndFollowsASeek() throws Exception {
        EffectParamsActivity activity = open(0, 2);   // zoom: the plain preview fragment
        ImageView preview = activity.findViewById(R.id.preview);
        // Polls until the drawable is a BitmapDrawable and its centre pixel has the expected
        // value; the cast only runs after the instanceof check succeeds.
        await(() -> preview.getDrawable() instanceof BitmapDrawable
                && centrePixel(((BitmapDrawable) preview.getDrawable()).getBitmap()) == 0xFFFF0000);
        // Moving the cursor to the end re-renders the preview, and the centre pixel then takes a
        // different value.
        activity.findViewById(R.id.seek_end).performClick();   // the stand-in's fill colour follows the position
        await(() -> centrePixel(((BitmapDrawable) preview.getDrawable()).getBitmap()) == 0xFFFF6A00);
    }

    @Test
    public void rotateSliderTurnsTheFramePreview() throws Exception {
        // Uid 10's preview is an EffectVideoFrameView, whose finalFrame and foreground the test
        // waits on.
        EffectParamsActivity activity = open(0, 10);
        EffectVideoFrameView preview = activity.findViewById(R.id.preview);
        await(() -> preview.finalFrame != null && preview.foreground != null);
        // The negative-value slider in the first row of the options list.
        Slider slider = ((LinearLayout) activity.findViewById(R.id.opts_list)).getChildAt(0)
                .findViewById(R.id.param_slider_negative_value);
        Bitmap before = preview.foreground;
        // On a slider laid out 1000 px wide, the swipe runs from the centre (500) to 750, right of
        // centre, so the angle comes out positive.
        swipe(laidOut(slider, 1000, 120), 500, 60, 750, 60);
        // Compares references, so a re-render that produces a new bitmap object ends the wait.
        await(() -> preview.foreground != before);   // the release renders the frame again
        long angle = stamp(activity, 0);
        assertTrue(angle > 0);
        // The stored stamp is scaled by pi / 2^31, so Integer.MAX_VALUE maps to about pi radians;
        // for example, a stamp of 2^29 gives pi/4.
        assertEquals(angle * Math.PI / 2147483648.0, preview.getLastAngle(), 1e-3);
    }

    @Test
    public void textBlocksAreAddedModifiedAndDeletedThroughTheTextEditor() throws Exception {
        // Uid 17 is the text effect, whose blocks and per-keyframe parameters are kept in the
        // opaque JSON.
        EffectParamsActivity activity = open(0, 17);
        activity.findViewById(R.id.seek_end).performClick();   // a keyframe off 0 must survive the track update
        shadowOf(Looper.getMainLooper()).idle();
        // Adding a block starts the text editor for a result; answerTextEditor checks that the
        // request carries refer -1 and replies with the text.
        activity.findViewById(R.id.block_add).performClick();
        answerTextEditor(activity, "Hello", -1L);
        EffectVideoText.Opaque opaque = opaque(activity);
        assertEquals(1, opaque.getMBlocks().size());
        long id = opaque.getMBlocks().keySet().iterator().next();
        assertEquals("Hello", opaque.getMBlocks().get(id));
        // After seek_end the cursor sits at 1000, so the new block's parameters are written into
        // the 1000 keyframe.
        assertNotNull(opaque.getMParams().get(1000L).get(id));
        assertNotNull(EffectParamsActivityTest.returned(activity).getMTimeStamps().get(1000L));

        // Once a block exists the modify button is shown; after the only block is deleted it is
        // hidden again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.modify).getVisibility());
        activity.findViewById(R.id.modify).performClick();
        // Modify sends the existing block's id as refer, and the reply replaces that block's text
        // under the same id.
        answerTextEditor(activity, "World", id);
        assertEquals(Map.of(id, "World"), opaque(activity).getMBlocks());

        // Deletion happens on the screen itself with no dialog, so idling the looper is enough
        // before the result is read.
        activity.findViewById(R.id.block_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opaque(activity).getMBlocks().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.modify).getVisibility());
    }

    @Test
    public void textToolsWriteTheSelectedBlocksKeyframe() throws Exception {
        EffectParamsActivity activity = open(0, 17);
        activity.findViewById(R.id.block_add).performClick();
        answerTextEditor(activity, "Hello", -1L);
        long id = opaque(activity).getMBlocks().keySet().iterator().next();

        activity.findViewById(R.id.text_size).performClick();   // size dialog, in percent
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((NumberPickerStyled) dialog.findViewById(R.id.num_picker)).setValue(150);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5f, opaque(activity).getMParams().get(0L).get(id).getMSize(), 1e-6);

        activity.findViewById(R.id.palette).performClick();
        // The palette starts a colour picker for a result; the reply carries the colour and the
        // block id as refer, so the colour lands on that block.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_COLOR", 0xFF00FF00).putExtra("EXTRA_REFER", id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, opaque(activity).getMParams().get(0L).get(id).getMColor());

        activity.findViewById(R.id.rotate).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_rotation).getVisibility());
        // A swipe from 500 to 900 on the 1000 px rotation slider gives a positive angle in the
        // same keyframe.
        swipe(laidOut(activity.findViewById(R.id.slider_rotation), 1000, 120), 500, 60, 900, 60);
        EffectVideoText.Param param = opaque(activity).getMParams().get(0L).get(id);
        assertTrue(param.getMAngle() > 0);
        assertEquals(1.5f, param.getMSize(), 1e-6);   // the other fields carry over

        // Duplicating adds a second block under a new id; the test checks that the copy's
        // horizontal position is 0.3 in keyframe 0.
        activity.findViewById(R.id.duplicate).performClick();
        EffectVideoText.Opaque opaque = opaque(activity);
        assertEquals(2, opaque.getMBlocks().size());
        for (long copy : opaque.getMBlocks().keySet()) {
            if (copy != id) assertEquals(0.3f, opaque.getMParams().get(0L).get(copy).getMPosH(), 1e-6);
        }
    }

    private static void answerTextEditor(EffectParamsActivity activity, String text, long refer) {
        // Takes the oldest for-result request that has not been consumed yet, so each call answers
        // the next editor launch in order.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(refer, request.intent.getLongExtra("EXTRA_REFER", 0));
        Bundle block = new Bundle();
        // The TextBlock is wrapped in a Bundle under EXTRA_BUNDLE_EXTRA_BLOCK, the same nesting
        // that open uses for EXTRA_DATA.
        block.putParcelable("EXTRA_BLOCK", new TextBlock(text, new FontInfo()));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_BUNDLE_EXTRA_BLOCK", block).putExtra("EXTRA_REFER", refer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EffectVideoText.Opaque opaque(Activity activity) {
        // Parses the returned track's opaque JSON afresh on each call, so it always reflects the
        // screen's latest result.
        return new Gson().fromJson(EffectParamsActivityTest.returned(activity).getMOpaqueData(), EffectVideoText.Opaque.class);
    }

    @Test
    public void equaliserBandDragSetsThatBandOnly() throws Exception {
        // Type 2, uid 4 is the equaliser screen, with one vertical slider per band.
        EffectParamsActivity activity = open(2, 4);
        VerticalSliderView band = laidOut(activity.findViewById(R.id.band_3), 80, 400);
        // On a 400 px tall band, a drag from the middle (200) to the top (0) sets parameter 3 to
        // Integer.MAX_VALUE; parameters 0 and 7 stay 0, showing that other bands are untouched.
        swipe(band, 40, 200, 40, 0);   // to the top: full boost
        assertEquals(Integer.MAX_VALUE, stamp(activity, 3));
        assertEquals(0L, stamp(activity, 0));
        assertEquals(0L, stamp(activity, 7));
    }

    @Test
    public void anchorDragWritesTheAnchorAndTheColourBeneathIt() throws Exception {
        // Both uids share EffectVideoAnchorMoveView, so the same drag is checked for each.
        for (int uid : new int[]{9, 26}) {   // anchor move; colour pick (also samples the preview)
            EffectParamsActivity activity = open(0, uid);
            EffectVideoAnchorMoveView preview = activity.findViewById(R.id.preview);
            await(() -> centrePixel(preview.getBitmap()) == 0xFFFF0000);
            // Relative to the centre (320, 240), x moves +160 of a 320 half-width (0.5) and y
            // moves -120 of a 240 half-height (-0.5). These are stored as fractions of the int
            // range: MAX/2 and MIN/2.
            swipe(laidOut(preview, 640, 480), 320, 240, 480, 120);   // from the centre to (0.5, -0.5)
            assertEquals(Integer.MAX_VALUE / 2.0, stamp(activity, 0), 1e3);
            assertEquals(Integer.MIN_VALUE / 2.0, stamp(activity, 1), 1e3);
            // Uid 26 also stores the sampled pixel as parameter 2; the cast back to int compares
            // it as an ARGB value.
            if (uid == 26) assertEquals(0xFFFF0000, (int) stamp(activity, 2));
        }
    }

    @Test
    public void moveToolTapOnAnAnchorLinksTheTrackToIt() throws Exception {
        HashMap<Long, HashMap<Integer, Long>> at = new HashMap<>();
        // Keyframe 0 puts the anchor at x = MAX/2, half the way from the centre to the right edge,
        // and y = 0.
        at.put(0L, new HashMap<>(Map.of(0, Integer.MAX_VALUE / 2L, 1, 0L)));   // anchor at (0.5, 0)
        // A uid 9 anchor track with id 3, saved into the project alongside the move effect.
        TrackData anchor = new TrackData(0L, 1000L, null,
                new EffectInfo(9, 0, EffectFactory.defaultParamValues(9, 0), at, null), 3L);
        EffectParamsActivity activity = open(0, 13, anchor);
        EffectVideoMoveView preview = activity.findViewById(R.id.preview);
        // Waits until the preview has loaded the anchor track from the project and rendered a
        // bitmap.
        await(() -> preview.anchors.size() == 1 && preview.getBitmap() != null);
        laidOut(preview, 640, 480);
        // With equal start and end points the gesture is a tap; at 640 px wide, 320 + 0.5 * 320 =
        // 480, which lands on the anchor.
        swipe(preview, 480, 240, 480, 240);   // a tap on the anchor's dot
        // Parameter 0 holds the linked anchor track's id, 3; parameter 3 holds its x fraction,
        // MAX/2.
        assertEquals(3L, stamp(activity, 0));
        assertEquals(0L, stamp(activity, 1));
        assertEquals(1L, stamp(activity, 2));
        assertEquals(Integer.MAX_VALUE / 2.0, stamp(activity, 3), 1e3);
    }
}
