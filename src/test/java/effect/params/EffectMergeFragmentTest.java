package effect.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;
import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.effects.merge.EffectMergeFaceMask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.io.FileWriter;

import app.effects.ui.EffectFactory;
import app.effects.ui.EffectTimelineViewModel;
import app.effects.ui.EffectViewModel;

/** The face mask's parameter screen detects the face on a keyframe's frame and stores its landmarks. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EffectMergeFragmentTest {
    @Test
    public void keyframeFrameGetsMirroredLandmarksOfTheFaceStored() throws Exception {
        IhsApp app = Host.start();
        Project.Data data = new Project.Data();
        data.setMDuration(5000L);
        File path = new File(app.getFilesDir(), "face.ihs");
        try (FileWriter out = new FileWriter(path)) {
            out.write(new Gson().toJson(data));
        }
        // A face-mask track (merge type 1, uid 7), opened as the editor opens the parameter screen.
        TrackData track = new TrackData(0L, 5000L, null,
                new EffectInfo(7, 1, EffectFactory.defaultParamValues(7, 1), null, null), 1L);
        Bundle bundle = new Bundle(TrackData.class.getClassLoader());
        bundle.putParcelable("EXTRA_DATA", track);
        Intent intent = new Intent(app, EffectParamsActivity.class)
                .putExtra("EXTRA_PATH", path.getPath()).putExtra("EXTRA_DEMO", false)
                .putExtra("EXTRA_WIDTH", 640f).putExtra("EXTRA_HEIGHT", 480f)
                .putExtra("EXTRA_POS", 0L).putExtra("EXTRA_ZOOM", 0.5f)
                .putExtra("EXTRA_BUNDLE_EXTRA_DATA", bundle);
        // Started, not resumed: the fragment's own engine renders begin in onResume, and a frame of
        // theirs at time 0 would take the keyframe's one detection, or replace this one in flight.
        EffectParamsActivity activity = Robolectric.buildActivity(EffectParamsActivity.class, intent)
                .create().start().postCreate(null).get();
        EffectMergeFragment fragment = (EffectMergeFragment) activity.getFragment();
        assertNotNull(fragment);

        // A dark frame with a bright square (the face) over its middle half, at keyframe time 0.
        Bitmap frame = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        int[] square = new int[20 * 20];
        java.util.Arrays.fill(square, Color.WHITE);
        frame.setPixels(square, 0, 20, 10, 10, 20, 20);
        fragment.applyBackground(new EffectViewModel.RenderResult(
                1L, true, frame, 1, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0L, 0));
        // The detection answers on the main thread.
        for (int i = 0; i < 250 && !fragment.effect.getTask().isComplete(); i++) Thread.sleep(20);
        Thread.sleep(50);
        EffectTimelineViewModel model = (EffectTimelineViewModel) activity.getViewModel();
        for (int i = 0; i < 100 && model.trackData.getMEffectInfo().getMOpaqueData() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        EffectMergeFaceMask.Opaque opaque =
                EffectMergeFaceMask.Opaque.Companion.fromJson2(model.trackData.getMEffectInfo().getMOpaqueData());
        assertNotNull(opaque);
        float[] points = opaque.getMData().get(0L);
        assertNotNull(points);
        assertEquals(20, points.length);
        for (float p : points) assertTrue(p >= 0.25f && p <= 0.75f);
        // Mirrored: slot 1 holds the right cheek, which lies left of the nose (slot 5) in the picture.
        assertTrue(points[2] < points[10]);
    }
}
