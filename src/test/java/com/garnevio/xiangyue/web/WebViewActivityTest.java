/*
 * Opens WebViewActivity the way the app does, through the jump service from a plain host activity.
 * It then reaches its WebView with Robolectric's ShadowWebView. One test calls the YYSGAPI bridge
 * object directly, checking the script the page is sent back and that closing finishes the
 * activity. The other hands a share URL to the WebView client, then checks that the share sheet's
 * link entry puts the user's invite link on the clipboard.
 */
package com.garnevio.xiangyue.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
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

    /**
     * Depth-first search of the view tree. A WebView is returned as is, and a group's children are
     * searched in order with the first hit winning. Any other view, or a tree with no WebView,
     * gives null.
     */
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

    private static WebViewActivity open(String url) {
        // A bare Activity is the jump's starting point. The intent it launches is rebuilt as the
        // real WebViewActivity so its lifecycle runs under Robolectric.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KoinJavaComponent.get(SGJumpService.class).jumpToWebView(host, url);
        Intent started = SocialLogin.awaitStarted();
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    @Test
    public void aPageLoadsAndItsBridgePaysUnpaidAndClosesIt() {
        SocialLogin.login("13700137301");
        String url = ServiceConfig.H5Urls.INSTANCE.getHelpFeedbackUrl();
        WebViewActivity activity = open(url);

        android.webkit.WebView web = webViewIn(activity.getWindow().getDecorView());
        assertNotNull(web);
        ShadowWebView page = shadowOf(web);
        // The loaded URL is only checked by prefix, as it may carry more after the base URL. The
        // actual URL is the failure message.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(url));

        // the page pays by Alipay through the bridge: the cashier is left unpaid, and the page is told so
        WebJavaScriptInterface bridge = (WebJavaScriptInterface) page.getJavascriptInterface("YYSGAPI");
        // The bridge gets an order id and an Alipay URI. With no payment made, the page must be
        // sent onAliPayFail.
        bridge.aliPay("{\"order_id\":\"W1\",\"detail\":{\"uri\":\"out_trade_no=W1\"}}");
        SocialLogin.await(() -> "javascript:onAliPayFail()".equals(page.getLastEvaluatedJavascript()));

        // and closes itself
        bridge.closePage();
        SocialLogin.await(activity::isFinishing);
        // Closing sends the page no further script: the last evaluated one is still the failure
        // callback.
        assertEquals("javascript:onAliPayFail()", page.getLastEvaluatedJavascript());
    }

    /** A page's share link (xiangyue://.../user/share): the share sheet, whose link entry copies the user's invite text. */
    @Test
    public void aPageSharesTheUsersInviteLinkByTheClipboard() {
        long me = SocialLogin.login("13700137302");
        WebViewActivity activity = open(ServiceConfig.H5Urls.INSTANCE.getHelpFeedbackUrl());
        android.webkit.WebView web = webViewIn(activity.getWindow().getDecorView());

        // Handing the share URL to the WebView client is the path a page's link takes into the
        // app. The fragment then builds its share text and dialog.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xiangyue://app.example/user/share");
        WebViewFragment page = activity.fragment;
        // The wait covers the share text arriving as well as the dialog being built and shown.
        SocialLogin.await(() -> page.getShareText() != null && page.getShareDialog() != null && page.getShareDialog().isShowing());
        page.getShareDialog().findViewById(R.id.txt_link).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Only the end of the copied text is fixed: the invite path with me's uid. The whole text
        // is the failure message.
        assertTrue(copied, copied.endsWith("/invite?uid=" + me));
        // Copying the link also shows the link dialog.
        assertTrue(page.getShareLinkDialog().isShowing());
    }
}
