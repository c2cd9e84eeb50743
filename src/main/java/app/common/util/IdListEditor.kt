/*
 * Removes one id from a comma-separated id list kept in common prefs under topKey plus the current
 * user's uid.
 */
package app.common.util

import app.device.PrefStore
import app.device.StringUtils
import app.device.put
import app.common.user.UserManager

object IdListEditor {
    // 从逗号分隔的 id 列表中移除指定 id
    fun removeId(id: Long) {
        val key = PrefStore.PrefKeys.topKey + UserManager.currentUser.uid
        val idListStr = PrefStore.getCommon().get(key, "")
        if (!StringUtils.isEmpty(idListStr)) {
            // Matches only whole elements and writes only on a match; e.g. "3,12,5" minus 12 saves
            // "3,5".
            if (idListStr.split(",").contains(id.toString())) {
                val newStr = idListStr.split(",").filter { it != id.toString() }.joinToString(",")
                PrefStore.getCommon().put(key, value = newStr)
            }
        }
    }
}
