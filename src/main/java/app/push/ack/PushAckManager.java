/*
 * Handles incoming push packets and holds back messages that need an ACK until the server confirms
 * them. Unflagged notify packets go straight to the registered PushObservers. In flagged ones,
 * items with needack set are stored in pendingAcks by task id, and their ids are sent back in an
 * upload packet. A download packet lists the confirmed task ids, and each held message found for
 * them is removed and only then delivered. The status listener hears when tasks arrive, when the
 * ACK send ends and when the confirmation returns.
 */
package app.push.ack;

import android.text.TextUtils;

import packet.constant.CommandCodes;
import packet.constant.MessageTypes;
import frame.decode.Packet;
import model.UInt8;
import app.log.Logger2;
import codec.Utils;
import net.alvalix.event.ConnectAddressReport;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectFailReport;
import net.alvalix.event.ConnectSuccess;
import net.alvalix.event.ConnectSummary;
import conn.handshake.event.HandshakeResultEvent;
import app.channel.login.event.LoginResultEvent;
import app.conn.state.ConnStateListener;
import app.net.client.ConnClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PushAckManager implements ConnStateListener {
    public static final String TAG = "PushConnStateObserver";
    /**
     * A concurrent map, because AckSendCallback also removes entries from it when the ACK send
     * fails.
     */
    public final Map<String, JSONObject> pendingAcks = new ConcurrentHashMap<>();
    /**
     * Read into a local before each use, since setOnPushAckStatusChangedListener may replace it at
     * any time.
     */
    public volatile PushAckStatusListener ackListener;
    public final ConnStateObservable observable = new ConnStateObservable();
    public ConnClient connection;

    public static Map getPendingAcks(PushAckManager manager) {
        return manager.pendingAcks;
    }

    public static PushAckStatusListener getAckListener(PushAckManager manager) {
        return manager.ackListener;
    }

    public static ConnClient getConnection(PushAckManager manager) {
        return manager.connection;
    }

    public void setOnPushAckStatusChangedListener(PushAckStatusListener listener) {
        ackListener = listener;
    }

    public void setConnection(ConnClient connection) {
        this.connection = connection;
    }

    @Override
    public void onPacketReceived(Packet packet) {
        if (CommandCodes.CMD_NOTIFY.equals(packet.cmd)) {
            Logger2.debug("PushConnStateObserver", "\u6536\u5230\u63A8\u9001\u6D88\u606F~");
            UInt8 type = packet.type;
            if (!MessageTypes.TYPE_FLAGGED.equals(type)) {
                Utils.dispatchJson(packet.getTextObject(), new PushMessageHandler(this));
                return;
            }
            // Example: the items {taskid "a", needack true} and {taskid "b"} give needAckList
            // ["a"]. "b" is delivered at once because needack defaults to false, and "a" waits in
            // pendingAcks.
            ArrayList needAckList = new ArrayList();
            Utils.dispatchJson(packet.getTextObject(), new NeedAckCollector(this, needAckList));
            if (!needAckList.isEmpty()) {
                Logger2.debug(TAG, "needAckList = " + needAckList.toString());
                if (connection == null) {
                    Logger2.debug(TAG, "onChannelRead conn is null");
                    return;
                }
                PushAckStatusListener pushAckStatusListener = ackListener;
                if (pushAckStatusListener != null) {
                    pushAckStatusListener.onTasksReceived(connection.getSession().value, needAckList);
                }
                // The ACK reuses the head text of the received packet and lists the ids as
                // [{"taskid": ...}]. Its outcome goes to AckSendCallback.
                connection.getConnection().send(CommandCodes.CMD_UPLOAD, MessageTypes.TYPE_FLAGGED, buildAckArray(needAckList), packet.getHeadText(), new AckSendCallback(this, needAckList));
            }
        } else if (CommandCodes.CMD_DOWNLOAD.equals(packet.cmd)) {
            // A download packet is the server's ACK response. Collecting its ids also releases
            // their held messages to observers.
            List taskList = new ArrayList();
            Utils.dispatchJson(packet.getTextObject(), new TaskListCollector(this, taskList));
            Logger2.debug(TAG, "\u6536\u5230\u63A8\u9001ACK\u54CD\u5E94\uff0ctaskList = " + taskList.toString());
            PushAckStatusListener pushAckStatusListener = ackListener;
            ConnClient conn = connection;
            // Skipped unless both a listener and a connection exist, because the session value
            // comes from the connection.
            if (pushAckStatusListener != null && conn != null) {
                pushAckStatusListener.onAcked(conn.getSession().value, taskList);
            }
        }
    }

    public void addObserver(PushObserver observer) {
        observable.addObserver(observer);
    }

    public void removeObserver(PushObserver observer) {
        observable.deleteObserver(observer);
    }

    /**
     * Items with needack true but no taskid are neither held nor delivered. A repeated taskid
     * replaces the held message and is listed twice.
     */
    public void handleNeedAck(List<String> taskList, JSONObject json) {
        boolean needack = json.optBoolean("needack", false);
        if (!needack) {
            notifyAckObservers(json);
            return;
        }
        String taskId = json.optString("taskid");
        if (!TextUtils.isEmpty(taskId)) {
            taskList.add(taskId);
            pendingAcks.put(taskId, json);
        }
    }

    /**
     * Every non-empty taskid is listed, whether it was held or not. The null check after remove
     * covers an entry that AckSendCallback dropped after containsKey.
     */
    public void collectTaskId(List<String> taskList, JSONObject json) {
        String taskid = json.optString("taskid");
        if (!TextUtils.isEmpty(taskid)) {
            taskList.add(taskid);
            if (pendingAcks.containsKey(taskid)) {
                JSONObject data = pendingAcks.remove(taskid);
                if (data != null) {
                    notifyAckObservers(data);
                }
            }
        }
    }

    /**
     * setChanged must come first, since Observable.notifyObservers does nothing unless the changed
     * flag is set.
     */
    public final void notifyAckObservers(@NonNull JSONObject data) {
        observable.setChanged();
        observable.notifyObservers(data);
    }

    /**
     * JSONException is rethrown unchecked so callers need not handle it.
     */
    @NonNull
    private JSONArray buildAckArray(Iterable<String> taskIds) {
        JSONArray array = new JSONArray();
        for (String taskId : taskIds) {
            try {
                JSONObject ack = new JSONObject();
                ack.put("taskid", taskId);
                array.put(ack);
            } catch (JSONException e) {
                throw new RuntimeException("impossible", e);
            }
        }
        return array;
    }

    /**
     * Drops all held messages without delivering them.
     */
    @Override
    public void onReset() {
        pendingAcks.clear();
    }

}
