/*
 * Tests the new user's info page, opened by its route the way login opens it and then built by
 * Robolectric from the recorded intent. Both tests read the page's view model directly: open waits
 * for its user info before any field is read. The save test waits for the save result, checks the
 * backend account's nickname and gender, then reloads the user info. The reload must show the same
 * birthday the page first displayed. The second test sets a gender on the backend first and checks
 * that choosing the other gender is refused with a toast.
 */
package com.garnevio.xiangyue.torvaria.view.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.torvaria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;

/** The new user's info page (/user/percent_userinfo_page) that login leads a user without a profile to */
@RunWith(RobolectricTestRunner.class)
public class GSPerfectUserVMActivityTest {

    /** Opens the page by its route, as login does, once the user's page has loaded. */
    private static GSPerfectUserVMActivity open() {
        ARouter.getInstance().build("/user/percent_userinfo_page").navigation();
        // The next started activity is the one ARouter just requested; Robolectric records it
        // rather than launching it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GSPerfectUserVMActivity page = Robolectric.buildActivity(GSPerfectUserVMActivity.class, intent).setup().get();
        // The fields stay empty until the view model holds the user info, so callers read them
        // only after this wait.
        SocialLogin.await(() -> page.viewModelOf().getUserInfoData().getValue() != null);
        return page;
    }

    private static String text(GSPerfectUserVMActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }


    @Test
    public void aNewUserSavesNicknameGenderAndBirthday() {
        long uid = SocialLogin.login("13700137061");
        GSPerfectUserVMActivity page = open();
        // no nickname yet: the server proposes one
        SocialLogin.await(() -> !text(page, R.id.et_content).isEmpty());
        String proposed = text(page, R.id.et_content);
        String birthday = text(page, R.id.tv_choose_birthday);
        // The default birthday may be any date but must be in yyyy-MM-dd form; it is kept to
        // compare after the save.
        assertTrue(birthday, birthday.matches("\\d{4}-\\d{2}-\\d{2}"));

        page.findViewById(R.id.iv_male).performClick();
        ((EditText) page.findViewById(R.id.et_content)).setText("小林子");
        page.findViewById(R.id.iv_go).performClick();

        AccountEndpoints.Account account = AccountEndpoints.account(Backend.start(), uid);
        assertFalse(proposed.isEmpty());

        SocialLogin.await(() -> Boolean.TRUE.equals(page.viewModelOf().getSaveResultData().getValue()));
        assertEquals("小林子", account.nick);
        assertEquals(1, account.gender);
        // The user info is fetched again, so the check below reads the birthday the server stored,
        // not the one on screen.
        page.viewModelOf().loadUserInfo();
        SocialLogin.await(() -> birthday.equals(page.viewModelOf().getUserInfoData().getValue().getBirthday()));
    }

    @Test
    public void aGenderOnceSavedCannotBeChanged() {
        long uid = SocialLogin.login("13700137062");
        // The gender is written on the server before the page opens, so the page loads it as
        // already chosen.
        AccountEndpoints.account(Backend.start(), uid).gender = 2;
        GSPerfectUserVMActivity page = open();

        page.findViewById(R.id.iv_male).performClick();
        assertEquals("性别一经选择,不得重复修改。", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the loaded choice in place: male stays off and female, gender 2,
        // stays on.
        assertFalse(page.findViewById(R.id.iv_male).isSelected());
        assertTrue(page.findViewById(R.id.iv_female).isSelected());
    }
}
