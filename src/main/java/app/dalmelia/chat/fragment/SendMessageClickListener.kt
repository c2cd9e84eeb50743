/*
 * DebouncedClickListener forwards clicks to onDebouncedClick, which finds the chat_input_et
 * EditText inside chatPage.inputView. The input is read and trimmed before the field is cleared,
 * and the captured string is then handed on.
 */
package app.dalmelia.chat.fragment

import android.text.Editable
import android.view.View
import android.widget.EditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.R
import d.app.core.base.utils.AppContext
import app.device.ToastUtils
import ui.listener.DebouncedClickListener

/**
 * 发送按钮点击处理：取出输入框文本（去除首尾空白）并清空，然后调用 [ImChatFragment.sendText] 发出。
 * 数据未加载完成时只提示加载中；空白文本不发送。
 */
class SendMessageClickListener(private val chatPage: ImChatFragment) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 1414, arrayOf(View::class.java), Void::class.java).isSupported) {
            return
        }
        // Checked first so that nothing is read or cleared while loading; the typed text stays in
        // the field.
        if (!chatPage.isDataLoaded()) {
            ToastUtils.show(AppContext.getString(R.string.data_loading))
            return
        }
        val inputContainer = chatPage.inputView
        // The cast is to a non-null EditText, so a null inputView or a missing view throws here
        // instead of returning.
        val editText = inputContainer?.findViewById<View>(R.id.chat_input_et) as EditText
        val editable: Editable? = editText.text
        // For example, "  hi \n" becomes "hi"; input made only of whitespace becomes empty and is
        // dropped, leaving the field untouched.
        val inputText: String = editable?.trim().toString()
        if (inputText.isEmpty()) {
            return
        }
        (chatPage.inputView?.findViewById<View>(R.id.chat_input_et) as EditText).text?.clear()
        chatPage.sendText(inputText)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
