/*
 * Checks EffectVideoSelfie.Apply on a 3x2 frame. After process, the test polls isBusy up to 250
 * times at 20 ms, about five seconds, then reads one mask value per pixel with getValue. Reading
 * past the last value throws BufferUnderflowException, and close resets the state so isDone is
 * false and getValue returns 0.
 */
package com.solsabex.app2.effects.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.BufferUnderflowException;

/** The selfie effect's engine callback: a person mask for a frame, read value by value. */
@RunWith(RobolectricTestRunner.class)
public class EffectVideoSelfieTest {
    @Test
    public void frameGivesOneMaskValuePerPixelInRowOrder() throws InterruptedException {
        Bitmap frame = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        // Pixels are set as (x, y): white at column 2 of row 0 and column 0 of row 1.
        frame.setPixel(2, 0, Color.WHITE);
        frame.setPixel(0, 1, Color.WHITE);
        EffectVideoSelfie.Apply apply = new EffectVideoSelfie.Apply(true);
        apply.process(frame);
        for (int i = 0; i < 250 && apply.isBusy(); i++) Thread.sleep(20);
        assertTrue(apply.isDone());

        // In row order, index = y * 3 + x: (2, 0) is index 2 and (0, 1) is index 3, the two 1
        // values.
        float[] expected = {0, 0, 1, 1, 0, 0};
        for (float e : expected) assertEquals(e, apply.getValue(), 0.01f);
        assertThrows(BufferUnderflowException.class, apply::getValue);

        apply.close();
        assertFalse(apply.isDone());
        assertEquals(0f, apply.getValue(), 0f);
    }
}
