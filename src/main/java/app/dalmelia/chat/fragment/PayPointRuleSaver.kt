/*
 * Dismisses the given dialog, then records in DbCache a true flag under the key
 * pay_point_rule_key, with an absolute expiry time.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.dbcache.DbCache as DbCacheUtils
import app.log.Logger2

object PayPointRuleSaver : (Dialog) -> Unit {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(dialog: Dialog) {
        val robustPatchedValue = PatchProxy.proxy(
            arrayOf(dialog), this, changeQuickRedirect, false, 1413, arrayOf(
                Dialog::class.java), Void::class.java)
        if (robustPatchedValue.isSupported) return
        // Dismissal comes first, so the dialog closes even if saving fails.
        dialog . dismiss ()
        var `object`: Boolean
        `object` = true
        var expireMillis: Long
        // month2TimeMillis gives a duration, and it is added to System.currentTimeMillis below to
        // form the stored expiry timestamp.
        expireMillis = DbCacheUtils.month2TimeMillis(12)
        var savingInfo: String
        savingInfo = "pay_point_rule_key"
        // Stores the flag as JSON, expiring 12 months from now.
        try {
            DbCacheUtils.save(1, savingInfo, Gson() . toJson ( `object` ), System.currentTimeMillis() + expireMillis, null)
        } catch (e: Exception) {
            // A failed save is only logged with its key and value. The dialog is already gone and
            // nothing is retried.
            Logger2.error("DbSave", "DbSave save the value:" + savingInfo + ":" + `object`)
        }
    }
}
