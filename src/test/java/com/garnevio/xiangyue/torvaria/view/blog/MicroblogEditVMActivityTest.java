/*
 * Checks the moment editor: a picture is fed in through the page's own upload path, text is typed,
 * publishing closes the page with a toast, and the moment then appears in my moments with the same
 * text and picture URL. A second test shows that text alone leaves publish disabled and a tap only
 * shows a toast. open navigates with ARouter and builds the activity from the intent that was
 * started.
 */
package com.garnevio.xiangyue.torvaria.view.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.repository.source.api.MicroBlog;
import com.garnevio.xiangyue.torvaria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;

import backend.SocialLogin;

/** Posting a moment (/user/microblog_edit) with an uploaded picture, and finding it in my moments (/user/my_microblog). */
@RunWith(RobolectricTestRunner.class)
public class MicroblogEditVMActivityTest {

    /**
     * Fails at once if the path routes to a different activity than the expected type.
     */
    private static <T extends Activity> T open(String path, Class<T> type) {
        ARouter.getInstance().build(path).navigation();
        Intent intent = SocialLogin.awaitStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A picture as the picker hands it on once compressed: the page uploads it through its upload dialog. */
    private static void addPicture(MicroblogEditVMActivity edit) throws Exception {
        // The file's bytes are arbitrary; only its path is handed to the page.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "moment.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        // dealImg is private, so it is called by reflection, which bypasses the picker.
        Method upload = MicroblogEditVMActivity.class.getDeclaredMethod("dealImg", String.class);
        upload.setAccessible(true);
        upload.invoke(edit, picture.getPath());
        // The upload finishes asynchronously; the page's list then holds the uploaded picture's
        // address.
        SocialLogin.await(() -> edit.getMStringList().size() == 1);
    }

    @Test
    public void aPostedMomentIsListedInMyMoments() throws Exception {
        SocialLogin.login("13700137071");
        MicroblogEditVMActivity edit = open("/user/microblog_edit", MicroblogEditVMActivity.class);
        addPicture(edit);
        ((EditText) edit.findViewById(R.id.et_content)).setText("今天天气真好");
        // Publish is enabled only once both a picture and some text are present.
        assertTrue(edit.findViewById(R.id.include_tv_right).isEnabled());

        edit.findViewById(R.id.include_tv_right).performClick();
        SocialLogin.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the page closes half a second after a publish
            return edit.isFinishing();
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        MyMicroblogVMActivity mine = open("/user/my_microblog", MyMicroblogVMActivity.class);
        SocialLogin.await(() -> mine.getList().size() == 1);
        MicroBlog blog = mine.getList().get(0);
        assertEquals("今天天气真好", blog.getContent());
        // The moment's pics field equals the single address from the upload, with no joining or
        // changing.
        assertEquals(edit.getMStringList().get(0), blog.getPics());
    }

    @Test
    public void withoutAPictureNothingIsPosted() {
        SocialLogin.login("13700137072");
        MicroblogEditVMActivity edit = open("/user/microblog_edit", MicroblogEditVMActivity.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText("只有文字");

        // The button stays disabled, but performClick still runs its listener, which rejects the
        // post with a toast.
        assertFalse(edit.findViewById(R.id.include_tv_right).isEnabled());
        edit.findViewById(R.id.include_tv_right).performClick();
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
