/*
 * Checks the visitor record list. One account gets a nickname and then fetches my home page
 * straight from the backend, which leaves a visit. The jump service opens the list, and the test
 * builds it from the captured intent. It waits for the single row, checks the visitor's nickname
 * and taps the row's chat button. The chat intent must target the visitor.
 */
package com.garnevio.xiangyue.imbizcomponent.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity;
import com.garnevio.xiangyue.imbizcomponent.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.time.Duration;
import java.net.URL;

import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;

/** Who looked at me (/im/lookmeRecord): a visitor of my home page is listed, and its chat button opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class LookmeListActivityTest {

    /**
     * The backend is kept so the test can edit an account's record through AccountEndpoints.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @Test
    public void aVisitorIsListedAndChattedWith() throws Exception {
        long visitor = SocialLogin.login("13900139511");
        // The nickname is set before the visit, so the listed row can be matched against it.
        AccountEndpoints.account(backend, visitor).nick = "来访者";
        long me = SocialLogin.login("13900139512");
        // the visitor's app opens my home page
        try (InputStream in = new URL(Backend.baseUrl() + "/XIANGYUE_USER_HOMEPAGE?uid=" + visitor + "&user_id=" + me).openStream()) {
            // Draining the response makes the home page request complete before the list is
            // opened; try-with-resources closes the stream.
            in.readAllBytes();
        }

        KoinJavaComponent.get(SGJumpService.class).jumpToLookMeRecord();
        Intent started = SocialLogin.awaitStarted();
        assertEquals(LookmeListActivity.class.getName(), started.getComponent().getClassName());
        LookmeListActivity lookme = Robolectric.buildActivity(LookmeListActivity.class, started).setup().get();
        // the list pulls itself down (autoRefresh), an animation that runs as the clock moves
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = lookme.findViewById(R.id.rv_video_record);
        // Exactly one row is expected: the single visit made above.
        SocialLogin.await(() -> list.getAdapter().getItemCount() == 1);
        // Rows are only bound after a measure and layout pass, so the view holder lookup below
        // needs it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("来访者", ((TextView) row.findViewById(R.id.tv_lookme_nick)).getText().toString());

        row.findViewById(R.id.tv_lookme_chat).performClick();
        Intent chat = SocialLogin.awaitStarted();
        assertEquals(ImChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat_params extra is read back as ChatComeParams, and its target id must be the
        // visitor's uid.
        assertEquals(visitor, ((ChatComeParams) chat.getSerializableExtra("chat_params")).getTargetId());
    }
}
