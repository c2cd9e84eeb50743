/*
 * Receives OpenInstall install data and, when it is non-empty JSON, copies each non-empty uid and
 * inviteCode into the shared InstallInviteInfo store. A code already in that store from earlier
 * also triggers the invite handling below, even if this payload has none.
 */
package user.album.select

import android.view.View
import android.widget.LinearLayout
import app.common.util.InstallInviteInfo
import app.device.StringUtils
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.edit.GSPerfectUserVMActivity
import org.json.JSONObject
import app.log.Logger2

class InviteInstallAdapter(
    private val activity: GSPerfectUserVMActivity
) : AppInstallAdapter() {
    override fun onInstall(appData: AppData) {
        val data = appData.data
        if (!StringUtils.isEmpty(data)) {
            Logger2.info("KK", "获取到的数据:$data")
            // JSONObject throws JSONException on malformed data; optString does not throw for
            // missing keys, and the isEmpty checks below skip such fields so earlier stored values
            // are kept.
            val json = JSONObject(data)
            val uid = json.optString("uid")
            val inviteCode = json.optString("inviteCode")
            if (!StringUtils.isEmpty(inviteCode)) {
                InstallInviteInfo.inviteCode = inviteCode
            }
            if (!StringUtils.isEmpty(uid)) {
                InstallInviteInfo.inviteUid = uid
            }
            // An invite code is known: hide the manual invite input and check the code.
            if (!StringUtils.isEmpty(InstallInviteInfo.inviteCode)) {
                activity.findViewById<LinearLayout>(R.id.ll_et_invite).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_invite_tips).visibility = View.GONE
                activity.inviteBinding = false
                val vm = activity.viewModelOf()
                vm.checkInvite(InstallInviteInfo.inviteCode)
            }
        }
    }
}
