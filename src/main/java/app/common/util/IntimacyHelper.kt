/*
 * Reads JSON messages by type. Intimacy changes become a single shared IntimacyLongChangeModel for
 * the current user, and guard messages yield a peer uid. Each parser returns a neutral value (null
 * or 0) when the type differs, the object is null, or reading the fields or the user throws.
 */
package app.common.util

import app.common.user.UserManager
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import com.garnevio.xiangyue.commoncomponent.utils.IntimacyLongChangeModel
import org.json.JSONObject

object IntimacyHelper {

    const val intimacyEventType = "xiangyue.add.intimacy.c.npt"
    const val guardEventType = "xiangyue.finance.guard.show"

    /**
     * Latest accepted change, shared across all peers; its ts is the baseline for rejecting older
     * messages whatever their peer_uid.
     */
    var intimacyModel: IntimacyLongChangeModel? = null

    /**
     * 处理亲密度变化消息
     *
     * @param tp: 消息类型
     * @param obj: 消息内容
     *
     * @return : 如果是亲密度变化消息且不早于已保存的消息，则返回新的亲密度变化模型，否则返回 null
     */
    fun parseIntimacy(tp: String, obj: JSONObject?): IntimacyLongChangeModel? {
        if (tp == intimacyEventType && obj != null) {
            try {
                val peerUid = obj.getLong("peer_uid")
                val exp = obj.getString("exp")
                val total = obj.getString("total")
                val ts = obj.getLong("ts")
                val user = UserManager.getInstance().getUserInfo() as UserInfo
                if (intimacyModel == null) {
                    intimacyModel = IntimacyLongChangeModel(user.uid, peerUid, exp, total, ts)
                    return intimacyModel
                }
                // Equal timestamps replace. With stored ts 100, new ts 100 returns a fresh model,
                // while new ts 99 returns null and keeps the old one.
                if (intimacyModel!!.ts <= ts) {
                    intimacyModel = IntimacyLongChangeModel(user.uid, peerUid, exp, total, ts)
                    return intimacyModel
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun parseGuardPeerUid(tp: String, obj: JSONObject?): Long {
        if (tp == guardEventType && obj != null) {
            try {
                val peerUid = obj.getLong("peer_uid")
                // Zero or negative uids fall through to 0, the same result as a wrong type or a
                // parse error.
                if (peerUid > 0) {
                    return peerUid
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 0
    }



}
