package com.garnevio.xiangyue.videochat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams;
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.videochat.R;

import im.zego.zegoexpress.ZegoExpressEngine;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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
        VideoState.endOpenCalls();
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

    /** The call that [me] places after [before] (its last call until then, or null). */
    private static String newCallOf(long me, String before) {
        SocialLogin.await(() -> VideoState.lastCallOf(me) != null && !VideoState.lastCallOf(me).equals(before));
        return VideoState.lastCallOf(me);
    }

    /** Calls [peer] from [main] as the app's jump service does, and opens the call screen that it starts. */
    private static MixVideoChatActivity call(MainActivity main, long peer) {
        VideoChatParams params = new VideoChatParams(2, "", "", "", "", peer, "Lily", "", "", 1, false);
        KoinJavaComponent.get(SGJumpService.class).jumpToVideoChat(main, params, null);
        Intent started = SocialLogin.awaitStarted();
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
        String before = VideoState.lastCallOf(me);
        MixVideoChatActivity activity = call(enter(me), peer);
        String callId = newCallOf(me, before);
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

        // the camera goes off: the server (and so the peer) learns of it
        activity.findViewById(R.id.tv_camera).performClick();
        SocialLogin.await(() -> Integer.valueOf(0).equals(VideoState.camera(callId, me)));

        // hanging up ends the call and opens its appraisal
        activity.findViewById(R.id.tv_hangup).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        SocialLogin.await(() -> VideoState.status(callId) == 6);
        SocialLogin.await(activity::isFinishing);
        Intent appraise = SocialLogin.awaitStarted();
        assertNotNull(appraise);
        assertEquals(callId, appraise.getStringExtra("call_id"));

        // the appraisal: a reason picked from the server's list is sent for this call
        AppraiseActivity appraisal = Robolectric.buildActivity(AppraiseActivity.class, appraise).setup().get();
        RecyclerView reasons = appraisal.findViewById(R.id.rv_reason);
        SocialLogin.await(() -> {
            reasons.measure(0, 0);
            reasons.layout(0, 0, 1080, 1920);
            return reasons.getChildCount() > 1;
        });
        reasons.getChildAt(1).performClick();
        appraisal.findViewById(R.id.tv_confirm).performClick();
        SocialLogin.await(() -> VideoState.appraised(callId, me));
        SocialLogin.await(appraisal::isFinishing);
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

    /** A call placed to [peer] from the main screen of [me], which the peer answers: the running call's screen. */
    private static MixVideoChatActivity answered(long me, long peer) throws Exception {
        String before = VideoState.lastCallOf(me);
        MixVideoChatActivity activity = call(enter(me), peer);
        assertEquals(0, VideoState.act(peer, "XIANGYUE_MEDIACENTER_CALL_START", "{\"call_id\":\"" + newCallOf(me, before) + "\"}"));
        SocialLogin.await(() -> activity.findViewById(R.id.tv_hangup).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** An incoming call refused on this side: the caller hears of it, the screen closes, and no appraisal follows. */
    @Test
    public void aRefusedCallClosesWithoutAppraisal() throws Exception {
        long caller = SocialLogin.login("13700137121");
        long me = SocialLogin.login(ME);
        enter(me);
        assertEquals(0, VideoState.act(caller, "XIANGYUE_MEDIACENTER_CALL_PREPARE_V2", "{\"peer_uid\":" + me + "}"));
        String callId = VideoState.lastCallOf(caller);
        MixVideoChatActivity activity = open(SocialLogin.awaitStarted());

        activity.findViewById(R.id.tv_refuse).performClick();
        SocialLogin.await(() -> VideoState.status(callId) == 4);
        SocialLogin.await(activity::isFinishing);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull("the camera and the room are released", ZegoExpressEngine.getEngine());
    }

    /** The caller cancels before the answer (after confirming): the call is cancelled and the screen closes. */
    @Test
    public void aCallCancelledBeforeTheAnswerCloses() throws Exception {
        long peer = SocialLogin.login("13700137131");
        long me = SocialLogin.login(ME);
        String before = VideoState.lastCallOf(me);
        MixVideoChatActivity activity = call(enter(me), peer);
        String callId = newCallOf(me, before);

        activity.findViewById(R.id.tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        SocialLogin.await(() -> VideoState.status(callId) == 5);
        SocialLogin.await(activity::isFinishing);
    }

    /** Without gold the server refuses the call: its message shows and the screen closes with no call placed. */
    @Test
    public void aCallerWithoutGoldIsRefused() throws Exception {
        long peer = SocialLogin.login("13700137141");
        long me = SocialLogin.login(ME);
        int gold = VideoState.gold(me);
        String before = VideoState.lastCallOf(me);
        VideoState.setGold(me, 0);
        try {
            MixVideoChatActivity activity = call(enter(me), peer);
            SocialLogin.await(activity::isFinishing);
            assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
            assertEquals(before, VideoState.lastCallOf(me));
        } finally {
            VideoState.setGold(me, gold);
        }
    }

    /** A caller who can't pay the call's first minute: the heartbeat is refused and the call ends with the server's message. */
    @Test
    public void aCallTheCallerCannotPayEndsAtItsHeartbeat() throws Exception {
        long peer = SocialLogin.login("13700137171");
        long me = SocialLogin.login(ME);
        int gold = VideoState.gold(me);
        VideoState.setGold(me, 30);
        try {
            MixVideoChatActivity activity = answered(me, peer);
            SocialLogin.await(activity::isFinishing);
            assertEquals(6, VideoState.status(VideoState.lastCallOf(me)));
            assertEquals("余额不足，通话已结束", ShadowToast.getTextOfLatestToast());
        } finally {
            VideoState.setGold(me, gold);
        }
    }

    /** A running call minimized to the main screen goes on in the floating window, whose tap brings the call back. */
    @Test
    public void aMinimizedCallGoesOnInTheFloatingWindow() throws Exception {
        long peer = SocialLogin.login("13700137151");
        long me = SocialLogin.login(ME);
        MixVideoChatActivity activity = answered(me, peer);
        Application app = RuntimeEnvironment.getApplication();

        activity.findViewById(R.id.tv_minimize).performClick();
        Intent window = shadowOf(app).getNextStartedService();
        assertEquals(FloatingWindowService.class.getName(), window.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), SocialLogin.awaitStarted().getComponent().getClassName());

        FloatingWindowService service = Robolectric.buildService(FloatingWindowService.class, window).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View floating = windows.getViews().get(windows.getViews().size() - 1);
        View back = floating.findViewById(R.id.iv_goto_video);
        SocialLogin.await(() -> back.getVisibility() == View.VISIBLE);
        back.performClick();
        assertEquals(FloatingWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(MixVideoChatActivity.class.getName(), SocialLogin.awaitStarted().getComponent().getClassName());
    }

    /** A red-packet rain the server starts in the call falls, and its end takes the reward, which is shown. */
    @Test
    public void aRedPacketRainInTheCallIsRewarded() throws Exception {
        long peer = SocialLogin.login("13700137161");
        long me = SocialLogin.login(ME);
        answered(me, peer);
        String rain = VideoState.startRain(VideoState.lastCallOf(me), 5, 1);

        SocialLogin.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return VideoState.rainRewarded(rain, me) && ShadowDialog.getLatestDialog() instanceof app.redpacket.rain.MelvitroRewardDialog;
        });
        assertEquals("10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.melvitro_num)).getText().toString());
    }

    /** The camera preview (/video_chat/video_preview): a beauty value set and saved is there when the preview opens again. */
    @Test
    public void theBeautyPreviewKeepsASavedValue() {
        long me = SocialLogin.login(ME);
        MainActivity main = enter(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        VideoChatPreviewActivity preview = preview(main);
        preview.findViewById(R.id.btn2).performClick();
        ((SeekBar) preview.findViewById(R.id.seekbar_for_all)).setProgress(40);
        preview.findViewById(R.id.tv_done).performClick();
        preview.findViewById(R.id.iv_close).performClick();

        VideoChatPreviewActivity again = preview(main);
        again.findViewById(R.id.btn2).performClick();
        assertEquals("40", text(again, R.id.tv_count));
    }

    private static VideoChatPreviewActivity preview(MainActivity main) {
        KoinJavaComponent.get(SGJumpService.class).jumpToVideoChatPreview(main);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(VideoChatPreviewActivity.class, SocialLogin.awaitStarted()).setup().get();
    }
}
