/*
 * Checks how EffectMergeFaceMask.Apply reads point arrays from opaque JSON keyed by millisecond
 * keyframes. Before the first keyframe and after the last, the nearest keyframe's values hold;
 * between two keyframes the values are blended linearly. Slots with no stored value are filled
 * with -1.
 */
package com.solsabex.app2.effects.merge;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored landmark keyframes the engine reads through the face mask's Apply at each position. */
@RunWith(RobolectricTestRunner.class)
public class EffectMergeFaceMaskTest {
    @Test
    public void pointsHoldBeforeFirstAndAfterLastKeyframeAndBlendBetween() {
        EffectMergeFaceMask.Apply apply = new EffectMergeFaceMask.Apply(
                "{\"mData\":{\"100\":[0.0,0.2],\"200\":[1.0,0.4]}}", false);
        // Three slots against two stored values, so the last slot shows the fill value.
        float[] points = new float[3];
        apply.points(points, 50L);
        assertArrayEquals(new float[] {0f, 0.2f, -1f}, points, 1e-6f);
        apply.points(points, 150L);
        // At 150, halfway between 100 and 200: 0 to 1 gives 0.5, and 0.2 to 0.4 gives 0.3.
        assertArrayEquals(new float[] {0.5f, 0.3f, -1f}, points, 1e-6f);
        apply.points(points, 200L);
        assertArrayEquals(new float[] {1f, 0.4f, -1f}, points, 1e-6f);
        apply.points(points, 300L);
        assertArrayEquals(new float[] {1f, 0.4f, -1f}, points, 1e-6f);

        // With null data every slot is filled with -1 at any position.
        EffectMergeFaceMask.Apply none = new EffectMergeFaceMask.Apply(null, false);
        none.points(points, 150L);
        assertArrayEquals(new float[] {-1f, -1f, -1f}, points, 0f);
        apply.close();
        none.close();
    }
}
