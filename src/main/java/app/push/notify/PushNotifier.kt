/*
 * Turns a push payload into a system notification and holds the state that decides when to stay
 * silent. showNotification parses the JSON into GSNotificationBean and returns early when system
 * messages are switched off, a video chat is running, or the link's path is /im/chat and either
 * targets the chat in currentChatId or has lastMsgType 1 while the app is in the foreground.
 * Otherwise it posts a high-importance notification that opens the link, keyed by the chat id or
 * by digits of taskid, so repeats with the same key replace each other.
 */
package app.push.notify

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Vibrator

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.gson.Gson
import com.garnevio.xiangyue.imbizcomponent.R

import app.activity.stack.ActivityStackManager
import app.common.bean.push.GSNotificationBean
import app.common.util.MiuiNotificationHelper
import app.common.util.channel.NotificationChannelConfig
import app.device.AccountUtils
import app.device.AppDirs
import app.device.AppInfoUtils
import app.device.PrefStore
import d.app.core.base.utils.AppContext
import app.storage.StoragePaths
import app.log.Logger2

import org.json.JSONObject

import java.io.File
import java.util.regex.Pattern

object PushNotifier {

    val vibratePattern = LongArray(0)

    // Id of the chat that is open; its messages get no notification
    var currentChatId: Long? = 0

    val instance get() = this

    // Removes the app's notifications (the chat screen does on leaving)
    fun clear() {
        NotificationManagerCompat.from(AppContext.getContext()).cancelAll()
    }

    /**
     * Created on first use, from the application context.
     */
    val vibrator by lazy {
        AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private fun parseUri(link: String): Uri {
        return Uri.parse(link)
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23, so earlier versions get just FLAG_UPDATE_CURRENT,
     * which updates an existing PendingIntent for an equal intent instead of keeping its old
     * extras.
     */
    private fun pendingIntentFlags(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    /**
     * Enqueues a DownloadManager request that saves url to audio/subDir under the app root, named
     * by AccountUtils.getFileName; it returns at once and the system performs the download.
     */
    private fun downloadAudio(url: String) {
        val path = StoragePaths.getAppRootPath() + "/audio/" + AppDirs.subDir
        val manager = AppContext.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))
        request.setDestinationUri(Uri.fromFile(File(path, AccountUtils.getFileName(url))))

        manager.enqueue(request)
    }

    fun showNotification(msg: JSONObject) {
        try {
            val gSon = Gson()
            val gsNotificationBean = gSon.fromJson(msg.toString(), GSNotificationBean::class.java)
            // The system-message switch counts as on when it was never set.
            if (!PrefStore.getCommon().getBoolean(PrefStore.Keys.openSysMessage, true)) {
                return
            }


            // 当前在视频聊环节，则不通知
            if (ActivityStackManager.getInstance().isInVideoChatFlow) {
                return
            }

            var uri: Uri
            if (gsNotificationBean.link_url.startsWith("exampleapp://")) {
                uri = parseUri(gsNotificationBean.link_url.replace("exampleapp://", "exampleapp://", false))
            } else {
                uri = parseUri(gsNotificationBean.link_url)
            }

            // 1 means no chat; only a chat link with a targetId above 1 makes chatId the
            // notification id below.
            var chatId = 1L
            if ("/im/chat".equals(uri.getPath(), ignoreCase = true)) {
                // A missing or non-numeric lastMsgType counts as 0.
                val lastMsgType = uri.getQueryParameter("lastMsgType")?.toIntOrNull() ?: 0
                // 上次消息类型为1且应用在前台时不通知
                if (lastMsgType == 1) {
                    if (!AppInfoUtils.isAppInBackground(AppContext.getContext())) {
                        return
                    }
                }
                // 当前聊天窗不显示
                chatId = uri.getQueryParameter("targetId")?.toLongOrNull() ?: 1L
                if (currentChatId != null && chatId == currentChatId) {
                    return
                }
            }
            val msgcontent = gsNotificationBean.alert.body


            val intent = Intent(Intent.ACTION_VIEW, uri)
            val resultIntent = PendingIntent.getActivity(AppContext.getContext(), 101, intent, pendingIntentFlags())
            val pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 101, intent, pendingIntentFlags())
            // The channel id here must equal the one created below, or on API 26 and later the
            // notification is not shown.
            val builder = NotificationCompat.Builder(AppContext.getContext(), "XIANGYUE_channel_id")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(AppContext.getResources2(), R.drawable.ic_launcher))
                    .setContentTitle(gsNotificationBean.alert.title as CharSequence?)
                    .setTicker(gsNotificationBean.alert.title as CharSequence?)
                    .setContentText(msgcontent as CharSequence?)
                    .setPriority(1)
                    .setVisibility(0)
                    .setContentIntent(resultIntent)
                    .setDefaults(-0x1)
                    .setAutoCancel(true)
            val manager = NotificationManagerCompat.from(AppContext.getContext())
            // Notification channels exist from API 26; creating one that already exists is
            // allowed, so this runs on every push.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                val channel = NotificationChannel("XIANGYUE_channel_id", NotificationChannelConfig.channelName, NotificationManager.IMPORTANCE_HIGH)
                builder.setChannelId("XIANGYUE_channel_id")
                builder.setGroup(NotificationChannelConfig.channelName)
                manager.createNotificationChannel(channel)
            }
            val notification = builder.build()
            if (Build.BRAND.equals("", ignoreCase = true) || Build.BRAND.equals("redmi", ignoreCase = true)) {
                MiuiNotificationHelper.applyFlags(0, notification)
            }
            // Chat pushes use the chat id, so a newer message from the same chat replaces the
            // earlier notification; for example targetId 42 posts and re-posts id 42. toInt keeps
            // only the low 32 bits of larger ids.
            if (chatId > 1) {
                NotificationManagerCompat.from(AppContext.getContext()).notify(chatId.toInt(), notification)
            } else {
                val taskId = gsNotificationBean.taskid ?: ""
                // For taskid "t20ab1234567890" the digits are "201234567890" (12 long), so the id
                // becomes the last 9, "234567890"; a taskid without digits gives 0.
                val digit = extractDigits(taskId)
                val length = digit.length
                // 取最后9位作为通知id
                val notificationId = if (digit.isNullOrBlank()) {
                    0
                } else if (length <= 9) {
                    Integer.valueOf(digit)
                } else {
                    // At most 9 digits never exceed Int.MAX_VALUE, so valueOf cannot overflow
                    // here.
                    Integer.valueOf(digit.substring(length - 9))
                }
                NotificationManagerCompat.from(AppContext.getContext()).notify(notificationId, notification)
            }
        } catch (e: Exception) {
            // Any failure, such as malformed JSON or a missing field, is only logged and no
            // notification is posted.
            Logger2.error("ImPushManager : $e")
        }
    }

    // Joins every match of the pattern found in the string
    fun extractDigits(oldString: String): String {
        // For "a1b22c" this returns "122"; with no digits it returns an empty string.
        val newString = StringBuffer()
        val matcher = Pattern.compile("\\d+").matcher(oldString)
        while (matcher.find()) {
            newString.append(matcher.group())
        }
        return newString.toString()
    }
}
