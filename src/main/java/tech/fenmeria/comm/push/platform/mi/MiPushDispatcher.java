/*
 * A title-less Activity opened when a Xiaomi notification is clicked. It reads the payload from
 * the "data" extra and posts a MiFinishTask for it to a Handler on the current thread. A missing
 * or empty payload closes the Activity at once.
 */
package tech.fenmeria.comm.push.platform.mi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;

import app.push.mi.MiFinishTask;

/**
 * 描述: 小米推送通知点击后的调度页面
 */

public class MiPushDispatcher extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before any content is placed on the window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        String content = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }

        Handler handler = new Handler();
        handler.post(new MiFinishTask(this, content));

    }
}
