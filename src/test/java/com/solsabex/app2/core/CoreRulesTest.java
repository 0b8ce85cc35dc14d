/*
 * Checks the lifetime rules of the native-backed core objects. A Render needs a project whose
 * native handle has been created, and closed handles refuse further use with
 * IllegalStateException. The engine library is loaded once for the class, before any handle is
 * made.
 */
package com.solsabex.app2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The core package's own rules around the native handles. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    @BeforeClass
    public static void loadEngine() {
        // Loaded before any test, so the native code behind these core classes can be reached.
        System.loadLibrary("SolsaBex");
    }

    @Test
    public void renderNeedsALiveProjectAndClosedHandlesThrow() {
        Context context = RuntimeEnvironment.getApplication();
        Project.Data data = new Project.Data();
        data.setMDuration(5000L);
        Project project = new Project("p.ihs", data, false);
        try (Settings settings = new Settings()) {
            assertThrows(IllegalStateException.class, () -> new Render(context, project, settings, 1, 0, 16));

            // createNative returning 0 and leaving a non-zero handle is the live state that lets
            // the same Render constructor succeed on the next lines.
            assertEquals(0, project.createNative(context, true));
            assertNotEquals(0L, project.handle);
            Render render = new Render(context, project, settings, 1, 0, 16);
            render.close();
            assertThrows(IllegalStateException.class, render::getHandle);
            // Closing the project resets its handle to 0; after that a new Render fails just as it
            // did before creation.
            project.close();
            assertEquals(0L, project.handle);
            assertThrows(IllegalStateException.class, () -> new Render(context, project, settings, 1, 0, 16));
        }
    }

    @Test
    public void passPositionFlagAndClosedSettings() {
        Settings settings = new Settings();
        settings.close();
        assertThrows(IllegalStateException.class, () -> settings.applyWidth(10));
        RenderPass pass = new RenderPass(0);
        pass.close();
        assertThrows(IllegalStateException.class, () -> RenderPass.setPosition(pass, 0L, 1.0, 2));
    }
}
