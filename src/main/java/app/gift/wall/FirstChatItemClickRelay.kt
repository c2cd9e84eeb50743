/*
 * The parent listener is looked up only at click time, through the adapter's current
 * clickListener.
 */
package app.gift.wall

// 将子项点击连同父项位置转发给父Adapter的监听器
class FirstChatItemClickRelay(private val adapter: FirstChatAdapter, private val position: Int) :
    LabelAdapter.OnItemClickListener {
    override fun onItemClick(childPosition: Int) {
        adapter.clickListener?.onChildClick(position, childPosition)
    }
}
