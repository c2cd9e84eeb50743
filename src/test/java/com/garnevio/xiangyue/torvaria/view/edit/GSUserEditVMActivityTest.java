/*
 * Edits one profile and saves it: the nickname through its own page, the declaration typed in
 * place, and one label through the label settings. Each child page is started for a result. The
 * test takes the request from Robolectric, builds the child page from it and feeds the child's
 * result intent back with receiveResult. After completing, it checks the backend's nick, sign,
 * photo and labels. It then checks that a reopened page shows the saved label. The two album
 * pictures added beforehand must come through the save unchanged.
 */
package com.garnevio.xiangyue.torvaria.view.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.torvaria.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import app.common.user.UserManager;
import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;
import backend.SocialState;

/** The profile edit page (/user/edit_userinfo_page): the user changes the nickname, the declaration and the labels, and saves; reopened, it shows them. */
@RunWith(RobolectricTestRunner.class)
public class GSUserEditVMActivityTest {

    /**
     * Measures and lays out the whole window at 1080 by 6000 pixels, so the page's lists have room
     * to create their rows before getChildAt is used on them.
     */
    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /**
     * Each profile row is an included layout with its value in its own tv_content.
     */
    private static String row(Activity page, int id) {
        return ((TextView) page.findViewById(id).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void theEditedProfileIsSavedWithTheAlbum() {
        long uid = SocialLogin.login("13700137081");
        // a man with two pictures in his album (the completeness check is for women)
        AccountEndpoints.account(Backend.start(), uid).gender = 1;
        JsonArray photos = new JsonArray();
        photos.add("http://127.0.0.1/a.jpg");
        photos.add("http://127.0.0.1/b.jpg");
        SocialState.profile(uid).add("photo", photos);
        AtomicBoolean refreshed = new AtomicBoolean();
        // The page is opened only after the user manager has refreshed its user, after the album
        // was added above; the callback returns Unit because the API is a Kotlin function.
        UserManager.INSTANCE.checkUserInfo(user -> {
            refreshed.set(true);
            return kotlin.Unit.INSTANCE;
        });
        SocialLogin.await(refreshed::get);

        KoinJavaComponent.get(SGJumpService.class).jumpToEditUserInfoPage(RuntimeEnvironment.getApplication(), false);
        GSUserEditVMActivity page = Robolectric.buildActivity(GSUserEditVMActivity.class, SocialLogin.awaitStarted()).setup().get();
        // Two entries in the page's string list match the two album pictures.
        SocialLogin.await(() -> page.getMStringList().size() == 2);

        // the nickname page hands the new nickname back
        page.findViewById(R.id.user_nick).performClick();
        Intent nickRequest = shadowOf(page).getNextStartedActivityForResult().intent;
        GSUserNameEditVMActivity nickPage = Robolectric.buildActivity(GSUserNameEditVMActivity.class, nickRequest).setup().get();
        ((EditText) nickPage.findViewById(R.id.et_nick)).setText(" 阿远 ");
        nickPage.findViewById(R.id.tv_save).performClick();
        // Robolectric does not return results on its own, so the nickname page's result is fed
        // back by hand. The spaces typed around the name must be gone in the row, as the next
        // assert shows.
        shadowOf(page).receiveResult(nickRequest, Activity.RESULT_OK, shadowOf(nickPage).getResultIntent());
        assertEquals("阿远", row(page, R.id.user_nick));

        ((EditText) page.findViewById(R.id.et_jiaoyouxuanyan_content)).setText("喜欢旅行和电影");

        // the label settings: the first label is chosen and saved
        layOut(page);
        RecyclerView labels = page.findViewById(R.id.rv_my_label);
        // The last child of the label list is tapped to start the label settings page for a
        // result.
        labels.getChildAt(labels.getChildCount() - 1).performClick();
        Intent labelRequest = shadowOf(page).getNextStartedActivityForResult().intent;
        GSLabelSettingActivtiy labelPage = Robolectric.buildActivity(GSLabelSettingActivtiy.class, labelRequest).setup().get();
        RecyclerView groups = labelPage.findViewById(R.id.rv_lable);
        // Layout is repeated on each poll because the label groups arrive after the page starts,
        // and their rows appear only when laid out again.
        SocialLogin.await(() -> {
            layOut(labelPage);
            return groups.getChildCount() > 0;
        });
        RecyclerView firstGroup = groups.getChildAt(0).findViewById(R.id.rv_lable_group);
        // The first group's inner list is laid out again so its first label exists before it is
        // tapped.
        layOut(labelPage);
        firstGroup.getChildAt(0).performClick();
        labelPage.findViewById(R.id.include_tv_right).performClick();
        // The label page sets its result only after its save completes, so the wait holds until
        // the intent exists.
        SocialLogin.await(() -> shadowOf(labelPage).getResultIntent() != null);
        shadowOf(page).receiveResult(labelRequest, Activity.RESULT_OK, shadowOf(labelPage).getResultIntent());

        page.findViewById(R.id.tv_complete).performClick();
        SocialLogin.await(page::isFinishing);
        assertEquals("阿远", AccountEndpoints.account(Backend.start(), uid).nick);
        assertEquals("喜欢旅行和电影", SocialState.profile(uid).get("sign").getAsString());
        // The album saved with the profile must equal the two pictures set at the start.
        assertEquals(photos, SocialState.profile(uid).get("photo"));
        // After choosing the first label, the server holds the label string 1 for this user.
        assertEquals("1", SocialState.labels(uid));

        // reopened, the page shows the saved label again
        KoinJavaComponent.get(SGJumpService.class).jumpToEditUserInfoPage(RuntimeEnvironment.getApplication(), false);
        GSUserEditVMActivity again = Robolectric.buildActivity(GSUserEditVMActivity.class, SocialLogin.awaitStarted()).setup().get();
        // The reopened page loads its labels after setup; its list is laid out on each poll until
        // a row with the text 温柔 is found.
        SocialLogin.await(() -> {
            layOut(again);
            return SocialLogin.withText(again.findViewById(R.id.rv_my_label), "温柔") != null;
        });
    }
}
