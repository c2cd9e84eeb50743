/*
 * Activity that logs the vivo message id and "data" payload of its intent, closes at once when the
 * payload is empty, and otherwise posts a VivoFinishTask with it.
 */
package tech.fenmeria.comm.push.platform.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.push.log.PushLogger;
import app.push.vivo.VivoFinishTask;

public class VIVOPushDispatcher extends Activity {

    public static final String logTag = "VIVOPushDispatcher";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(1);


        Intent intent = getIntent();
        // A missing message id reads as 0; it is only logged.
        long messageId = intent.getLongExtra("vivo_push_messageId", 0);
        String data = intent.getStringExtra("data");


        PushLogger.error(logTag, "onCreate messageId:" + messageId);
        PushLogger.error(logTag, "onCreate data:" + data);

        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }

        // Bound to this thread's looper, so the task runs after onCreate returns.
        android.os.Handler handler = new android.os.Handler();

        handler.post(new VivoFinishTask(VIVOPushDispatcher.this, data));
    }
}
