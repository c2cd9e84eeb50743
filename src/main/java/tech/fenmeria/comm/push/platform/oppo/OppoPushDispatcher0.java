/*
 * Activity opened with a push payload in the "data" extra: it closes at once when that is empty,
 * and otherwise hands the payload to an OppoFinishTask.
 */
package tech.fenmeria.comm.push.platform.oppo;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.push.oppo.OppoFinishTask;

public class OppoPushDispatcher0 extends android.app.Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(1);

        String data = getIntent().getStringExtra("data");

        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }


        android.os.Handler handler = new android.os.Handler();

        // The no-argument Handler uses this thread's looper, so the task runs only after onCreate
        // returns.
        handler.post(new OppoFinishTask(OppoPushDispatcher0.this, data));
    }
}
