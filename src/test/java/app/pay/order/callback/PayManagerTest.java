/*
 * Exercises the pay manager singleton along three paths: an Alipay order on a plain Robolectric
 * activity, Wechat and Alipay orders with bad or missing data, and a Wechat order reported as
 * paid. A recorder callback logs each event the manager reports, as a string in call order, and
 * keeps the last error code. A polling helper waits for that code while it runs the main looper.
 */
package app.pay.order.callback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.garnevio.xiangyue.repository.source.api.AlipayOrderModel;
import com.garnevio.xiangyue.repository.source.api.PayResultEntity;
import com.garnevio.xiangyue.repository.source.api.WechatFieldModel;
import com.garnevio.xiangyue.repository.source.api.WechatOrderModel;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import wechat.auth.WechatLoginTest;

import java.util.ArrayList;
import java.util.List;

/**
 * Paying an order through the app's pay manager: the Alipay SDK here never takes money (its cashier is left), so
 * the order ends as not paid with the reason the SDK gave; bad order data is refused before any SDK is started.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    /** What the pay manager told the screen, in order. */
    static final class Recorder implements PayCallback {
        /**
         * The lists are compared exactly, so each callback adds exactly one entry.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Volatile so the polling loop sees a code set from another thread; null means no error
         * has arrived yet.
         */
        volatile Integer errorCode;

        @Override
        public void showPayDialog() {
            events.add("dialog");
        }

        @Override
        public void onPayResult(PayResultEntity result) {
            events.add("paid");
        }

        @Override
        public void onPayError(int code, String errorMsg) {
            events.add("error " + code + " " + errorMsg);
            errorCode = code;
        }

        @Override
        public void onPayCancel() {
            events.add("handed over");
        }
    }

    /**
     * Polls for up to 10 s of real time and runs queued main-looper tasks between sleeps. On
     * timeout it returns without failing, and the caller's assertEquals then fails on the null
     * code.
     */
    private static void awaitError(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (recorder.errorCode == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void anAlipayOrderLeftAtTheCashierStaysUnpaid() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        AlipayOrderModel order = new AlipayOrderModel("R100", new AlipayOrderModel.Detail("out_trade_no=R100"));

        PayManager.Companion.getInstance().doAlipay(activity, order, recorder);
        awaitError(recorder);

        assertEquals(Integer.valueOf(PayManager.PAY_CANCEL), recorder.errorCode);
        // "handed over" is onPayCancel, recorded before the error. The -2 in the message equals
        // PAY_CANCEL, as asserted just above.
        assertEquals(List.of("handed over", "error -2 取消支付"), recorder.events);
    }

    @Test
    public void badOrdersNeverReachAnSdk() {
        PayManager pay = PayManager.Companion.getInstance();

        Recorder unsigned = new Recorder();
        // The fourth field is null here but "s" in the timeout test. The error is asserted
        // straight after the call, with no waiting, so the refusal happens on the calling thread.
        pay.doWxPay(new WechatOrderModel("R201", new WechatFieldModel("n", "p", "wx1", null, "1")), unsigned);
        assertEquals(Integer.valueOf(PayManager.PAY_DATA_EXCEPTION), unsigned.errorCode);

        Recorder missing = new Recorder();
        pay.doAlipay(Robolectric.buildActivity(Activity.class).setup().get(), null, missing);
        assertEquals(Integer.valueOf(PayManager.PAY_DATA_EXCEPTION), missing.errorCode);
        // A single event, the error, so neither a dialog nor a hand-over came before it.
        assertEquals(1, missing.events.size());
    }

    @Test
    public void aPaidWechatOrderWhoseCheckCannotReachTheServerTimesOut() throws InterruptedException {
        // Makes Wechat appear installed on the shadow package manager, signed with the certificate
        // shared with the Wechat login test.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WechatLoginTest.WECHAT_CERT)};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        PayManager pay = PayManager.Companion.getInstance();
        Recorder recorder = new Recorder();
        pay.doWxPay(new WechatOrderModel("R300", new WechatFieldModel("n", "p", "wx1", "s", "1")), recorder);

        // A success response (errCode 0) whose extData names order R300 is fed back as the Wechat
        // SDK would deliver it; the test expects the server check that follows to end in
        // PAY_TIME_OUT.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        paid.extData = "R300";
        pay.onPayResult(paid);
        awaitError(recorder);

        assertEquals(Integer.valueOf(PayManager.PAY_TIME_OUT), recorder.errorCode);
    }
}
