/*
 * Push listener that forwards every received message to the diagnosis dispatcher, which ignores
 * any message whose type is not diagnosis; links are ignored here.
 */
package app.diagnosis;

import android.content.Context;

import app.push.core.PushListener;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 *
 *  接收推送消息并交给诊断分发处理
 */
public class DiagnosisHandler implements PushListener {
    @Override
    public void onMessageReceived(@NonNull Context context, int sid, @NonNull JSONObject message) {
        //解析推送
        DiagnosisDispatcher.handle(message);
    }

    @Override
    public void onLinkReceived(@NonNull Context context, int sid, @NonNull String link) {

    }

    @Override
    public boolean interceptMessage(@NonNull Context context, int sid, @NonNull JSONObject message) {
        // Returns false for every message, whatever its content.
        return false;
    }
}
