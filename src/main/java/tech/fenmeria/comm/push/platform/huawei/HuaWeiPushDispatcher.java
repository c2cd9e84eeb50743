/*
 * A title-less Activity that reads the payload from the "data" extra and posts a HuaWeiFinishTask
 * for it to a Handler on the current thread. A missing or empty payload closes the Activity at
 * once.
 */
package tech.fenmeria.comm.push.platform.huawei;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;

import app.push.huawei.HuaWeiFinishTask;

public class HuaWeiPushDispatcher extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call has to come before any content is set on the window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        String content = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }

        Handler handler = new Handler();
        handler.post(new HuaWeiFinishTask(this, content));
    }
}
