/*
 * Checks that downloadSpine calls its listener straight away when a zip named like the URL's file
 * already sits in the manager's resource directory.
 */
package spine.cache;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import d.app.core.base.utils.AppContext;
import spine.model.SpineExtraModel;

/** A spine resource asked for with a listener tells it when the resource is there. */
@RunWith(RobolectricTestRunner.class)
public class SpineResourceManagerTest {

    @Test
    public void aResourceAlreadyDownloadedCompletesAtOnce() throws Exception {
        // AppContext must hold the application before the manager is asked for its resource
        // directory.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        SpineResourceManager manager = SpineResourceManager.getInstance();
        File zip = new File(manager.getResourceDir(), "gift.zip");
        // An empty file named after the URL's last path segment, with the query dropped, serves as
        // the zip already downloaded.
        assertTrue(zip.getParentFile().mkdirs() && zip.createNewFile());
        SpineExtraModel model = new SpineExtraModel();
        model.zip_url = "http://localhost/spine/gift.zip?v=1";
        AtomicBoolean completed = new AtomicBoolean();

        manager.downloadSpine(model, () -> completed.set(true));

        // No looper is idled and nothing is awaited, so the listener must have run during
        // downloadSpine itself.
        assertTrue(completed.get());
    }
}
