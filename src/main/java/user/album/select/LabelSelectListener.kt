/*
 * Toggles a label in the grouped label list and keeps the activity's chosen list in step, with a
 * limit of 20 entries. After an accepted toggle it updates the chosen count and refreshes the
 * chosen-label adapter and, if it exists, the grouped list adapter.
 */
package user.album.select

import app.device.ToastUtils
import com.garnevio.xiangyue.repository.source.api.Lable
import com.garnevio.xiangyue.torvaria.view.edit.GSLabelSettingActivtiy
import com.garnevio.xiangyue.torvaria.view.edit.adapter.LableListAdapter as LableChildAdapter

class LabelSelectListener(private val activity: GSLabelSettingActivtiy) : LableChildAdapter.OnChildItemClickListener {
    
    override fun onChildItemClick(groupPos: Int, childPos: Int) {
        val lableList = GSLabelSettingActivtiy.getLableList(activity)
        val lable = lableList[groupPos].getList()[childPos]
        // The flag is flipped before the limit check, so a refused selection has to flip it back.
        lable.isChoose = !lable.isChoose
        if (lable.isChoose) {
            // With 20 labels already chosen, a 21st is refused and the method returns early, so
            // neither the count nor the adapters are refreshed.
            if (activity.myLableList.size >= 20) {
                lable.isChoose = false
                ToastUtils.show("最多选择20个标签")
                return
            }
            activity.myLableList.add(lable)
        } else {
            var foundLable: Lable? = null
            // The match is by id, not by object, so an entry for the same label that is a
            // different object is still found. If several entries match, the last one is kept and
            // only that one is removed.
            for (child in activity.myLableList) {
                if (child.id == lable.id) {
                    foundLable = child
                }
            }
            if (foundLable != null) {
                activity.myLableList.remove(foundLable)
            }
        }
        GSLabelSettingActivtiy.callSetChooseNum(activity)
        GSLabelSettingActivtiy.getMyLableAdapter(activity).notifyDataSetChanged()
        GSLabelSettingActivtiy.getLableListAdapter(activity)?.notifyDataSetChanged()
    }
}
