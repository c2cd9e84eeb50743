/*
 * Binds one certification row: the type name, an optional UID line, and a status label whose text,
 * colour and arrow depend on the status code. Each bind also subscribes to clicks on the whole
 * row. A click hands the item and the row's current adapter position to the callback given at
 * construction.
 */
package user.cert.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garnevio.xiangyue.repository.source.api.UserCertStatusItem
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.edit.adapter.AuthenticationItemView
import app.common.user.UserManager
import app.rx.view.RxViews
import app.ui.adapter.holder.BaseItemHolder

class AuthenticationViewHolder(
    view: AuthenticationItemView, val onDeleteAction: (item: UserCertStatusItem, position: Int) -> Unit
) : BaseItemHolder<AuthenticationItemView, UserCertStatusItem>(view) {
    override fun bind(data: UserCertStatusItem) {
        itemView.findViewById<TextView>(R.id.tv_authentication_base_txt).text = data.cert_type
        // Only items with cert_key 1 show the UID line, filled from UserManager's current user.
        // Every other key hides it with GONE, so it takes no space.
        if (data.cert_key == 1) {

            itemView.findViewById<TextView>(R.id.tv_authentication_uid_txt)
                .visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_authentication_uid_txt).text =
                "UID:${UserManager.getUserInfo().uid}"
        } else {
            itemView.findViewById<TextView>(R.id.tv_authentication_uid_txt).visibility = View.GONE
        }

        // Codes 1 (not submitted) and 4 (resubmit) use the main colour and show the arrow. Codes 2
        // and 3 use grey and hide the arrow. Any other code leaves these three views as they were.
        when (data.cert_status) {
            1 -> {
                itemView.findViewById<TextView>(R.id.tv_authentication_base_status).text = "未提交"
                itemView.findViewById<TextView>(R.id.tv_authentication_base_status)
                    .setTextColor(context.resources.getColor(R.color.color_main))
                itemView.findViewById<ImageView>(R.id.iv_base_arrow).visibility = View.VISIBLE
            }
            2 -> {
                itemView.findViewById<TextView>(R.id.tv_authentication_base_status).text = "已提交"
                itemView.findViewById<TextView>(R.id.tv_authentication_base_status)
                    .setTextColor(context.resources.getColor(R.color.color_666666))
                itemView.findViewById<ImageView>(R.id.iv_base_arrow).visibility = View.GONE
            }
            3 -> {
                itemView.findViewById<TextView>(R.id.tv_authentication_base_status).text = "审核通过"
                itemView.findViewById<TextView>(R.id.tv_authentication_base_status)
                    .setTextColor(context.resources.getColor(R.color.color_666666))
                itemView.findViewById<ImageView>(R.id.iv_base_arrow).visibility = View.GONE
            }
            4 -> {
                itemView.findViewById<TextView>(R.id.tv_authentication_base_status).text = "请重新提交"
                itemView.findViewById<TextView>(R.id.tv_authentication_base_status)
                    .setTextColor(context.resources.getColor(R.color.color_main))
                itemView.findViewById<ImageView>(R.id.iv_base_arrow).visibility = View.VISIBLE
            }
        }
        // Subscribes on each bind. The item captured here is the one bound now, and the position
        // is read only when the click happens.
        RxViews.clicks(itemView).subscribe { dispatchDelete(this, data) }
    }

    companion object {
        private fun dispatchDelete(
            holder: AuthenticationViewHolder, item: UserCertStatusItem
        ) {
            // adapterPosition is read at click time, so it matches the row's place at that moment.
            // RecyclerView returns NO_POSITION (-1) while the holder is not attached to a
            // position.
            holder.onDeleteAction(item, holder.adapterPosition)
        }
    }
}
