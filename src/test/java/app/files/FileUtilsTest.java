/*
 * Builds res/gift/a.png and a sibling folder resgift/b.png, deletes res recursively, and checks
 * that res's subfolder is gone while resgift keeps its file.
 */
package app.files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/** Deleting a folder's contents reaches its own subfolders and nothing beside it. */
public class FileUtilsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void aSubfolderIsEmptiedAndASiblingNamedLikeItStays() throws Exception {
        File folder = temp.newFolder("res");
        assertTrue(new File(temp.newFolder("res", "gift"), "a.png").createNewFile());
        File sibling = new File(temp.newFolder("resgift"), "b.png");
        assertTrue(sibling.createNewFile());

        FileUtils.deleteRecursively(folder.getPath());

        assertFalse(new File(folder, "gift").exists());
        // resgift begins with the same "res" as the deleted folder's path.
        assertTrue(sibling.exists());
    }
}
