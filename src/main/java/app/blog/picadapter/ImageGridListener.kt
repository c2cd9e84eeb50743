/*
 * Handles taps, delete taps and long presses on the picture grid of the microblog editor by acting
 * directly on the activity's mStringList and its adapter. The grid holds one cell per entry in
 * mStringList, plus a trailing cell after them.
 */
package app.blog.picadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.device.KeyboardUtils
import com.garnevio.xiangyue.torvaria.view.blog.MicroblogEditVMActivity

class ImageGridListener(val activity: MicroblogEditVMActivity) : MicroblogPicsAdapter.OnItemClickListener{

    override fun onItemClick(view: View?, position: Int) {
        KeyboardUtils.hideKeyboard(activity)
        // A position equal to the list size is the trailing cell; with three pictures, tapping
        // position 3 opens the choose dialog.
        if (activity.mStringList.size == position) {
            MicroblogEditVMActivity.callShowChooseDialog(activity)
        }
    }

    override fun onDeleteClick(view: View?, position: Int) {
        // The list shrinks before the whole adapter is refreshed, so the grid redraws from the new
        // contents.
        activity.mStringList.removeAt(position)
        activity.microblogPicsShowAdapter?.notifyDataSetChanged()
        MicroblogEditVMActivity.callLocalCheck(activity)
    }

    override fun onItemLongClick(holder: RecyclerView.ViewHolder) {
        // The trailing "add" cell is not draggable while more pictures can still be added
        if (holder.layoutPosition >= activity.mStringList.size && activity.mStringList.size < activity.maxSize) {
            return
        }
        // If no touch helper is returned, no drag starts.
        MicroblogEditVMActivity.getTouchHelperOf(activity)?.startDrag(holder)
    }

}
