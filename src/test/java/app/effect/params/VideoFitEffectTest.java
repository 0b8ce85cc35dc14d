/*
 * Robolectric test of the fit effect's parameter dialog. It opens the editor, adds an effect track
 * and publishes it as selected. It then checks that picking a drop-down entry leaves the parameter
 * unchanged until the positive button applies it, both on the track and on the project's stored
 * copy.
 */
package app.effect.params;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectAddActivityTest;
import com.solsabex.app2.project.ProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

import app.editor.EditorFragment;

/** Tapping a fit effect opens its drop-down dialog; Apply writes the picked entry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VideoFitEffectTest {
    @Test
    public void applyWritesTheChosenFitIntoTheTrack() throws Exception {
        // Must come before anything touches the lazily loaded application, so IhsApp.onCreate
        // finds the render service's binder.
        Host.start();
        ProjectActivity editor = EffectAddActivityTest.openEditor();
        EditorFragment model = (EditorFragment) editor.getViewModel();
        TrackData fit = model.timeline.addEffect(model.getApp(), 1, 0, 2000L, null);
        model.selectedTrack.setValue(fit);   // what a tap on the clip publishes
        // Runs the queued main-thread work, including the selection observer that shows the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        AutoCompleteTextView menu = dialog.findViewById(R.id.menu_input);
        menu.getOnItemClickListener().onItemClick(null, null, 2, 2);
        // Picking alone writes nothing; parameter 0 still holds the default 0.
        assertEquals(Long.valueOf(0L), fit.getMEffectInfo().getMParameters().get(0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Long.valueOf(2L), fit.getMEffectInfo().getMParameters().get(0));
        // The project's map, keyed by track id, holds the same value, so Apply also updates the
        // saved project data.
        assertEquals(Long.valueOf(2L), model.mProject.mData.getMTrackItems().get(fit.getMTrackId())
                .getMEffectInfo().getMParameters().get(0));
    }
}
