/*
 * Exercises the effect picker on its own and together with the project editor. clickRow switches
 * the picker's pager to a page, finds that page's list by its adapter's effect type, lays it out
 * and clicks a row. savedProject and openEditor give other test classes a saved empty project
 * opened in the editor, and await is the shared bounded wait. The second test follows the whole
 * path: the editor starts the picker for a result, the picks come back in STATE_SELECTION, and the
 * editor turns them into effect tracks.
 */
package com.solsabex.app2.effects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.SolsaBex.APP2.R;
import com.google.gson.Gson;
import com.solsabex.app2.Host;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.project.ProjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.editor.EditorFragment;

/** The picker returns the checked effects and the editor adds them as tracks. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EffectAddActivityTest {
    @Before
    public void host() {
        Host.start();
    }

    /**
     * Checks the condition before each of at most 250 rounds. A round advances the main looper
     * clock by 50 ms and sleeps 20 ms so background threads can progress. The test fails if the
     * condition never became true.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 250 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(ok);
    }

    private static RecyclerView clickRow(EffectAddActivity picker, int page, int row) {
        ViewPager pager = picker.findViewById(R.id.view_pager);
        // Switches without animation, so the page is settled after one idle.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView candidate = pager.getChildAt(i).findViewById(R.id.recycler_view);
            // Pages hold lists by effect type in the order 0, 2, 1, so page 1 is type 2 and page 2
            // is type 1; that is why the pick on page 1 comes back as Effect(4, 2).
            if (candidate != null && ((app.effects.ui.EffectAdapter) candidate.getAdapter()).effectType
                    == new int[]{0, 2, 1}[page]) list = candidate;
        }
        assertNotNull(list);
        // 1 << 30 is MeasureSpec.EXACTLY; the tall 4000-pixel layout keeps the wanted row attached
        // so findViewHolderForAdapterPosition finds it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, 1 << 30), View.MeasureSpec.makeMeasureSpec(4000, 1 << 30));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return list;
    }

    @Test
    public void aPickStaysWhenItsRowIsScrolledAwayAndReusedForAnother() throws Exception {
        EffectAddActivity picker = Robolectric.buildActivity(EffectAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EffectAddActivity.class)).setup().get();
        RecyclerView list = clickRow(picker, 0, 0);
        // Scrolling a short list down binds row 0's holder again, to unpicked rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, 1 << 30), View.MeasureSpec.makeMeasureSpec(300, 1 << 30));
        list.layout(0, 0, 1080, 300);
        for (int i = 0; i < 40; i++) list.scrollBy(0, 100);
        // Row 0 has no attached holder now, yet the result must still hold exactly Effect(0, 0)
        // and nothing from the rebound rows.
        assertNull(list.findViewHolderForAdapterPosition(0));
        picker.findViewById(R.id.done).performClick();
        ArrayList<EffectAddActivity.Effect> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("STATE_SELECTION");
        assertEquals(List.of(new EffectAddActivity.Effect(0, 0)), picked);
    }

    /** An empty project saved in the app's files. */
    public static File savedProject() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.ihs");
        try (FileWriter out = new FileWriter(file)) {
            // Writes a Project.Data as JSON into the app's files; the editor intent refers to this
            // file by its path.
            new Gson().toJson(new Project.Data(null, 0L, null, null, 0L, 0.0F, null, null, null, 511, null), out);
        }
        return file;
    }

    /** Opens a saved (empty) project in the editor, as the project list does, and waits for the load. */
    public static ProjectActivity openEditor() throws IOException, InterruptedException {
        File file = savedProject();
        ProjectActivity editor = Robolectric.buildActivity(ProjectActivity.class,
                ProjectActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), file.getPath(), null)).setup().get();
        EditorFragment model = (EditorFragment) editor.getViewModel();
        // The editor counts as loaded once its view model has a timeline and reports idle.
        await(() -> model.timeline != null && Boolean.TRUE.equals(model.idle.getValue()));
        return editor;
    }

    @Test
    public void twoPickedEffectsComeBackAndBecomeTracks() throws Exception {
        ProjectActivity editor = openEditor();
        EditorFragment model = (EditorFragment) editor.getViewModel();
        editor.findViewById(R.id.fab).performClick();
        // One simulated second passes after the first button press, before the add-effect button
        // is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(R.id.fab_add_effect).performClick();
        ShadowActivity shadowEditor = shadowOf(editor);
        Intent[] request = new Intent[1];
        // Peeks first, so the started request is consumed only once it exists; the one-element
        // array lets the lambda hand the intent out.
        await(() -> (request[0] = shadowEditor.peekNextStartedActivityForResult() == null ? null
                : shadowEditor.getNextStartedActivityForResult().intent) != null);
        assertEquals(EffectAddActivity.class.getName(), request[0].getComponent().getClassName());

        EffectAddActivity picker = Robolectric.buildActivity(EffectAddActivity.class, request[0]).setup().get();
        clickRow(picker, 0, 3);   // video uid 3
        clickRow(picker, 1, 4);   // audio uid 4 (equalizer)
        clickRow(picker, 0, 5);   // video uid 5, then unchecked again
        clickRow(picker, 0, 5);
        picker.findViewById(R.id.done).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<EffectAddActivity.Effect> picked = result.getParcelableArrayListExtra("STATE_SELECTION");
        // List equality requires uid 3 and then uid 4, with the twice-clicked uid 5 absent.
        assertEquals(List.of(new EffectAddActivity.Effect(3, 0), new EffectAddActivity.Effect(4, 2)), picked);

        // Delivers the picker's result to the editor by hand; the tracks then appear later, hence
        // the wait for exactly two effect tracks.
        shadowEditor.receiveResult(request[0], Activity.RESULT_OK, result);
        List<EffectInfo> effects = new ArrayList<>();
        await(() -> {
            effects.clear();
            for (TrackData track : model.mProject.mData.getMTrackItems().values()) {
                if (track.getMEffectInfo() != null) effects.add(track.getMEffectInfo());
            }
            return effects.size() == 2;
        });
        // Tracks come out of a map, so the effects are sorted by type before the per-index
        // asserts.
        effects.sort((a, b) -> a.getMEffectType() - b.getMEffectType());
        assertEquals(0, effects.get(0).getMEffectType());
        assertEquals(3, effects.get(0).getMEffectUid());
        assertEquals(2, effects.get(1).getMEffectType());
        assertEquals(4, effects.get(1).getMEffectUid());
        // The equalizer track is expected to carry eight parameter values.
        assertEquals(8, effects.get(1).getMParameters().size());
    }
}
