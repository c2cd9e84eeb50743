/*
 * Drives the matching screens against the in-process backend, as users logged in there. Each
 * helper opens the main screen and waits for its state. The match or order activity is then built
 * from the intent the app launched. VideoState serves two roles: it reads a user's open request,
 * and it acts as the other user, by answering a pairing ask or posting one. The long link is
 * shared across tests, so the helpers stop it when the current user has no session. The class
 * closes it at the end.
 */
package com.garnevio.xiangyue.videochat.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams;
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.videochat.R;
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.push.comm.LuBanComm;

import backend.Backend;
import backend.LongLinkServer;
import backend.SocialLogin;
import backend.VideoState;

/** Matching (/matching/home) from the hall's match button: a request that another user takes becomes a connected call. */
@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the class. Every test logs in through it and reads the server side
        // through VideoState and LongLinkServer.
        Backend.start();
    }

    /** The long link closes after these calls, as a logout closes it: the next tests start without it. */
    @AfterClass
    public static void closeLongLink() {
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    /** The match screen that [me]'s hall opens from its match button (once his long link is logged in). */
    private static MatchActivity openFromHall(long me) {
        // Granting camera and audio first lets the app's permission checks pass without a dialog
        // during the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A link left over from an earlier test belongs to another user. Stopping it when me has
        // no session lets the new main screen bring one up, which the next wait checks.
        if (!LongLinkServer.get().sessions.containsKey(me)) {
            LuBanComm.getInstance().stopWithFlag(true, null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both waits poll. The first waits until the server holds me's session and it is logged
        // in. The second waits until the hall fragment has a view and its match button is shown,
        // since clicking earlier would find no view.
        SocialLogin.await(() -> LongLinkServer.get().sessions.containsKey(me) && LongLinkServer.get().sessions.get(me).isLoggedIn());
        SocialLogin.await(() -> {
            Fragment hall = main.getSupportFragmentManager().findFragmentByTag(MainActivity.PAGE_HALL);
            return hall != null && hall.getView() != null && hall.requireView().findViewById(R.id.iv_match).getVisibility() == View.VISIBLE;
        });
        // The click launches the match screen through the app. awaitStarted hands back that intent
        // so Robolectric can build the real MatchActivity from it.
        main.getSupportFragmentManager().findFragmentByTag(MainActivity.PAGE_HALL).requireView().findViewById(R.id.iv_match).performClick();
        return Robolectric.buildActivity(MatchActivity.class, SocialLogin.awaitStarted()).setup().get();
    }

    @Test
    public void aRequestTakenByAnotherUserOpensTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long peer = SocialLogin.login("13700137501");
        long me = SocialLogin.login("13700137502");
        MatchActivity match = openFromHall(me);
        // Pressing start sends the pairing ask; openAsk(me) turns non-null once the server holds
        // it.
        match.findViewById(R.id.iv_match).performClick();
        SocialLogin.await(() -> VideoState.openAsk(me) != null);

        String ask = VideoState.openAsk(me);
        // The peer answers me's ask with ack_type 1 through act, which must return 0.
        assertEquals(0, VideoState.act(peer, "XIANGYUE_PARING_ANSWER", "{\"ask_no\":\"" + ask + "\",\"ack_type\":1}"));
        // peek waits without taking the intent off the queue; the next line takes it.
        SocialLogin.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(MixVideoChatActivity.class.getName(), call.getComponent().getClassName());
        VideoChatParams params = (VideoChatParams) call.getSerializableExtra("chat_params");
        // The call params carry type 3 and name the answering peer as the other side.
        assertEquals(3, params.getType());
        assertEquals(peer, params.getPeerId());
        // a second after the call opens, the match screen is back at its start button
        SocialLogin.await(() -> match.findViewById(R.id.iv_match).getVisibility() == View.VISIBLE);
    }

    /** A request that no one takes keeps waiting while the screen asks how it stands; cancelling it drops it on the server. */
    @Test
    public void aWaitingRequestStaysOpenUntilCancelled() {
        long me = SocialLogin.login("13700137531");
        MatchActivity match = openFromHall(me);
        match.findViewById(R.id.iv_match).performClick();
        SocialLogin.await(() -> VideoState.openAsk(me) != null);
        String ask = VideoState.openAsk(me);

        // The wait compares the system clock, so real time must pass, not looper time. After 4.5 s
        // the cancel button is still shown and the server still holds the same ask.
        long asked = System.currentTimeMillis();
        SocialLogin.await(() -> System.currentTimeMillis() - asked > 4500);
        assertEquals(View.VISIBLE, match.findViewById(R.id.tv_cancle).getVisibility());
        assertEquals(ask, VideoState.openAsk(me));

        // Cancelling must both clear the server's open ask and hide the cancel button before the
        // toast is read.
        match.findViewById(R.id.tv_cancle).performClick();
        SocialLogin.await(() -> VideoState.openAsk(me) == null && match.findViewById(R.id.tv_cancle).getVisibility() == View.GONE);
        // The text is the screen's cancel message, as the latest toast ShadowToast saw.
        assertEquals("已取消缘分速配", ShadowToast.getTextOfLatestToast());
    }

    /** The order screen (/matching/getorder) of [asker]'s open request, opened from [me]'s main screen as the jump service opens it. */
    private static GetMatchOrderActivity order(long me, long asker) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        if (!LongLinkServer.get().sessions.containsKey(me)) {
            LuBanComm.getInstance().stopWithFlag(true, null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The asker posts a pairing ask straight on the server, so openAsk(asker) has a value to
        // pass to the jump.
        assertEquals(0, VideoState.act(asker, "XIANGYUE_PAIRING_ASK", "{}"));
        // Opens the order screen through the jump service, as the app does, with the asker's open
        // ask and id.
        KoinJavaComponent.get(SGJumpService.class).jumpToGetOrder(main, "", "Mia", VideoState.openAsk(asker), asker, false, 0, "");
        // Idling the main looper runs the posted start, so awaitStarted finds the launched intent.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(GetMatchOrderActivity.class, SocialLogin.awaitStarted()).setup().get();
    }

    @Test
    public void anOrderTakenOpensItsConnectedCall() throws Exception {
        long asker = SocialLogin.login("13700137511");
        long me = SocialLogin.login("13700137512");
        GetMatchOrderActivity order = order(me, asker);

        // Taking the order goes straight to the call screen, whose intent awaitStarted returns.
        order.findViewById(R.id.tvStartCall).performClick();
        Intent call = SocialLogin.awaitStarted();
        assertEquals(MixVideoChatActivity.class.getName(), call.getComponent().getClassName());
        VideoChatParams params = (VideoChatParams) call.getSerializableExtra("chat_params");
        assertEquals(3, params.getType());
        assertEquals(asker, params.getPeerId());
        // The server's status for the call id is 3, and the asker has no open ask left.
        assertEquals(3, VideoState.status(params.getCallId()));
        assertNull(VideoState.openAsk(asker));
    }

    /** Hanging up an order closes its screen and leaves the request open for others. */
    @Test
    public void anOrderHungUpStaysOpenForOthers() throws Exception {
        long asker = SocialLogin.login("13700137521");
        long me = SocialLogin.login("13700137522");
        GetMatchOrderActivity order = order(me, asker);
        String ask = VideoState.openAsk(asker);

        // Hanging up only finishes the screen; the ask id read before must still be the open one
        // after.
        order.findViewById(R.id.tvHangup).performClick();
        SocialLogin.await(order::isFinishing);
        assertEquals(ask, VideoState.openAsk(asker));
    }
}
