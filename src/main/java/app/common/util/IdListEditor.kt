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
            if (idListStr.contains(id.toString())) {
                val newStr = if (idListStr == id.toString()) {
                    idListStr.replace(id.toString(), "")
                } else if (idListStr.endsWith(id.toString())){
                    idListStr.replace(",$id", "")
                } else {
                    idListStr.replace("$id,", "")
                }
                PrefStore.getCommon().put(key, value = newStr)
            }
        }
    }
}
