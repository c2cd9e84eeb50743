/*
 * A title-less Activity that takes a push payload from the "data" extra and posts a PushFinishTask
 * for it to a Handler on the current thread. If the payload is missing or empty, the Activity
 * closes at once.
 */
package tech.fenmeria.comm.push.platform.ah;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;

import app.push.message.PushFinishTask;

public class PushDispatcher extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before any content is added to the window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        String content = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }

        Handler handler = new Handler();
        handler.post(new PushFinishTask(this, content));
    }
}
