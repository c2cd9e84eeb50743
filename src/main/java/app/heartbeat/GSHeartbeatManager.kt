/*
 * Sends a periodic heartbeat request through LuBanComm while a lifecycle owner is alive. init
 * registers an observer that stops the loop on ON_DESTROY, then starts it. IntervalHandler posts
 * message 0, runs sendLongCnnHeartBeat on each delivery and reposts itself after the interval. A
 * tick sends nothing unless FeatureFlags.scaleEnabled is on and the atom base params carry a
 * non-blank uid.
 */
package app.heartbeat

import android.os.Build
import android.os.Handler
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.atom.AtomManager
import app.conn.message.SendRequest
import app.device.FeatureFlags
import app.log.Logger2
import app.push.comm.LuBanComm
import org.json.JSONException
import org.json.JSONObject
import packet.constant.CommandCodes

object GSHeartbeatManager {
    /**
     * 10_000 ms gives one attempt about every 10 s; the no-arg Handler binds to the Looper of the
     * thread that first touches this object.
     */
    private val mHandler = IntervalHandler(10_000, { sendLongCnnHeartBeat() })
    private fun sendLongCnnHeartBeat() {
        if (FeatureFlags.scaleEnabled) {
            val json = JSONObject()
            try {
                val zhuiDianInfo = JSONObject()
                zhuiDianInfo.put("ev", "nvwa.uc.n.hb")
                json.put("b", zhuiDianInfo)
                json.put("liveid", "")
                val unitInfo = JSONObject()
                unitInfo.put("unit_type", Build.MODEL)
                json.put("bd", unitInfo)
                json.put("gid", "YOUR_GID")
                val atomInfo = JSONObject(
                    AtomManager.getInstance().deviceInfo.baseParams as Map<*, *>
                )
                // getString throws JSONException if uid is absent, which the catch below turns
                // into a skipped tick.
                val uid = atomInfo.getString("uid")
                // No heartbeat is sent without a user id
                if (uid.isNullOrBlank()) {
                    return
                }
                json.put("atom", atomInfo)
                Logger2.log("Buz Heartbeat send $uid")
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }
            val request: SendRequest = SendRequest
                .create(CommandCodes.CMD_BULK, json)
                .build()
            LuBanComm.getInstance().sendMessage(request)
        }
    }

    fun init(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event === Lifecycle.Event.ON_DESTROY) {
                    Logger2.log("Lifecycle", "GSHeartbeatManager stop")
                    stop()
                }
            }
        })
        start()
    }

    fun start() {
        mHandler.start()
    }
    private fun stop() {
        mHandler.stop()
    }

    class IntervalHandler(var intervalMillis: Long,
                          var action: (message: Message?) -> Unit) : Handler() {
        fun start() {
            // This guard keeps repeated start calls from queuing a second, parallel loop.
            if (!hasMessages(0)) {
                sendEmptyMessage(0)
            }
        }

        fun stop() {
            removeMessages(0)
        }

        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            action.invoke(message)
            // The message is rescheduled after action returns, so the 10 s gap counts from the end
            // of each send.
            sendEmptyMessageDelayed(0, intervalMillis)
        }
    }
}
