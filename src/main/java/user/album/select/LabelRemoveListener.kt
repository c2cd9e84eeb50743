/*
 * When a label's delete button is tapped, this removes the label from the activity's chosen list,
 * refreshes the chosen-label adapter and has the activity update its result and its chosen count.
 */
package user.album.select

import com.garnevio.xiangyue.torvaria.view.edit.GSLabelSettingActivtiy
import user.cert.adapter.MyLableAdapter as LableAdapter

class LabelRemoveListener(private val activity: GSLabelSettingActivtiy) : LableAdapter.OnItemDelClickListener {
    
    override fun onItemDelClick(position: Int) {
        // position must be a valid index into myLableList, or removeAt throws.
        activity.myLableList.removeAt(position)
        GSLabelSettingActivtiy.getMyLableAdapter(activity).notifyDataSetChanged()
        GSLabelSettingActivtiy.callSetResult(activity)
        GSLabelSettingActivtiy.callSetChooseNum(activity)
    }
}
