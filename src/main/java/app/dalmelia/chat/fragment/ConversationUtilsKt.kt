/*
 * Extension helpers read conversation fields out of a record's JSON payload string, and one
 * function builds a LiveData source for the conversation list. Each function first asks PatchProxy
 * whether the call is supported and, if it is, returns that result instead of running its own
 * body. The field readers parse originDataString again on every call. They fall back to 0, 0L or
 * an empty string when the JSON is malformed or a key is missing, so callers never see a parsing
 * exception.
 */
package app.dalmelia.chat.fragment

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.chat.store.ImStorage
import database.entity.ConversationRecord
import org.json.JSONObject
import tech.fenmeria.newimcomponent.db.ImDatabase

/**
 * All top-level functions in this file share this one field, and each passes it to PatchProxy
 * together with its own distinct index.
 */
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

@SuppressLint("RestrictedApi")
fun observeConversations(): LiveData<List<ConversationRecord>>? {
    val result = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 1214, arrayOf<Class<*>>(), LiveData::class.java)
    if (result.isSupported) {
        return result.result as LiveData<List<ConversationRecord>>?
    }
    return try {
        // The storage singleton keeps its database in a private field
        val field = ImStorage::class.java.getDeclaredField("database")
        field.isAccessible = true
        // If the field is missing, has an unexpected type or cannot be read, the catch below
        // returns null, so callers must cope with having no LiveData.
        val database = field.get(ImStorage.getInstance()) as ImDatabase
        // While the LiveData has observers, Room's invalidation tracker reruns the query each time
        // the conversations table is invalidated; false means the query does not run inside a
        // transaction.
        database.invalidationTracker.createLiveData(arrayOf("conversations"), false, ConversationListQuery(database, field))
    } catch (exception: Exception) {
        null
    }
}

/**
 * 最后一条消息类型
 */
fun ConversationRecord.getLastMsgType(): Int {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 1218, arrayOf<Class<*>>(ConversationRecord::class.java), Int::class.javaObjectType)
    return if (result.isSupported) {
        (result.result as Number).toInt()
    } else try {
        JSONObject(originDataString).getInt("last_msg_type")
    } catch (e: Exception) {
        0
    }
}

/**
 * 会话名
 */
fun ConversationRecord.getConversationName(): String {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 1216, arrayOf<Class<*>>(ConversationRecord::class.java), String::class.java)
    return if (result.isSupported) {
        result.result as String
    } else {
        try {
            JSONObject(originDataString).getString("conversation_name")
        } catch (e: Exception) {
            ""
        }
    }
}

/**
 * 消息中携带的会话头像
 */
fun ConversationRecord.getConversationPortrait(): String {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 1217, arrayOf<Class<*>>(ConversationRecord::class.java), String::class.java)
    return if (result.isSupported) {
        result.result as String
    } else {
        try {
            JSONObject(originDataString).getString("conversation_portrait")
        } catch (e: Exception) {
            ""
        }
    }
}

/**
 * 亲密度
 */
fun ConversationRecord.getIntimacyNum(): Long {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 1215, arrayOf<Class<*>>(ConversationRecord::class.java), Long::class.javaObjectType)
    return if (result.isSupported) {
        (result.result as Number).toLong()
    } else {
        try {
            // With {"extra":{"intimacy_info":{"num":42}}} this yields 42, while a payload without
            // extra throws and gives 0L.
            JSONObject(originDataString)
                    .getJSONObject("extra")
                    .getJSONObject("intimacy_info")
                    .getLong("num")
        } catch (e: Exception) {
            0L
        }
    }
}
