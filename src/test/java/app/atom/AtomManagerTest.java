/*
 * Exercises AtomManager on fresh instances: builder configs applied one after another, the query
 * parameters built from them, and the stored smid and oaid. Listeners record what the manager
 * reports. Shared preferences are read or seeded directly through AtomManager.getPrefs.
 */
package app.atom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/** The atom's rules: which values are kept, which ids count, and the parameters that requests carry. */
@RunWith(RobolectricTestRunner.class)
public class AtomManagerTest {

    private static AtomManager fresh() {
        // A new instance rather than the singleton, initialised with the test application.
        AtomManager manager = new AtomManager();
        manager.initWithoutSzlm(RuntimeEnvironment.getApplication());
        return manager;
    }

    @Test
    public void builderCopiesOnlyNonNullFieldsAndTellsListenersOfANewUid() {
        AtomManager manager = fresh();
        List<String> uids = new ArrayList<>();
        manager.addListener(new AtomManager.AtomListener() {
            public void onSmid(String smid) {
            }

            public void onOaid(String oaid) {
            }

            public void onUid(String uid) {
                uids.add(uid);
            }
        });
        AtomManager.applyConfig(manager, manager.newBuilder().setUidSid("7", "s1").setClientVersion("1.0").setChannel("ch"));
        // The same uid 7 with a new sid tells listeners nothing. The empty client version is not
        // null, so it replaces 1.0, while the unset channel keeps ch.
        AtomManager.applyConfig(manager, manager.newBuilder().setUidSid("7", "s2").setClientVersion(""));
        // Uid 8 differs, so listeners hear it, and the list ends as 7 then 8.
        AtomManager.applyConfig(manager, manager.newBuilder().setUidSid("8", "s3"));

        assertEquals(List.of("7", "8"), uids);
        assertEquals("s3", manager.getDeviceInfo().getSessionId());
        assertEquals("", manager.getDeviceInfo().getCv());
        assertEquals("ch", manager.getDeviceInfo().getChannel());
    }

    @Test
    public void requestParametersCarryTheSetValuesEncoded() {
        AtomManager manager = fresh();
        // The space in the sid and the ampersand in the extra parameter exercise the encoding done
        // by toUrlParams.
        AtomManager.applyConfig(manager, manager.newBuilder().setUidSid("42", "a b").setLocale("zh_CN").putExParam("x", "1&2"));

        Map<String, String> params = manager.getDeviceInfo().getBaseParams();
        assertEquals("42", params.get("uid"));
        assertEquals("zh_CN", params.get("lc"));
        // No country code was set, so the map has no cc key at all rather than an empty value.
        assertFalse(params.containsKey("cc"));
        String query = manager.getDeviceInfo().toUrlParams();
        // Form encoding turns the space into + and & into %26, giving sid=a+b and x=1%262.
        assertTrue(query, query.contains("sid=a+b"));
        assertTrue(query, query.contains("x=1%262"));
    }

    @Test
    public void onlyANonZeroSmidIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        AtomManager manager = fresh();
        SmidQueryTask task = new SmidQueryTask(manager, app, "", new Timer(true));

        // With the spaces around it and only zeros inside, this smid still counts as zero, so
        // nothing is written.
        new SmidListener(task).handler(" 000 ");
        assertNull(AtomManager.getPrefs(manager).getString("smid", null));

        // One non-zero character is enough: 0a0 is stored and also reaches the singleton's device
        // info.
        new SmidListener(task).handler("0a0");
        assertEquals("0a0", AtomManager.getPrefs(manager).getString("smid", null));
        assertEquals("0a0", AtomManager.getInstance().getDeviceInfo().getSmid());
    }

    @Test
    public void startQueriesTheDeviceIdsOnceAndKeepsThem() {
        Application app = RuntimeEnvironment.getApplication();
        AtomManager manager = fresh();
        List<String> smids = new ArrayList<>();
        manager.addListener(new AtomManager.AtomListener() {
            public void onSmid(String smid) {
                smids.add(smid);
            }

            public void onOaid(String oaid) {
            }

            public void onUid(String uid) {
            }
        });
        // Seeds saved ids; the assertions below expect both to end up in the device info.
        AtomManager.getPrefs(manager).edit().putString("smid", "0001").putString("oaid", "o-1").commit();

        manager.initSmidAndOaid();
        // The second call must not report the smid again, so listeners hear 0001 only once.
        manager.initSmidAndOaid();

        assertEquals(List.of("0001"), smids);
        assertEquals("0001", AtomManager.getInstance().getDeviceInfo().getSmid());
        assertEquals("o-1", AtomManager.getInstance().getDeviceInfo().getOaid());
        assertEquals(android.provider.Settings.Secure.getString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID), manager.getDeviceInfo().getAndroidId());
    }
}
