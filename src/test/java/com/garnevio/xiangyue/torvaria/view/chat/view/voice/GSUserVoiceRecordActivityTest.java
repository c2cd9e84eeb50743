/*
 * Checks the greeting voice screen: it starts empty, a voice handed over as the record dialog
 * would is listed with its title, duration and in-review mark, a blank rename is refused while a
 * real one updates the row, and a delete through the long-press sheet empties the list. Reopening
 * the screen confirms the server kept no voice. Each step waits on the UI through
 * SocialLogin.await, since the screen's requests complete asynchronously.
 */
package com.garnevio.xiangyue.torvaria.view.chat.view.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.torvaria.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chat.voice.animation.AudioBean;
import backend.Backend;
import backend.SocialLogin;

/** The greeting voices (/user/chat/voice): an uploaded voice is listed in review, renamed (not to a blank name) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class GSUserVoiceRecordActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void voicesAreAddedRenamedAndDeleted() {
        // The login gives the screen a user whose voice list starts out empty.
        SocialLogin.login("13700137093");
        KoinJavaComponent.get(SGJumpService.class).jumpToChatVoice();
        GSUserVoiceRecordActivity activity = Robolectric.buildActivity(GSUserVoiceRecordActivity.class,
                SocialLogin.awaitStarted()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The empty title may not be in the view tree until the empty state is shown, hence the
        // null check.
        SocialLogin.await(() -> activity.findViewById(R.id.tv_empty_title) != null
                && activity.findViewById(R.id.tv_empty_title).isShown());

        // what the record dialog hands over once its recording is uploaded
        AudioBean bean = new AudioBean();
        // The address points at the test backend's file endpoint.
        bean.setAudioUrl(Backend.baseUrl() + "/chatui/file?id=voice-1");
        bean.setDuration("5");
        // The row's title comes from the local path value, as the title assertion below shows.
        bean.setLocalPath("早上好");
        // Calls the screen's upload callback directly, which skips recording.
        activity.onVoiceUploaded(bean);
        SocialLogin.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        TextView title = row.findViewById(R.id.tv_chat_voice_title);
        assertEquals("早上好", title.getText().toString());
        // The duration "5" is shown with a '' suffix.
        assertEquals("5''", ((TextView) row.findViewById(R.id.tv_audio_duration)).getText().toString());
        // A newly uploaded voice shows the in-review label.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_chat_voice_audit).getVisibility());

        title.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etContent)).setText("  ");
        // Whitespace alone counts as blank: the rename is rejected with a toast and the dialog
        // stays in use.
        edit.findViewById(R.id.tvPositive).performClick();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.etContent)).setText("晚上好");
        // The same dialog is reused, and the rename is sent with the new text.
        edit.findViewById(R.id.tvPositive).performClick();
        SocialLogin.await(() -> "晚上好".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_chat_voice_title)).getText().toString()));

        // A long press on the row opens the action sheet.
        list.getChildAt(0).performLongClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // withText looks for a view with the cancel text anywhere in the sheet.
        assertNotNull(SocialLogin.withText(sheet, "取消"));
        TextView delete = sheet.findViewById(R.id.tv_delete);
        // The delete entry's label is its hint, not its text.
        assertEquals("删除", delete.getHint().toString());
        delete.performClick();
        SocialLogin.await(() -> list.getChildCount() == 0 && activity.findViewById(R.id.tv_empty_title).isShown());

        // the server has no voices left: a reopened list is empty too
        KoinJavaComponent.get(SGJumpService.class).jumpToChatVoice();
        // A fresh screen loads from the server, so this checks the deletion beyond the first
        // screen's list.
        GSUserVoiceRecordActivity again = Robolectric.buildActivity(GSUserVoiceRecordActivity.class,
                SocialLogin.awaitStarted()).setup().get();
        SocialLogin.await(() -> again.findViewById(R.id.tv_empty_title) != null
                && again.findViewById(R.id.tv_empty_title).isShown());
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recyclerView)).getChildCount());
    }
}
