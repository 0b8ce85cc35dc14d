/*
 * Robolectric tests for the full round trip of merge effects. A project with two overlapping
 * picture clips and a merge effect is saved, the editor opens it, and selecting the effect starts
 * its parameter screen. The screen's result is parcelled back into the editor. open builds this
 * chain and stores the editor and its for-result request in fields that returned relies on, so
 * open must run before any result is read. Tests click the morph and face-mask tools or send raw
 * touches, then decode the opaque JSON the editor holds for track 3.
 */
package com.solsabex.app2.effects.merge;

import static com.solsabex.app2.effects.EffectAddActivityTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.StreamInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.project.ProjectActivity;
import com.solsabex.app2.project.ProjectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.editor.EditorFragment;
import app.effects.ui.EffectFactory;
import app.effects.ui.EffectTimelineViewModel;
import effect.EffectMergeMorphFragment;

/**
 * The morph and face-mask tools: morph points added, dragged and deleted and face landmarks of a
 * deleted keyframe reach the editor from the merge effect's parameter screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EffectMergeMorphTest {
    private Context app;
    private ProjectActivity editor;
    /**
     * The editor's request that started the parameter screen; returned replies to it with the
     * screen's result.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void host() {
        app = Host.start();
    }

    /** A 16x8 PNG header, which the engine probes as a picture. */
    private File png(String name) throws Exception {
        // 33 bytes: the 8-byte signature, the 4-byte chunk length, the 4-byte chunk type, width
        // and height as 4-byte ints, then 9 more bytes. ByteBuffer writes big-endian by default,
        // which is the byte order PNG uses.
        ByteBuffer png = ByteBuffer.allocate(33);
        png.put(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'})
                .putInt(16).putInt(8).put(new byte[]{8, 2, 0, 0, 0, 0, 0, 0, 0});
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.array());
        }
        return file;
    }

    /**
     * Two picture clips (0..3000, 2000..5000) and a merge effect (uid 5 morph, 7 face mask, track 3)
     * over their overlap, saved with the cursor pos into the effect; the editor opens on it and a
     * tap on the effect starts its parameter screen, which is started from the editor's intent.
     */
    private EffectParamsActivity open(int uid, HashMap<Long, HashMap<Integer, Long>> stamps, String opaque, long pos)
            throws Exception {
        Project.Data data = new Project.Data();
        data.setMScale(0.1f);
        // The effect starts at 2000, so pos is the cursor's offset into the effect.
        data.setMCursor(2000 + pos);
        Project project = new Project(new File(app.getFilesDir(), "projects/v2/morph.ihs").getPath(), data, false);
        for (String name : new String[]{"one.png", "two.png"}) {
            ArrayList<StreamInfo> streams = new ArrayList<>(List.of(new StreamInfo(true, 16, 8, 0, 0, 0L, 0, 0, 0, 0, 0L, 0f, false)));
            // The first clip starts at 0 and the second at 2000; each lasts 3000, so they overlap
            // from 2000 to 3000, and the effect sits at 2000 for 1000.
            long at = data.getMTrackItems().isEmpty() ? 0 : 2000;
            project.putTrackItem(new TrackData(at, 3000, new MediaInfo(MediaInfo.FLAG_IMAGE, png(name).getPath(), streams, 0, 0, 1f), null, null), null);
        }
        // A type 1 effect starting from its factory defaults plus any stamps and opaque JSON the
        // test passes in.
        project.putTrackItem(new TrackData(2000, 1000, null, new EffectInfo(uid, 1, EffectFactory.defaultParamValues(uid, 1), stamps, opaque), null), 2L);
        project.save(app, true);
        editor = Robolectric.buildActivity(ProjectActivity.class, ProjectActivity.Companion.createIntent(app, project.mPath, null)).setup().get();
        EditorFragment model = (EditorFragment) editor.getViewModel();
        ProjectView timeline = (ProjectView) editor.findCachedView(R.id.project_view);
        // Waits until the model has built its timeline and the timeline view is showing it, so the
        // selection below is handled.
        await(() -> model.timeline != null && timeline.getMProvider() == model.timeline);
        model.selectedTrack.setValue(model.mProject.mData.getMTrackItems().get(3L));   // what a tap on it publishes
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting the effect must have started the parameter screen for a result with this
        // request code.
        request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1003, request.requestCode);
        // The screen is built from a parcelled copy, so its extras go through a real parcel write
        // and read, as they would between processes.
        EffectParamsActivity activity = Robolectric.buildActivity(EffectParamsActivity.class, parcelled(request.intent)).setup().get();
        EffectTimelineViewModel vm = (EffectTimelineViewModel) activity.getViewModel();
        // Waits until the screen's cursor equals pos; for morph it also waits until the fragment's
        // timeOffset has caught up.
        await(() -> vm.currentTime == pos && (uid != 5 || ((EffectMergeMorphFragment) activity.getFragment()).timeOffset == pos));
        return activity;
    }

    /** The intent as the system hands it over: written to a parcel and read back. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise reading would begin at the end of what
        // was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Hands the screen's result to the editor; returns the effect's opaque data the editor then holds. */
    private String returned(Activity activity) {
        // Idles first so the screen's result is set before its code and intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is parcelled too and delivered against the original request intent, just as
        // the system would hand it back.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, parcelled(shadowOf(activity).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
        // Track 3's opaque data as the editor now holds it.
        return ((EditorFragment) editor.getViewModel()).mProject.mData.getMTrackItems().get(3L).getMEffectInfo().getMOpaqueData();
    }

    private EffectMergeMorph.Opaque points(Activity activity) {
        return EffectMergeMorph.Opaque.Companion.fromJson2(returned(activity));
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, and each call stands alone, so a gesture is built
        // from separate calls.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapOpensTheToolAndAnAddedPointReachesTheEditor() throws Exception {
        // Without prior opaque data, one click adds a single point at (0, 0) in keyframe 0 and
        // makes it the selected point.
        EffectParamsActivity activity = open(5, null, null, 0L);
        activity.findViewById(R.id.morph_add).performClick();
        EffectMergeMorph.Opaque back = points(activity);
        assertEquals(1, back.getMPoints().size());
        Long id = back.getMPoints().iterator().next();
        assertEquals(new PointF(0f, 0f), back.getMStamps().get(0L).get(id));
        assertEquals(id, ((EffectMergeMorphFragment) activity.getFragment()).selectedKey);
    }

    @Test
    public void draggingAPointStoresItAtTheCursorAndKeepsTheStartKeyframe() throws Exception {
        // Point 9 at (0, 0) in keyframe 0, with the cursor 500 ms into the effect.
        EffectParamsActivity activity = open(5, null, "{\"mPoints\":[9],\"mStamps\":{\"0\":{\"9\":{\"x\":0.0,\"y\":0.0}}}}", 500L);
        View preview = activity.findViewById(R.id.preview);
        // Exactly 400x400, so (0, 0) is drawn at the centre, 200 px from each edge.
        preview.measure(View.MeasureSpec.makeMeasureSpec(400, 1 << 30), View.MeasureSpec.makeMeasureSpec(400, 1 << 30));
        preview.layout(0, 0, 400, 400);
        // The down lands on point 9 at the centre; the up at x = 400 is (400 - 200) / 200 = 1, so
        // the point ends at (1, 0).
        touch(preview, MotionEvent.ACTION_DOWN, 200, 200);
        touch(preview, MotionEvent.ACTION_MOVE, 300, 200);
        touch(preview, MotionEvent.ACTION_UP, 400, 200);
        EffectMergeMorph.Opaque back = points(activity);
        assertEquals(new PointF(1f, 0f), back.getMStamps().get(500L).get(9L));
        // The drag writes only the keyframe at the cursor (500); keyframe 0 keeps (0, 0).
        assertEquals(new PointF(0f, 0f), back.getMStamps().get(0L).get(9L));
        // Between the keyframes the point is blended.
        assertEquals(new PointF(0.5f, 0f), back.getPoint(250L, 9L));

        touch(preview, MotionEvent.ACTION_DOWN, 400, 200);   // selects it where it now is
        touch(preview, MotionEvent.ACTION_UP, 400, 200);
        // Deleting removes the id from the points and from keyframe 500's map, and the emptied map
        // is kept.
        activity.findViewById(R.id.morph_del).performClick();
        back = points(activity);
        assertTrue(back.getMPoints().isEmpty());
        assertTrue(back.getMStamps().get(500L).isEmpty());
    }

    @Test
    public void onePictureStaysShown() throws Exception {
        EffectParamsActivity activity = open(5, null, null, 0L);
        EffectMergeMorphFragment tool = (EffectMergeMorphFragment) activity.getFragment();
        activity.findViewById(R.id.showOne).performClick();
        activity.findViewById(R.id.showTwo).performClick();   // refused: the first is hidden
        assertFalse(tool.showOne);
        assertTrue(tool.showTwo);
        // After showOne is turned back on, showTwo may be turned off.
        activity.findViewById(R.id.showOne).performClick();
        activity.findViewById(R.id.showTwo).performClick();
        assertTrue(tool.showOne);
        assertFalse(tool.showTwo);
    }

    @Test
    public void deletingAFaceMaskKeyframeDropsItsLandmarksOnly() throws Exception {
        HashMap<Long, HashMap<Integer, Long>> stamps = new HashMap<>();
        // The effect's keyframe at 500 with parameter 0 set to 5, matching a landmark keyframe at
        // the cursor.
        stamps.put(500L, new HashMap<>(Map.of(0, 5L)));
        // Twenty zeros in Arrays.toString form, which is also valid JSON array text.
        String landmarks = Arrays.toString(new float[20]);
        EffectParamsActivity activity = open(7, stamps, "{\"mData\":{\"0\":" + landmarks + ",\"500\":" + landmarks + "}}", 500L);
        EffectTimelineViewModel vm = (EffectTimelineViewModel) activity.getViewModel();
        // Waits until the screen reports the cursor on a stamp, so the fab acts on keyframe 500.
        await(() -> Boolean.TRUE.equals(vm.atStamp.getValue()));
        activity.findViewById(R.id.fab).performClick();
        // Only keyframe 0 of the landmarks is left after the keyframe at 500 is deleted.
        assertEquals(Set.of(0L), EffectMergeFaceMask.Opaque.Companion.fromJson2(returned(activity)).getMData().keySet());
    }
}
