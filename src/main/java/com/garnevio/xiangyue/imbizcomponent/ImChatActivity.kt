/*
 * Hosts the IM chat screen as one activity that wraps a chat fragment. start() packs the chat
 * parameters and start page into the intent, and onCreate and onNewIntent read them back to build
 * that fragment. The conversation type picks the fragment class. A static reference holds the
 * activity from onCreate until onDestroy, and an EventBus subscription shows a video-chat prompt
 * while the screen is on top. onResume and onPause publish the open chat's target id to
 * CurrentChatHolder.
 */
package com.garnevio.xiangyue.imbizcomponent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.device.PrefStore
import app.device.startActivitySafely
import app.activity.stack.ActivityStackManager
import app.ui.dialog.VideoGuideDialog
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.common.user.UserManager
import app.common.event.EventMessage as GSEventBusBean
import com.garnevio.xiangyue.imbizcomponent.chat.CurrentChatHolder
import app.dalmelia.chat.fragment.ChatComeDialogProvider
import app.dalmelia.chat.fragment.ChatDialogProvider
import app.dalmelia.chat.fragment.ImChatFragment
import app.push.notify.PushNotifier
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import kotlin.LazyThreadSafetyMode

@Route(path = "/im/chat")
class ImChatActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_im_chat_layout
    }

    companion object {

        /**
         * Set in onCreate and cleared in onDestroy, so other code can reach the open chat screen
         * or get null.
         */
        private var instance: ImChatActivity? = null

        fun getInstance(): ImChatActivity? {
            return instance
        }

        fun setInstance(imChatActivity: ImChatActivity?) {
            instance = imChatActivity
        }

        /** The chat screen that is open, if any (the IM service's getChatActivity). */
        fun getChatActivity(): ImChatActivity? = instance

        /**
         * The extra keys must match those read in onCreate and onNewIntent; page defaults to 0.
         */
        fun start(context: Context, chatParams: ChatComeParams, page: Int = 0) {
            val intent = Intent(context, ImChatActivity::class.java)
            intent.putExtra("chat_params", chatParams) // 聊天参数
            intent.putExtra("chat_in_page", page)
            context.startActivitySafely(intent)
        }

    }

    /**
     * Resolved from Koin on first use with no locking; it is read only from the main-thread
     * handler in main().
     */
    private val jumpServiceLazy by lazy(LazyThreadSafetyMode.NONE) {
        get<SGJumpService>()
    }

    private var chatComeParams: ChatComeParams? = null
    private var inPage: Int = 0
    /**
     * Assigned only by initFragment, and only when the conversation type is 1 or 2.
     */
    lateinit var fragment: ImChatFragment

    /**
     * Guards reads of the lateinit fragment, which otherwise throw before it is assigned.
     */
    val fragmentReady: Boolean
        get() = this::fragment.isInitialized

    /** The in-app bar of a new message (NotificationBarManager) reads it under this name. */
    val isFragmentReady: Boolean
        get() = fragmentReady

    private fun getJumpService(): SGJumpService {
        return jumpServiceLazy
    }

    private fun initFragment() {
        // Type 1 picks ChatComeDialogProvider and type 2 picks ChatDialogProvider. Null params or
        // any other type, such as 3, returns early, so the container stays empty on first create
        // or keeps the previous fragment.
        val chatFragment: ImChatFragment = when (chatComeParams?.conversationType) {
            1 -> ChatComeDialogProvider()
            2 -> ChatDialogProvider()
            else -> null
        } ?: return
        fragment = chatFragment
        // The fragment gets the same keys and values the activity read from its intent.
        val bundle = Bundle()
        bundle.putSerializable("chat_params", chatComeParams)
        bundle.putInt("chat_in_page", inPage)
        fragment?.arguments = bundle
        // replace swaps out any earlier fragment, so a new intent shows the new chat in the same
        // container.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment ?: Fragment()).commit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun main(eventBus: GSEventBusBean) {
        // Events with any other tag are ignored.
        if (eventBus.tag == "user_chat_video") {
            runOnUiThread {
                // 收到视频聊天事件且本页在栈顶时弹出确认框
                if (ActivityStackManager.isTopActivity(this, localClassName)) {
                    // The confirm button opens video chat through the jump service before
                    // dismissing, and the cancel button only dismisses.
                    VideoGuideDialog.show(
                        this,
                        "",
                        "",
                        { dialog ->
                            getJumpService().openVideoChat()
                            dialog.dismiss()
                        },
                        { dialog ->
                            dialog.dismiss()
                        }
                    )
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 未允许截图时禁止截屏
        if (UserManager.getInstance().isMale()) {
            // Each gender has its own preference. Both default to false, so screenshots stay
            // blocked unless that preference is true.
            if (!PrefStore.by().get(PrefStore.PrefKeys.isMaleImScreenshot, false)) {
                window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        } else {
            if (!PrefStore.by().get(PrefStore.PrefKeys.isFemaleImScreenshot, false)) {
                window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
        ARouter.getInstance().inject(this)
        // Paired with the unregister in onDestroy; registering happens only here, once per
        // instance.
        EventBus.getDefault().register(this)
        instance = this
        val paramsIntent = intent.extras?.getSerializable("chat_params")
        // A missing or differently typed extra leaves the params null, and initFragment then adds
        // no fragment.
        chatComeParams = if (paramsIntent is ChatComeParams) paramsIntent else null
        // Falls back to page 0 when there are no extras.
        inPage = intent.extras?.getInt("chat_in_page") ?: 0
        initFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive before a fragment exists are not forwarded.
        if (fragmentReady) this.fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
        EventBus.getDefault().unregister(this)
        PushNotifier.instance.clear()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val paramsIntent = intent?.extras?.getSerializable("chat_params")
        chatComeParams = if (paramsIntent is ChatComeParams) paramsIntent else null
        // Replaces the stored params and page and rebuilds the fragment for the new chat.
        inPage = intent?.extras?.getInt("chat_in_page") ?: 0
        initFragment()
    }

    override fun onPause() {
        super.onPause()
        // 0L marks that no chat is in front while the screen is paused.
        CurrentChatHolder.setCurrentChatId(0L)
    }

    override fun onResume() {
        super.onResume()
        // Null is passed when there are no params.
        CurrentChatHolder.setCurrentChatId(chatComeParams?.targetId)
    }

}
