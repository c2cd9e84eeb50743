package com.garnevio.xiangyue.videochat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams;
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.videochat.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.push.comm.LuBanComm;

import backend.Backend;
import backend.LongLinkServer;
import backend.SocialLogin;
import backend.VideoState;

/** The video call (/video_chat/video_chat) from the main screen, whose long link carries the call's events. */
@RunWith(RobolectricTestRunner.class)
public class MixVideoChatActivityTest {
    /** This side of the calls: one user, whose long link stays logged in from one test to the next. */
    private static final String ME = "13700137102";

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** The call screens a test opened: destroyed once it ends, as the finished screens are (a call leaves no state). */
    private static final List<ActivityController<MixVideoChatActivity>> opened = new ArrayList<>();

    /** The long link closes after these calls, as a logout closes it: the next tests start without it. */
    @AfterClass
    public static void closeLongLink() {
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    @After
    public void closeCallScreens() {
        for (ActivityController<MixVideoChatActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    private static MixVideoChatActivity open(Intent started) {
        ActivityController<MixVideoChatActivity> screen = Robolectric.buildActivity(MixVideoChatActivity.class, started).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The main screen of the logged-in [uid], once its long link is logged in. */
    static MainActivity enter(long uid) {
        // the long link of another user (an earlier test's) closes first, as a logout closes it
        if (!LongLinkServer.get().sessions.containsKey(uid)) {
            LuBanComm.getInstance().stopWithFlag(true, null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SocialLogin.await(() -> LongLinkServer.get().sessions.containsKey(uid) && LongLinkServer.get().sessions.get(uid).isLoggedIn());
        return main;
    }

    /** Calls [peer] from [main] as the app's jump service does, and opens the call screen that it starts. */
    private static MixVideoChatActivity call(MainActivity main, long peer) {
        VideoChatParams params = new VideoChatParams(2, "", "", "", "", peer, "Lily", "", "", 1, false);
        KoinJavaComponent.get(SGJumpService.class).jumpToVideoChat(main, params, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(started);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlacedCallIsAnsweredPaidGiftedAndHungUp() throws Exception {
        long peer = SocialLogin.login("13700137101");
        long me = SocialLogin.login(ME);
        int gold = VideoState.gold(me);
        MixVideoChatActivity activity = call(enter(me), peer);
        SocialLogin.await(() -> VideoState.lastCallOf(me) != null);
        String callId = VideoState.lastCallOf(me);
        assertEquals("正在呼叫", text(activity, R.id.tv_call_state));

        // the peer answers: the caller learns of it and the call runs, its heartbeat paying the first minute
        assertEquals(0, VideoState.act(peer, "XIANGYUE_MEDIACENTER_CALL_START", "{\"call_id\":\"" + callId + "\"}"));
        SocialLogin.await(() -> activity.findViewById(R.id.tv_hangup).getVisibility() == View.VISIBLE);
        SocialLogin.await(() -> VideoState.paidMinutes(callId) == 1);
        assertEquals(gold - 60, VideoState.gold(me));
        assertEquals(30, VideoState.points(peer));

        // a gift from the panel: its price is paid
        activity.findViewById(R.id.tv_gift).performClick();
        SocialLogin.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog gifts = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(gifts).clickOnItem(0);
        SocialLogin.await(() -> VideoState.gold(me) == gold - 70);

        // hanging up ends the call and opens its appraisal
        activity.findViewById(R.id.tv_hangup).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        SocialLogin.await(() -> VideoState.status(callId) == 6);
        SocialLogin.await(activity::isFinishing);
        Intent appraise = shadowOf(activity).getNextStartedActivity();
        assertNotNull(appraise);
        assertEquals(callId, appraise.getStringExtra("call_id"));
    }

    /** A call to this user comes by the long link while the main screen is up: its call screen opens, is answered, and ends with the caller's hang-up. */
    @Test
    public void anIncomingCallOpensTheCallScreenAndIsAnswered() throws Exception {
        long caller = SocialLogin.login("13700137111");
        long me = SocialLogin.login(ME);
        MainActivity main = enter(me);

        assertEquals(0, VideoState.act(caller, "XIANGYUE_MEDIACENTER_CALL_PREPARE_V2", "{\"peer_uid\":" + me + "}"));
        String callId = VideoState.lastCallOf(caller);
        SocialLogin.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MixVideoChatActivity activity = open(started);
        assertEquals("邀请你视频通话", text(activity, R.id.tv_call_state));

        activity.findViewById(R.id.tv_answer).performClick();
        SocialLogin.await(() -> activity.findViewById(R.id.tv_hangup).getVisibility() == View.VISIBLE);
        assertEquals(3, VideoState.status(callId));

        // the caller hangs up: the call ends on this side too
        assertEquals(0, VideoState.act(caller, "XIANGYUE_MEDIACENTER_CALL_STOP", "{\"call_id\":\"" + callId + "\"}"));
        SocialLogin.await(activity::isFinishing);
    }
}
