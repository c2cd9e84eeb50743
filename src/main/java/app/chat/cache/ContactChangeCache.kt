/*
 * Keeps an optional map from uid to the last change code recorded for that contact.
 * resetContactChanges turns recording on with an empty map and clearContactChanges turns it off by
 * dropping the map. Record and remove calls made while the map is null are logged but change
 * nothing.
 */
package app.chat.cache

import app.log.Logger2

object ContactChangeCache {


    /**
     * Null means recording is off; recording the same uid twice keeps only the latest operation
     * code.
     */
    var contactChanges: java.util.HashMap<Long, Int>? = null

    /**
     * 通讯录变化的操作类型
     */
    const val OPERATION_ADD = 1

    const val OPERATION_DELETE = 2

    const val OPERATION_MODIFY = 3

    fun resetContactChanges() {
        if (contactChanges != null) {
            contactChanges?.clear()
        } else {
            contactChanges = java.util.HashMap<Long, Int>()
        }
    }


    fun clearContactChanges() {
        if (contactChanges != null) {
            contactChanges?.clear()
        }
        contactChanges = null
    }

    fun recordContactChange(uid: Long, operation: Int) {
        Logger2.log(
            "ContactChangeManager",
            "addContactChangedInfo---uid:" + uid + "---operation:" + operation
        )
        if (null != contactChanges) {
            contactChanges?.put(uid, operation)
        }
    }

    fun removeContactChange(uid: Long) {
        Logger2.log("ContactChangeManager", "removeContactChangedInfo---uid:$uid")
        if (null != contactChanges) {
            contactChanges?.remove(uid)
        }
    }
}
