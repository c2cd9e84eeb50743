/*
 * Supplies rows for a list of certification status items: each UserCertStatusItem is shown in an
 * AuthenticationItemView wrapped in an AuthenticationViewHolder. A tap on a row goes from the
 * holder's callback to pageSkip, which forwards the item and its position to the hosting screen.
 * The context passed in must therefore be an ActivityAuthentication.
 */
package user.cert.adapter

import android.content.Context
import com.garnevio.xiangyue.repository.source.api.UserCertStatusItem
import com.garnevio.xiangyue.torvaria.view.edit.ActivityAuthentication
import com.garnevio.xiangyue.torvaria.view.edit.adapter.AuthenticationItemView
import app.ui.adapter.ItemListAdapter

class AuthenticationDelegate(activity: Context) : ItemListAdapter<UserCertStatusItem>() {
    var context: Context = activity
        get() {
            return field
        }
        set(value) {
            field = value
        }

    override fun getVoiceList() {
        super.getVoiceList()
        // Registered after the base call; the holder factory captures this delegate so every row's
        // tap callback reaches pageSkip.
        registerType(UserCertStatusItem::class.java, { AuthenticationItemView.newInstance(it) }) { createViewHolder(this, it) }
    }

    companion object {
        private fun createViewHolder(
            delegate: AuthenticationDelegate, view: AuthenticationItemView
        ): AuthenticationViewHolder {
            return AuthenticationViewHolder(view) { item, position ->
                delegate.pageSkip(item, position)
            }
        }
    }

    fun pageSkip(item: UserCertStatusItem, i: Int) {
        // Unchecked cast: a context that is not an ActivityAuthentication throws
        // ClassCastException at the first tap.
        val activity: ActivityAuthentication = context as ActivityAuthentication
        activity.pageSkip(item, i)
    }
}
