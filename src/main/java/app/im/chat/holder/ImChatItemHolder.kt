package app.im.chat.holder

import android.view.View
import app.ui.adapter.holder.BaseItemHolder
import app.ui.adapter.model.BaseRecyclerModel
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity
import d.g.a.b.a_2

abstract class ImChatItemHolder<V : View, M : BaseRecyclerModel> : BaseItemHolder<V, M> {
	constructor(itemView: V) : super(itemView)

	/**
	 * Returns "" when the resolved activity is not an ImChatActivity or has no fragment.
	 */
	fun getChatTitle(): String {
		val activity=a_2.a(itemView.context)
		return (activity as? ImChatActivity)?.getFragment()?.getChatTitle() ?: ""
	}

	/**
	 * Returns "" when the resolved activity is not an ImChatActivity or has no fragment.
	 */
	fun getChatSubtitle(): String {
		val activity=a_2.a(itemView.context)
		return (activity as? ImChatActivity)?.getFragment()?.getChatSubtitle() ?: ""
	}
}
