/*
 * Shows a centered popup listing the free message count and free call minutes from a
 * FreeMsgResult, and lets the user claim them. Either receive button posts a GiftReceiveEvent,
 * then fetches a chat partner through userApi on the IO dispatcher. On success the dialog opens
 * that chat, or switches the home page tab when no partner is returned, then notifies
 * onCloseListener and dismisses itself. Uncaught errors from that request go to
 * NetworkErrorHandler.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.ToastUtils
import app.event.EventPoster
import app.event.model.GiftReceiveEvent
import app.common.event.EventMessage
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.R
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity
import com.garnevio.xiangyue.repository.source.api.FreeMsgResult
import app.finance.GSUserApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent.inject

class GiftBagDialog(context: Context, val data: FreeMsgResult) : Dialog(context) {

    /**
     * Called after the close button or after a successful receive; if it is null, no callback
     * runs.
     */
    var onCloseListener: OnCloseListener? = null

    /**
     * Resolved lazily through Koin, so the lookup happens on first use inside a receive click.
     */
    private val userApi: GSUserApi by inject(GSUserApi::class.java)

    interface OnCloseListener {
        fun onClose()
    }

    /**
     * Runs in the constructor, before onCreate calls setContentView; requestFeature must be called
     * before content is added, or Android throws.
     */
    init {
        window?.let { window ->
            window.setGravity(Gravity.CENTER)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            window.setDimAmount(0.5f)
            window.setWindowAnimations(R.style.dialog_fade)
            val layoutParams = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            window.attributes = layoutParams
        }


    }

    private fun initView() {
        // For example, free_im 3 shows "3条" and free_call 10 shows "10分钟".
        findViewById<TextView>(R.id.tv_gift_text_num).text = "${data.free_im}条"
        findViewById<TextView>(R.id.tv_gift_video_num).text = "${data.free_call}分钟"
        findViewById<TextView>(R.id.only_tv_gift_text_num).text = "${data.free_im}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gift_bag)
        // Outside touches are ignored, so only iv_close or a successful receive closes the dialog.
        setCanceledOnTouchOutside(false)
        initView()
        findViewById<AppCompatImageView>(R.id.iv_close).clicks().subscribe {
            dismiss()
            onCloseListener?.onClose()
        }

        // Each call starts a new coroutine in a fresh MainScope, so each click sends its own
        // request.
        val giftReceiver: () -> Job = {
            EventPoster.postEvent(GiftReceiveEvent())
            MainScope().launch(NetworkErrorHandler(CoroutineExceptionHandler, this@GiftBagDialog)) {
                val result = withContext(Dispatchers.IO) {
                    userApi.getFeedChatFemale()
                }
                if (result.isSuccess) {

                    // Missing data or a missing uid falls back to 0L, which the check below treats
                    // as having no partner.
                    val targetId = result.data?.uid ?: 0L
                    val targetNickname = result.data?.name ?: ""
                    val targetImage = result.data?.portrait ?: ""
                    val chatComeParams = ChatComeParams(targetId, 1, targetNickname, targetImage)
                    // With a target id of 0L, no chat is opened; an EventBus message asks for
                    // homepage tab "1".
                    if (chatComeParams.targetId == 0L) {
                        EventBus.getDefault().post(EventMessage("switch_homepage_tab", "1"))
                        onCloseListener?.onClose()
                    } else {
                        ImChatActivity.start(context, chatComeParams, 1)
                        onCloseListener?.onClose()
                    }
                    // Reached only on success; on failure the dialog stays open and the server's
                    // error_msg is toasted.
                    dismiss()
                } else {
                    ToastUtils.toast(result.error_msg)
                }
            }
        }


        findViewById<ImageView>(R.id.iv_gift_receive).clicks().subscribe {

            giftReceiver()
        }

        findViewById<ImageView>(R.id.only_iv_gift_receive).clicks().subscribe {

            giftReceiver()
        }

        // A free_call of 0 or less shows only the message container; any positive value shows the
        // combined container.
        if (data.free_call <= 0) {
            findViewById<ConstraintLayout>(R.id.only_msg_cl_parent)?.visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_parent)?.visibility = View.VISIBLE
        }
    }
}
