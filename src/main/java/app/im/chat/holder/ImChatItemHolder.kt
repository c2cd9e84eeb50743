/*
 * Base for chat row holders, exposing the row view plus title and subtitle strings read from the
 * hosting chat screen.
 */
package app.im.chat.holder

import android.view.View
import app.ui.adapter.holder.BaseItemHolder
import app.ui.adapter.model.BaseRecyclerModel
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity
import app.flow.getActivity

abstract class ImChatItemHolder<V : View, M : BaseRecyclerModel> : BaseItemHolder<V, M> {
	constructor(itemView: V) : super(itemView)

	/** The row's view, as the holders name it. */
	val containerView: V get() = itemView

	/**
	 * The JVM getter is renamed so it does not clash in signature with the explicit getChatTitle()
	 * function below.
	 */
	@get:JvmName("chatTitleValue")
	val chatTitle: String get() {
		val activity=getActivity(itemView.context)
		// Yields an empty string unless the context resolves to an ImChatActivity whose
		// fragmentReady is true and whose fragment is non-null.
		return (activity as? ImChatActivity)?.takeIf { it.fragmentReady }?.fragment?.getChatTitle() ?: ""
	}

	fun getChatTitle(): String = chatTitle

	@get:JvmName("chatSubtitleValue")
	val chatSubtitle: String get() {
		val activity=getActivity(itemView.context)
		return (activity as? ImChatActivity)?.takeIf { it.fragmentReady }?.fragment?.getChatSubtitle() ?: ""
	}

	fun getChatSubtitle(): String = chatSubtitle
}
