/*
 * Shows the tips and privacy dialogs in a Robolectric activity and checks their views and buttons.
 * RmTipsDialog's show takes many optional texts and actions by position. With a null title the
 * title view is gone, with only a confirm label the cancel view is gone, and an empty label falls
 * back to the default string. An action that receives the dialog leaves closing to itself, while a
 * no-argument action runs and the click closes the dialog. Toasts are checked through ShadowToast.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garnevio.xiangyue.commoncomponent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.device.ToastUtils;
import d.app.core.base.utils.AppContext;
import kotlin.Unit;

/** The tips and privacy dialogs show their texts, and their buttons run what the screens gave them. */
@RunWith(RobolectricTestRunner.class)
public class TipsDialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // ToastUtils.show takes no context, so the app context is set before each test.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void aTipWithOnlyAConfirmLabelHidesCancelAndClosesOnConfirm() {
        // The arguments are positional: the content is third and the confirm label seventh, and
        // the rest are null.
        RmTipsDialog dialog = RmTipsDialog.Companion.show(activity, null, "规则说明", null, null, null,
                "我知道了", null, null, null, null, null, null, null, null);
        assertTrue(dialog.isShowing());
        assertEquals("规则说明", text(dialog, R.id.tv_content).getText().toString());
        assertEquals(View.GONE, text(dialog, R.id.tv_title).getVisibility());
        assertEquals(View.GONE, text(dialog, R.id.tv_cancel).getVisibility());
        assertEquals("我知道了", text(dialog, R.id.tv_confirm).getText().toString());

        text(dialog, R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aClickThatTakesTheDialogDecidesWhetherItCloses() {
        Dialog[] given = new Dialog[1];
        // Here the cancel action takes the dialog as its argument.
        RmTipsDialog dialog = RmTipsDialog.Companion.showTipsDialog(activity, "还没有保存哦~确认退出吗？",
                null, null, null, null, "取消", d -> {
                    given[0] = d;
                    return Unit.INSTANCE;
                }, "确定", d -> Unit.INSTANCE);
        assertEquals("取消", text(dialog, R.id.tv_cancel).getText().toString());

        text(dialog, R.id.tv_cancel).performClick();
        // The action received this dialog, and because closing is left to it, the dialog is still
        // showing after the click.
        assertSame(dialog, given[0]);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aClickWithoutTheDialogRunsAfterItClosedAndEmptyLabelsGetTheDefaults() {
        boolean[] skipped = new boolean[1];
        // The question is the fourth argument, and the cancel label is the empty string given just
        // before its no-argument action.
        RmTipsDialog dialog = RmTipsDialog.Companion.show(activity, null, null, "是否绑定邀请人并立即交友？", null, null,
                null, null, null, null, null, "", () -> {
                    skipped[0] = true;
                    return Unit.INSTANCE;
                }, "绑定并交友", () -> Unit.INSTANCE);
        // The empty label falls back to the dialog_cancel string resource.
        assertEquals(activity.getString(R.string.dialog_cancel), text(dialog, R.id.tv_cancel).getText().toString());

        text(dialog, R.id.tv_cancel).performClick();
        // The no-argument action ran, and the click itself closed the dialog.
        assertTrue(skipped[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyConsentCannotBeCancelledAndEachButtonClosesItFirst() {
        boolean[] agreed = new boolean[1];
        PrivacyDialog dialog = PrivacyDialog.Companion.show(activity, "个人信息保护指引", "感谢使用", "不同意并退出",
                () -> Unit.INSTANCE, "同意并继续", () -> {
                    agreed[0] = true;
                    return Unit.INSTANCE;
                });
        // Back must not dismiss the consent dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        text(dialog, R.id.tv_agree).performClick();
        assertTrue(agreed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastsShowTheirTextAndAnEmptyTextShowsNothing() {
        ToastUtils.show("网络异常");
        // The looper is idled so that a toast posted to the main looper is shown before its text
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        // reset clears the earlier toast, so the null check sees only the two calls below.
        ShadowToast.reset();
        ToastUtils.show("");
        ToastUtils.showToast(null);
        ShadowLooper.idleMainLooper();
        // Neither an empty string nor null produces a toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
