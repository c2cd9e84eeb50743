/*
 * Passes the clicked index and its item from the activity's adapter data to delText. A missing
 * adapter, a null item or any thrown exception leads to nothing happening.
 */
package d.G.a.m.a.chat

import com.garnevio.xiangyue.torvaria.view.msg.CommonMsgListActivity

class ChatItemClickHandler(private val activity: CommonMsgListActivity):ChatTextAdapter.ItemClickListener {
    override fun onItemClick(i: Int) {
        try {
            val data = activity.adapter?.data
            if (data!=null){
                val text = data[i]
                if (text!=null){
                    activity.delText(text,i)
                }
            }
        }catch (e:Exception){
            // errors are ignored
        }
    }
}
