package app.effects.ui;

import static org.junit.Assert.*;

import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.core.EffectInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/** Every (type, uid) of the three lists maps to a plugin that fits its default parameters. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EffectFactoryTest {
    @Test
    public void everyListedEffectHasAPluginMatchingItsDefaults() {
        IhsApp app = Host.start();
        int[][] typeAndCount = {{0, 29}, {1, 8}, {2, 5}};
        for (int[] tc : typeAndCount) {
            for (int uid = 0; uid < tc[1]; uid++) {
                String at = "type " + tc[0] + " uid " + uid;
                // A new effect track: EffectInfo(uid, type) with the defaults of that pair.
                EffectInfo info = new EffectInfo(uid, tc[0], EffectFactory.defaultParamValues(uid, tc[0]), null, null);
                EffectPlugin plugin = EffectFactory.createEffect(app, info);
                assertNotNull(at, plugin);
                assertNotNull(at, EffectFactory.getEffectName(app, uid, tc[0]));
                List<Integer> types = plugin.getParamsTypes();
                List<Long> defaults = info.getMParameters();
                // A plugin with parameters needs one default per parameter type (the screen and
                // the stamps index both lists alike).
                if (plugin.hasParams()) {
                    assertNotNull(at + " has parameters but no defaults", defaults);
                    assertEquals(at, types.size(), defaults.size());
                }
            }
        }
    }

    @Test
    public void unknownTypeOrUidFailsOnTheValueLookup() {
        IhsApp app = Host.start();
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> EffectFactory.createEffect(app, new EffectInfo(29, 0, null, null, null)));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> EffectFactory.createEffect(app, new EffectInfo(5, 2, null, null, null)));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> EffectFactory.createEffect(app, new EffectInfo(0, 3, null, null, null)));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> EffectFactory.defaultParamValues(8, 1));
        // A known type whose uid has no default list gives null, not a failure.
        assertEquals(null, EffectFactory.defaultParamValues(19, 0));
        assertEquals(null, EffectFactory.defaultParamValues(0, 1));
    }
}
