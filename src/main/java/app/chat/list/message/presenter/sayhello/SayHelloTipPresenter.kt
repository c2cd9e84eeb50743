/*
 * Binds a greeting tip row. Each bind looks up the row's tv_content view by id and writes the
 * model's content into it, so a recycled row shows the tip bound last.
 */
package app.chat.list.message.presenter.sayhello

import android.widget.TextView
import app.ui.adapter.holder.BaseItemHolder
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemModel.sayhello.SayHelloTipModel
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.sayhello.SayHelloTipModelView

/** Shows a greeting tip's text. */
class SayHelloTipPresenter(view: SayHelloTipModelView) : BaseItemHolder<SayHelloTipModelView, SayHelloTipModel>(view) {
    override fun bind(data: SayHelloTipModel) {
        itemView.findViewById<TextView>(R.id.tv_content).text = data.content
    }
}
