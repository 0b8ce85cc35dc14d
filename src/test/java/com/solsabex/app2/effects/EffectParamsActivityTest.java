/*
 * Drives the effect parameter screen the way the editor opens it. A TrackData with track id 7 and
 * an EffectInfo for a type 0 effect go in a bundle, together with a saved project path and a start
 * position. open waits until the view model's current time reaches that position. Sliders are
 * moved with synthetic touch drags and the colour row with a faked picker result. Each test reads
 * the live EffectInfo in the view model, the one returned in the result, or both. Keyframes are
 * the map from time to parameter index to value.
 */
package com.solsabex.app2.effects;

import static com.solsabex.app2.effects.EffectAddActivityTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.SolsaBex.APP2.R;
import com.google.android.material.slider.Slider;
import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import app.effects.ui.EffectFactory;
import app.effects.ui.EffectTimelineViewModel;

/** The effect parameter screen, its keyframe controls, the colour picker and the shape tool. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EffectParamsActivityTest {
    private IhsApp app;

    @Before
    public void host() {
        app = Host.start();
    }

    /** Opens the screen for one effect track (type 0, uid), started at position pos, as the editor does. */
    private EffectParamsActivity open(int uid, HashMap<Long, HashMap<Integer, Long>> stamps, long pos)
            throws IOException, InterruptedException {
        File project = EffectAddActivityTest.savedProject();
        // Parameters start from the factory's defaults for this uid, which the tests compare
        // against to show that a value changed.
        EffectInfo info = new EffectInfo(uid, 0, EffectFactory.defaultParamValues(uid, 0), stamps, null);
        Bundle bundle = new Bundle();
        // Track id 7 is what returned() later requires on the single track in the result.
        bundle.putParcelable("EXTRA_DATA", new TrackData(0L, 1000L, null, info, 7L));
        Intent intent = new Intent(app, EffectParamsActivity.class).putExtra("EXTRA_PATH", project.getPath())
                .putExtra("EXTRA_POS", pos).putExtra("EXTRA_BUNDLE_EXTRA_DATA", bundle);
        EffectParamsActivity activity = Robolectric.buildActivity(EffectParamsActivity.class, intent).setup().get();
        EffectTimelineViewModel vm = (EffectTimelineViewModel) activity.getViewModel();
        // Tests act only after the view model's current time has reached pos.
        await(() -> vm.currentTime == pos);
        return activity;
    }

    private static EffectInfo info(EffectParamsActivity activity) {
        return ((EffectTimelineViewModel) activity.getViewModel()).trackData.getMEffectInfo();
    }

    private static void drag(Slider slider, float from, float to) {
        slider.measure(View.MeasureSpec.makeMeasureSpec(1000, 1 << 30), View.MeasureSpec.makeMeasureSpec(120, 1 << 30));
        slider.layout(0, 0, 1000, 120);
        long t = SystemClock.uptimeMillis();
        // Positions are fractions of the 1000-pixel width: from 0.1 to 0.9 gives touches at 100,
        // 500 and 900 pixels, at height 60.
        float[] xs = {1000 * from, 1000 * (from + to) / 2, 1000 * to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Each event comes 50 ms after the previous one from a shared down time, and is
            // recycled once dispatched.
            MotionEvent event = MotionEvent.obtain(t, t + i * 50, actions[i], xs[i], 60, 0);
            slider.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs main-looper work so the slider's listeners have updated the view model before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static EffectInfo returned(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bundle bundle = shadow.getResultIntent().getBundleExtra("EXTRA_BUNDLE_EXTRA_DATA");
        // The bundle needs TrackData's class loader before the parcelable array can be read.
        bundle.setClassLoader(TrackData.class.getClassLoader());
        Parcelable[] tracks = bundle.getParcelableArray("EXTRA_DATA");
        assertEquals(1, tracks.length);
        assertEquals(Long.valueOf(7L), ((TrackData) tracks[0]).getMTrackId());
        return ((TrackData) tracks[0]).getMEffectInfo();
    }

    @Test
    public void movingASliderInsertsAStampAtTheCursorAndReturnsTheTrack() throws Exception {
        EffectParamsActivity activity = open(27, null, 500L);   // glitch: sliders 0, 1, colours 2, 3
        View row = ((LinearLayout) activity.findViewById(R.id.opts_list)).getChildAt(0);
        drag(row.findViewById(R.id.param_slider_positive_value), 0.1f, 0.9f);
        // The drag at position 500 must leave a keyframe entry at time 500 for parameter index 0.
        Long stamped = info(activity).getMTimeStamps().get(500L).get(0);
        assertNotEquals(EffectFactory.defaultParamValues(27, 0).get(0), stamped);
        assertEquals(stamped, returned(activity).getMTimeStamps().get(500L).get(0));
    }

    @Test
    public void seekToStartMovesTheKeyframeTimeToo() throws Exception {
        EffectParamsActivity activity = open(27, null, 500L);
        activity.findViewById(R.id.seek_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Seeking to start must move the view model's position to 0 before the drag, so the drag
        // writes at time 0.
        assertEquals(Long.valueOf(0L), ((EffectTimelineViewModel) activity.getViewModel()).position.getValue());
        View row = ((LinearLayout) activity.findViewById(R.id.opts_list)).getChildAt(0);
        drag(row.findViewById(R.id.param_slider_positive_value), 0.1f, 0.9f);
        // Time 0 is the parameter's base value.
        assertNull(info(activity).getMTimeStamps());
        assertNotEquals(EffectFactory.defaultParamValues(27, 0).get(0), info(activity).getMParameters().get(0));
    }

    @Test
    public void deleteRemovesTheKeyframeAtTheCursorOnly() throws Exception {
        HashMap<Long, HashMap<Integer, Long>> stamps = new HashMap<>();
        stamps.put(500L, new HashMap<>(java.util.Map.of(0, 5L)));
        stamps.put(800L, new HashMap<>(java.util.Map.of(1, 6L)));
        EffectParamsActivity activity = open(27, stamps, 500L);
        EffectTimelineViewModel vm = (EffectTimelineViewModel) activity.getViewModel();
        // Position 500 holds a keyframe, so atStamp is expected to turn true there before the
        // button is pressed.
        await(() -> Boolean.TRUE.equals(vm.atStamp.getValue()));
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(info(activity).getMTimeStamps().get(500L));
        EffectInfo back = returned(activity);
        assertNull(back.getMTimeStamps().get(500L));
        // The keyframe at 800 for parameter 1 survives, so only the one under the cursor was
        // removed.
        assertEquals(Long.valueOf(6L), back.getMTimeStamps().get(800L).get(1));
    }

    @Test
    public void colourPickerResultLandsInTheTappedParameter() throws Exception {
        EffectParamsActivity activity = open(27, null, 0L);
        // Child 3 of the options list stands for parameter index 3, and the picker request must
        // carry that index as EXTRA_REFER.
        View row = ((LinearLayout) activity.findViewById(R.id.opts_list)).getChildAt(3);
        row.performClick();   // the whole colour row (param_color_layout) is the button
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3000, request.requestCode);
        assertEquals(3L, request.intent.getLongExtra("EXTRA_REFER", -1));
        // The faked picker result carries reference 3 back; the colour must land in parameter 3
        // while parameter 2 keeps its default.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_COLOR", 0xFF00FF00).putExtra("EXTRA_REFER", 3L));
        shadowOf(Looper.getMainLooper()).idle();
        // Parameters are Longs: 0xFF00FF00 is a negative int, and Long.valueOf widens it to that
        // same negative long for the comparison.
        assertEquals(Long.valueOf(0xFF00FF00), info(activity).getMParameters().get(3));
        assertEquals(EffectFactory.defaultParamValues(27, 0).get(2), info(activity).getMParameters().get(2));
        assertEquals(Long.valueOf(0xFF00FF00), returned(activity).getMParameters().get(3));
    }

    @Test
    public void shapeHeightToolWritesTheHeightParameter() throws Exception {
        EffectParamsActivity activity = open(18, null, 0L);
        // The height button must show the slider layout, which the next lines check and then drag
        // across its full width.
        activity.findViewById(R.id.bttn_height).performClick();
        Slider slider = activity.findViewById(R.id.slider);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_slider).getVisibility());
        drag(slider, 0.0f, 1.0f);
        long height = info(activity).getMParameters().get(1);
        // Parameter 1 must change from its default while parameter 2 keeps its own, so the tool
        // writes only the height index.
        assertNotEquals(EffectFactory.defaultParamValues(18, 0).get(1).longValue(), height);
        assertEquals(EffectFactory.defaultParamValues(18, 0).get(2), info(activity).getMParameters().get(2));
        assertEquals(Long.valueOf(height), returned(activity).getMParameters().get(1));
    }
}
