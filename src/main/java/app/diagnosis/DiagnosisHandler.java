package app.diagnosis;

import android.content.Context;

import app.push.core.PushListener;

import b.b.L;

import org.json.JSONObject;

/**
 *
 *  接收推送消息并交给诊断分发处理
 */
public class DiagnosisHandler implements PushListener {
    @Override
    public void onMessageReceived(@L Context context, int sid, @L JSONObject message) {
        //解析推送
        DiagnosisDispatcher.handle(message);
    }

    @Override
    public void onLinkReceived(@L Context context, int sid, @L String link) {

    }

    @Override
    public boolean interceptMessage(@L Context context, int sid, @L JSONObject message) {
        return false;
    }
}
