package com.garnevio.xiangyue.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.jump.service.ServiceConfig;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.webHandler.WebJavaScriptInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;
import backend.SocialLogin;

/** A web page (/web/webActivity) as the app opens it, with its JS bridge (YYSGAPI). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    private static android.webkit.WebView webViewIn(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPageLoadsAndItsBridgePaysUnpaidAndClosesIt() {
        SocialLogin.login("13700137301");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = ServiceConfig.H5Urls.INSTANCE.getHelpFeedbackUrl();
        KoinJavaComponent.get(SGJumpService.class).jumpToWebView(host, url);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        android.webkit.WebView web = webViewIn(activity.getWindow().getDecorView());
        assertNotNull(web);
        ShadowWebView page = shadowOf(web);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(url));

        // the page pays by Alipay through the bridge: the cashier is left unpaid, and the page is told so
        WebJavaScriptInterface bridge = (WebJavaScriptInterface) page.getJavascriptInterface("YYSGAPI");
        bridge.aliPay("{\"order_id\":\"W1\",\"detail\":{\"uri\":\"out_trade_no=W1\"}}");
        SocialLogin.await(() -> "javascript:onAliPayFail()".equals(page.getLastEvaluatedJavascript()));

        // and closes itself
        bridge.closePage();
        SocialLogin.await(activity::isFinishing);
        assertEquals("javascript:onAliPayFail()", page.getLastEvaluatedJavascript());
    }
}
