/*
 * Opens the label-setting screen on a click on any label item, whatever its position. It passes
 * the activity's current labels, wrapped in MyLableList, under the "myLable" extra; the result
 * comes back to the edit activity under REQUEST_LABEL.
 */
package user.album.select

import android.content.Intent
import com.garnevio.xiangyue.torvaria.view.chat.model.MyLableList
import com.garnevio.xiangyue.torvaria.view.edit.GSLabelSettingActivtiy
import com.garnevio.xiangyue.torvaria.view.edit.GSUserEditVMActivity
import user.cert.adapter.LableItemAdapter

class OpenLabelSettingListener(
    private val activity: GSUserEditVMActivity
) : LableItemAdapter.OnItemClickListener {

    override fun onItemClick(position: Int) {
        val intent = Intent(activity, GSLabelSettingActivtiy::class.java)
        intent.putExtra("myLable", MyLableList(activity.getMyLables()))
        activity.startActivityForResult(intent, GSUserEditVMActivity.REQUEST_LABEL)
    }

}
