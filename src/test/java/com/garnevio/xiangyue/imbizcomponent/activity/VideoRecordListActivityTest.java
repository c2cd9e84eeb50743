/*
 * Checks the call log. A peer prepares and then cancels a call to me by posting straight to the
 * backend. The test opens the log through the jump service and builds it from the captured intent.
 * It waits for the single row and checks the caller's nickname. After camera and audio are
 * granted, a tap on the row must start a call whose peer id is the caller. The shared backend
 * instance lets the test set that nickname, and the post helper speaks for the peer.
 */
package com.garnevio.xiangyue.imbizcomponent.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams;
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.imbizcomponent.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.time.Duration;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;

/** The call log (/im/chatVideoRecord): a call the peer placed is listed, and a tap calls the peer back. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordListActivityTest {

    /**
     * The backend is kept so the caller's account record can be edited.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /** The peer's app posts [body] to [key] as [uid]. */
    private static JsonObject post(String key, long uid, String body) throws Exception {
        // The URL is the base URL, then /key, then ?uid=uid, so the request is made as that user.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.baseUrl() + "/" + key + "?uid=" + uid).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The JSON body is sent as UTF-8, and the output stream is closed before the response is
        // read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a failed post fails the test; the whole
        // response is parsed as one JSON object.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void aCallIsListedAndCalledBack() throws Exception {
        long peer = SocialLogin.login("13900139521");
        AccountEndpoints.account(backend, peer).nick = "来电者";
        long me = SocialLogin.login("13900139522");
        // With me as peer_uid, the body reads {"peer_uid":<my uid>}, and the new call's id comes
        // back under data.call_id.
        String callId = post("XIANGYUE_MEDIACENTER_CALL_PREPARE", peer, "{\"peer_uid\":" + me + "}")
                .getAsJsonObject("data").get("call_id").getAsString();
        // Cancelling by that call_id ends the call unanswered; the response is not needed.
        post("XIANGYUE_MEDIACENTER_CALL_CANCEL", peer, "{\"call_id\":\"" + callId + "\"}");

        KoinJavaComponent.get(SGJumpService.class).jumpToVideoRecord();
        Intent started = SocialLogin.awaitStarted();
        assertEquals(VideoRecordListActivity.class.getName(), started.getComponent().getClassName());
        VideoRecordListActivity records = Robolectric.buildActivity(VideoRecordListActivity.class, started).setup().get();
        // the list pulls itself down (autoRefresh), an animation that runs as the clock moves
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = records.findViewById(R.id.rv_video_record);
        // Exactly one row is expected: the one call placed above.
        SocialLogin.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("来电者", ((TextView) row.findViewById(R.id.tv_video_record_nick)).getText().toString());

        // Both permissions are granted before the tap, so the call path finds them held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        row.performClick();
        Intent call = SocialLogin.awaitStarted();
        // The call intent's chat_params, read as VideoChatParams, must carry the caller's uid as
        // peer id.
        assertEquals(peer, ((VideoChatParams) call.getSerializableExtra("chat_params")).getPeerId());
    }
}
