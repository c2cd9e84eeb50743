/*
 * Exercises the default object store on Robolectric's file system. An object is stored under a
 * key, read back as a given class and removed by clear. The app context is set before each test
 * because the store keeps its files under the app's folder. The second test overwrites the stored
 * files with an unterminated array to check that unreadable content, or a key never stored, reads
 * as null.
 */
package app.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import d.app.core.base.utils.AppContext;

/** The object store keeps objects in files under the app's folder and gives them back. */
@RunWith(RobolectricTestRunner.class)
public class AppStorageTest {

    public static class Session {
        public long uid;
        public String token;
    }

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anObjectPutIsGivenBackUntilCleared() {
        ObjectStore store = new DefaultObjectStore();
        Session session = new Session();
        session.uid = 1001;
        session.token = "t-1";
        store.put("session", session);

        // get takes the target class but returns Object, hence the cast.
        Session back = (Session) store.get("session", Session.class);
        assertEquals(1001, back.uid);
        assertEquals("t-1", back.token);

        store.clear("session");
        assertNull(store.get("session", Session.class));
    }

    @Test
    public void aFileThatIsNotAnObjectGivesNull() throws IOException {
        new DefaultObjectStore().put("broken", new Session());
        // Every file in the store's folder is overwritten, not only the one written for "broken".
        File[] files = PickleCache.internalPickleDir.listFiles();
        for (File file : files) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("[1, 2".getBytes("UTF-8"));
            }
        }
        // New store instances are used, so each read goes through the corrupted files rather than
        // the instance that wrote them.
        assertNull(new DefaultObjectStore().get("broken", Session.class));
        assertNull(new DefaultObjectStore().get("never-put", Session.class));
    }
}
