/*
 * Checks the preference helpers in three ways. A boolean written with the static put on the common
 * store reads back through PrefStore's common() and through the getInstance() helper. Ints, longs
 * and strings come back with their types, and putting null removes a key. A stored value whose
 * type differs from the default's gives back the default.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import d.app.core.base.utils.AppContext;

/** The preferences keep what the screens save and give it back with the type of the default. */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsHelperTest {

    @Before
    public void setUp() {
        // The helpers reach the Robolectric application through AppContext, so it is set before
        // each test.
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFlagSavedThroughOneNameIsReadThroughTheOthers() {
        // the privacy consent as the splash saves it, read back as its other readers do
        SharedPrefsHelper.put(PrefStore.getCommon(), PrefStore.PrefKeys.INSTANCE.getHasCheckPrivacy(), false, true);
        assertTrue(PrefStore.INSTANCE.common().get(PrefStore.PrefKeys.INSTANCE.getHasCheckPrivacy(), false));
        assertTrue(SharedPrefsHelper.getInstance().getBoolean(PrefStore.PrefKeys.INSTANCE.getHasCheckPrivacy(), false));
        // assertSame shows that by() with no arguments returns the very store the static put wrote
        // into, so all three readers share one store.
        assertSame(PrefStore.getCommon(), PrefStore.INSTANCE.by());
    }

    @Test
    public void valuesComeBackWithTheirTypesAndNullRemoves() {
        SharedPrefsHelper prefs = new SharedPrefsHelper("test_prefs");
        prefs.put("count", false, 3);
        // 5_000_000_000 exceeds Integer.MAX_VALUE (2,147,483,647), so it reads back whole only if
        // it is stored as a long rather than as an int.
        prefs.put("time", false, 5_000_000_000L);
        prefs.put("name", false, "rose");
        assertEquals(Integer.valueOf(3), prefs.get("count", 0));
        assertEquals(Long.valueOf(5_000_000_000L), prefs.get("time", 0L));
        assertEquals("rose", prefs.getString("name", ""));

        prefs.put("name", false, null);
        // After putting null, getString returns its default "gone", so the key no longer holds any
        // value.
        assertEquals("gone", prefs.getString("name", "gone"));
    }

    @Test
    public void aValueOfAnotherTypeGivesTheDefault() {
        SharedPrefsHelper prefs = new SharedPrefsHelper("test_prefs_types");
        prefs.put("flag", true, "not a boolean");
        // A string stored under "flag" and read with a boolean default gives false, the default,
        // instead of failing.
        assertFalse(prefs.get("flag", false));
        assertEquals(Integer.valueOf(7), prefs.get("missing", 7));
    }
}
