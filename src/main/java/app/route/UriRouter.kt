/*
 * Turns an incoming Uri into a screen change or an event. route tests the Uri against a fixed
 * chain of checks: the payment-return path comes first, then any http or https scheme, then exact
 * paths compared without regard to case, and last any path that starts with a slash. Only the
 * first matching branch runs. A matching branch reads query parameters and then navigates with
 * ARouter, posts an EventMessage on the default EventBus, or calls the JumpService that Koin
 * provides.
 */
package app.route

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.activity.stack.ActivityStackManager
import app.common.event.EventMessage
import app.device.StringUtils
import app.jump.service.JumpService
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent
import app.log.Logger2

/**
 * 路由跳转器
 */
object UriRouter {

    /**
     * Koin resolves this only when service is first read, so branches that never use it, such as
     * the web and event branches, need no JumpService binding.
     */
    private val lazyService: Lazy<JumpService> = KoinJavaComponent.inject(JumpService::class.java)

    private val service: JumpService
        get() = lazyService.value

    fun openInBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context.startActivity(intent)
    }

    /**
     * The scheme match ignores case, so HTTPS counts; a null uri or a uri without a scheme gives
     * false.
     */
    private fun isHttpUri(uri: Uri?): Boolean {
        val scheme = uri?.scheme
        return "http".equals(scheme, true) || "https".equals(scheme, true)
    }

    /**
     * Each path predicate compares the whole path and ignores case, so /IM/CHAT matches but
     * /im/chat/ does not; a null uri gives false.
     */
    private fun isChatPath(uri: Uri?): Boolean {
        return "/im/chat".equals(uri?.path, true)
    }

    private fun isLikePath(uri: Uri?): Boolean {
        return "/user/like".equals(uri?.path, true)
    }

    private fun isMainPath(uri: Uri?): Boolean {
        return "/main".equals(uri?.path, true)
    }

    private fun isTabMainPath(uri: Uri?): Boolean {
        return "/tab/main".equals(uri?.path, true)
    }

    private fun isHomepagePath(uri: Uri?): Boolean {
        return "/user/homepage".equals(uri?.path, true)
    }

    private fun isRechargePath(uri: Uri?): Boolean {
        return "/finance/recharge".equals(uri?.path, true)
    }

    private fun isSplashPath(uri: Uri?): Boolean {
        return "/first/splash".equals(uri?.path, true)
    }

    private fun isWithdrawPath(uri: Uri?): Boolean {
        return "/finance/withdraw".equals(uri?.path, true)
    }

    private fun isAlipayReturn(uri: Uri?): Boolean {
        return "backfromalipay".equals(uri?.path, true)
    }


    /** A link opened from a chat row (the rows' name for route). */
    fun execute(context: Context?, uri: Uri?) = route(context, uri)

    //跳转路由地址
    fun route(
        context: Context?,
        uri: Uri?,
    ) {
        if (uri == null) {
            return
        }
        if (isAlipayReturn(uri)) {
            try {
                val errCode = uri.getQueryParameter("errCode")
                val errStr = uri.getQueryParameter("errStr")
                Logger2.c("AliMiniPay 支付结果 ===》 errCode = $errCode ------ errStr = $errStr")
                // Posts errCode under yinshang_result, or an empty string when errCode is absent.
                EventBus.getDefault().post(EventMessage("yinshang_result", errCode ?: ""))
            }catch (e: Exception){
                e.getStackTrace()
            }
        }else if (isHttpUri(uri)) {
            ARouter.getInstance()
                .build("/web/webActivity")
                .withString("web_url", uri.toString()).navigation(context)
        } else if (isSplashPath(uri)) {
            try {
                // With no link parameter nothing navigates; otherwise the link is passed on
                // unchanged as link_url.
                val link = uri?.getQueryParameter("link")
                link?.let {
                    Logger2.c("RegisterHelper isSplash skip link:$link")
                    ARouter.getInstance().build("/first/splash").withString("link_url", link)
                        .navigation()
                }
            } catch (e: Exception) {
            }
        } else if (isHomepagePath(uri)) {
            try {
                val userIdStr = uri?.getQueryParameter("uid")
                val genderStr = uri?.getQueryParameter("gender")
                userIdStr?.let {
                    // uid must parse as a nonzero Long: uid=0 is logged and skipped, uid=abc
                    // throws from toLong and the catch below drops the jump, and a missing uid
                    // skips the let.
                    if (StringUtils.isEmpty(it) || it.toLong() == 0L) {
                        Logger2.c("KK", "跳转主页数据有误Scheme")
                        return@let
                    }
                    ARouter.getInstance().build("/user/homepage")
                        .withLong("user_id", it.toLong())
                        .withLong("im_id", 0L).withLong("family_id", 0)
                        .withString("from", "from_default").navigation()
                }
            } catch (e: Exception) {
            }
        } else if (isChatPath(uri)) {
            // Each parameter falls back instead of failing: targetId=abc gives userId 0, missing
            // numeric values give 0, and a missing name or portrait gives an empty string.
            val userIdStr = uri?.getQueryParameter("targetId")
            val userId = userIdStr?.toLongOrNull() ?: 0L
            val conversationTypeStr = uri?.getQueryParameter("conversationType")
            val conversationType = conversationTypeStr?.toIntOrNull() ?: 0
            val messageNiceName = uri?.getQueryParameter("name") ?: ""
            val messageNiceHeadImg = uri?.getQueryParameter("portrait") ?: ""
            val msgTypeStr = uri?.getQueryParameter("lastMsgType")
            val lastMsgType = msgTypeStr?.toIntOrNull() ?: 0

            val jumpParams = ChatComeParams(
                userId,
                conversationType,
                messageNiceName,
                messageNiceHeadImg
            )
            jumpParams.lastMsgType = lastMsgType

            //这几种消息类型按会话对象分别跳转
            when (lastMsgType) {
                // For last message types 123, 125 and 127, targetId 1028 goes to
                // jumpToNewSystemImChat and any other id goes to jumpToSystemImChat; every other
                // type opens the regular chat. A null context means no jump.
                123,
                125,
                127 -> {
                    if (userId.toString() == "1028") {
                        context?.let { service.jumpToNewSystemImChat(it, jumpParams) }
                    } else {
                        context?.let { service.jumpToSystemImChat(it, jumpParams) }
                    }
                }

                else -> {
                    context?.let { service.jumpToImChat(it, jumpParams) }
                }
            }

        }else if (isRechargePath(uri)) {
            var taskId = ""
            try {
                taskId = uri?.getQueryParameter("task_id") ?: ""
            }catch (e:Exception){}

            // A missing or blank task_id sends 13 with an empty task; task_id=77, for example,
            // sends 12 with "77". The completion callbacks are empty.
            if (taskId.isBlank()){
                service.jumpToRechargePage(context!!, 0L,
                    13,
                    "", ""
                ) {

                }
            }else{
                service.jumpToRechargePage(context!!, 0L,
                    12,
                    "", taskId
                ) {

                }
            }

        } else if (isMainPath(uri)){
            // All activities except the main one are closed before the tab event is posted; with
            // no tab parameter the event carries "0".
            ActivityStackManager.getInstance().finishActivitiesExceptMain() //销毁所有面板
            val tab = uri?.getQueryParameter("tab") ?:"0"
            EventBus.getDefault().post(EventMessage("switch_homepage_tab", tab))
        }else if (isTabMainPath(uri)){
            // Activities close even when type is missing or is not 0, 2 or 4, and in that case no
            // event is posted; childType is sent as "" when it is absent.
            ActivityStackManager.getInstance().finishActivitiesExceptMain() //销毁所有面板
            val type = uri?.getQueryParameter("type")?.toIntOrNull()
            val childType = uri?.getQueryParameter("childType")
            when(type){
                //去热门

                0 -> EventBus.getDefault().post(EventMessage("GO_TO_POPULAR", childType ?: ""))
                //弹出男人任务面板
                4 ->  EventBus.getDefault().post(EventMessage("SHOW_MALE_TASK_DIALOG", childType ?: ""))
                //跳转到行动中心
                2 ->  EventBus.getDefault().post(EventMessage("GO_TO_ACTION_CENTER", childType ?: ""))
            }
        }else if (isLikePath(uri)){
            // A missing childType, or one such as childType=abc, becomes 0.
            val childType = uri?.getQueryParameter("childType")?.toIntOrNull()?:0
            service.jumpToLikeList(context!!, childType)


        } else {
            // Any other path that starts with / is used directly as an ARouter route, so /x/y goes
            // to the route registered as /x/y; any other path is only logged.
            if (!StringUtils.isEmpty(uri.path) && uri.path?.startsWith("/") == true) {
                ARouter.getInstance().build(uri.path).navigation(context)
            } else {
                Logger2.c("KK", "跳转地址有误")
            }

        }
    }

}
