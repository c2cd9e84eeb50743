/*
 * Turns each incoming push JSON object into either a shown notification or a pass-through
 * delivery, both tagged with report code 6. update hands Observable events to ObserverAdapter, and
 * onPushMessage does the routing. A notification is built only when PushUtils allows showing one
 * and body.aps.alert is an object. In every other case with a body, the body's payload string goes
 * to PassThroughHandler, or the whole JSON text when that payload is empty.
 */
package app.push.message;

import android.content.Context;
import android.text.TextUtils;

import java.util.Observable;
import java.util.concurrent.atomic.AtomicInteger;

import app.push.ack.ObserverAdapter;
import app.push.ack.PushObserver;
import app.push.core.passthrough.PassThroughHandler;
import app.push.log.PushLogger;
import app.push.util.PushUtils;

import org.json.JSONObject;

public class PushLoader implements PushObserver {

    public static final String TAG = "InKePushLoader";
    public static final int REPORT_CODE = 6;

    public final Context context;
    /**
     * Supplies each notification's id, starting at 0. getAndIncrement gives concurrent messages
     * distinct ids, and past Integer.MAX_VALUE the ids wrap to negative values.
     */
    public final AtomicInteger idCounter = new AtomicInteger(0);

    public PushLoader(Context context) {
        PushLogger.error(TAG, "初始化");
        this.context = context;
    }

    @Override
    public void onPushMessage(JSONObject json) {
        // Null input is dropped without any pass-through call.
        if (json == null) {
            return;
        }
        JSONObject body = json.optJSONObject("body");
        // Without a body object, the whole message, serialized back to text, is passed through.
        if (body == null) {
            PassThroughHandler.handlePassThrough(context, REPORT_CODE, json.toString());
            return;
        }

        if (PushUtils.shouldShowNotification(context)) {
            JSONObject aps = body.optJSONObject("aps");
            JSONObject alert = null;
            if (aps != null) {
                alert = aps.optJSONObject("alert");
            }

            // optString returns "" rather than null for a missing key, so the later isEmpty checks
            // cover both an absent and an empty payload.
            String payload = body.optString("payload");
            if (alert != null) {
                // Taken only once an alert is found, so messages that go to pass-through consume
                // no id.
                int id = idCounter.getAndIncrement();
                // agg_type is read from the top-level object; the other fields come from body or
                // alert.
                String aggType = json.optString("agg_type");

                String channel_Id = body.optString("channel_id");
                String title = alert.optString("title");
                String alertBody = alert.optString("body");
                String image = alert.optString("image");
                String smallImageUrl = alert.optString("small_image_url");

                PushMessage pushMessage = new PushMessage(id);
                pushMessage.setAggType(aggType);
                pushMessage.setTitle(title);
                pushMessage.setBody(alertBody);
                pushMessage.setChannelId(channel_Id);
                pushMessage.setImage(image);
                pushMessage.setSmallImageUrl(smallImageUrl);
                pushMessage.setPayload(payload);
                // prepareChannel runs before showNotification and receives the same channel id
                // plus the full JSON text.
                PushUtils.prepareChannel(context, pushMessage.getChannelId(), json.toString());
                PushUtils.showNotification(context, pushMessage);
            }
            else {
                // payload 存在的话丢过去处理
                if (!TextUtils.isEmpty(payload)) {
                    PassThroughHandler.handlePassThrough(context, REPORT_CODE, payload);
                }
                else {
                    PassThroughHandler.handlePassThrough(context, REPORT_CODE, json.toString());
                }
            }
        }
        else {
            // When notifications may not be shown, even a message carrying an alert is passed
            // through. For example, body {"payload":"x"} sends "x", and body {} sends the whole
            // JSON.
            String payload = body.optString("payload");
            if (TextUtils.isEmpty(payload)) {
                PassThroughHandler.handlePassThrough(context, REPORT_CODE, json.toString());
            }
            else {
                PassThroughHandler.handlePassThrough(context, REPORT_CODE, payload);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ObserverAdapter.update(this, observable, data);
    }
}
