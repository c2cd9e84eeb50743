/*
 * Drives an incoming match-request screen that shows the requester, rings and vibrates, and sends
 * the user's accept or reject answer to the matching API. initView reads the route extras,
 * registers a long-connection listener and starts a 31-second timeout. It also begins the camera
 * and microphone permission flow. Accepting first passes that permission flow; only then does
 * pairingAnswer send the accept answer, and a successful result hands off to the video chat
 * screen. Every way out goes through finishThisActivity, which stops the ringing, vibration,
 * timeout and listener that onCreate and initView started.
 */
package com.garnevio.xiangyue.videochat.match

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.common.user.UserManager
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.call.CallFlags
import com.garnevio.xiangyue.commoncomponent.connection.GSMatchingInfo
import im.message.api.LongConnectManager
import app.ui.dialog.RmTipsDialog
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.common.util.CallSoundPlayer
import app.common.util.ImageLoadUtils
import app.device.PermissionChecker
import app.device.PrefStore
import app.device.StringUtils
import app.device.ToastUtils
import app.device.permission.PermissionRequest
import app.device.put
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import com.garnevio.xiangyue.repository.source.api.GSMatchingApi
import com.garnevio.xiangyue.repository.source.api.PairingAnswerRequset
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.videochat.R
import app.appraise.coroutine.CallManager
import app.videochat.match.GetMatchOrderExceptionHandler
import app.videochat.match.IgnoreExceptionHandler
import kotlinx.android.synthetic.main.activity_call_in.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

@Route(path = "/matching/getorder")
class GetMatchOrderActivity:BaseActivity() {
    /**
     * Only dismissed and cleared here, in finishThisActivity and onDestroy.
     */
    private var zuoBanLoadingDialog: ZuoBanLoadingDialog?=null
    /**
     * Blocks the hangup and accept clicks while an answer is in flight. It becomes true when
     * pairingAnswer's coroutine starts and false once a non-null result returns; the error handler
     * can reset it through setRequesting.
     */
    private var isRequesting:Boolean=false

    private val jumpService: SGJumpService by inject()
    private val matchingApi: GSMatchingApi by KoinJavaComponent.inject(GSMatchingApi::class.java)



    /**
     * Like the other extras, it is filled by ARouter.inject in initView and keeps its default when
     * the extra is absent.
     */
    @Autowired(name = "url")
    @JvmField
    var url: String =""
    @Autowired(name = "video")
    @JvmField
    var video: String = ""
    @Autowired(name = "nick")
    @JvmField
    var nick: String = ""
    /**
     * Identifies this pending request: it is sent with the answer and compared with incoming
     * long-connection messages.
     */
    @Autowired(name = "ask_no")
    @JvmField
    var askNo: String = ""
    /**
     * Sent as the peer id in the answer request.
     */
    @Autowired(name = "uid")
    @JvmField
    var uid: Long = -1

    var tipDialogForPermission: RmTipsDialog? = null
    /**
     * Remembers that the user tapped accept, so that a permission grant triggered at startup does
     * not send an answer by itself.
     */
    var needAccept: Boolean = false

    private val vibrator by lazy { getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    override fun getLayoutId(): Int {
        return R.layout.activity_call_in
    }

    /**
     * Runs once permissions are held, and sends the accept answer only if accept was tapped;
     * clearing the flag first stops a second grant from answering twice.
     */
    private fun dealHasPermissions(){

        if(needAccept){
            needAccept=false
            pairingAnswer(1,askNo)
        }
    }

    /**
     * Loads the pairing setting on the IO dispatcher and shows its point value per minute in
     * tv_crystal; a null result leaves the text unchanged.
     */
    private fun getMatchInfo() {
        lifecycleScope.launch(IgnoreExceptionHandler(CoroutineExceptionHandler)) {
            val pairingSetting = withContext(Dispatchers.IO) {
                matchingApi.getPairingSetting()
            }
            pairingSetting?.let {
                findViewById<TextView>(R.id.tv_crystal).text =
                    "${it.data?.point} 积分/分钟"
            }
        }
    }

    private fun initView(){
        StatusBarUtil.setStatusBarTransparent(window, true)
        // This must run before the extras are read below, or url, nick, askNo and uid would still
        // hold their defaults.
        ARouter.getInstance().inject(this)

        zuoBanLoadingDialog= ZuoBanLoadingDialog(this)
        // Registered early so that a matching message can close the screen while it is still
        // ringing.
        longConnectRegister()

        getMatchInfo()

        showBlurImg()
        // Passes 2 as the avatar type for a female user and 1 otherwise; showBlurImg uses the
        // opposite mapping.
        if(UserManager.getInstance().isFemale){
            ImageLoadUtils.loadGenderAvatar(this,url,2,portraitView)
        }else{
            ImageLoadUtils.loadGenderAvatar(this,url,1,portraitView)
        }

        tvName.text=nick
        // Closes the screen after 31000 ms if nothing else has; finishThisActivity and onDestroy
        // remove this callback.
        mHandler.postDelayed(runnable, 31000)

        // Hangup sends answer type 2, and the isRequesting check drops taps while a request is
        // pending.
        RxViews.clicks(tvHangup).subscribe {
            if(!isRequesting) {
                pairingAnswer(2, askNo)
            }
        }
        // Accept only marks the intent; the answer is sent from dealHasPermissions once both
        // permissions are held.
        RxViews.clicks(tvStartCall).subscribe {
            if(!isRequesting) {
                needAccept=true
                requestPermissionsNew()
            }
        }
        // Asks for permissions as soon as the screen opens; needAccept is still false, so a grant
        // here sends nothing.
        requestPermissionsNew()
    }

    /**
     * Asks the system for camera and microphone access. A grant leads to dealHasPermissions, a
     * denial to the explanation dialog, and a stream error is ignored.
     */
    private fun requestPermissions(){
        PermissionRequest(this)
            .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .subscribe({
                if (it == true)
                    dealHasPermissions() else
                    showPermissionsDialog()
            }, {
            })
    }

    /**
     * The flag is stored before the first system prompt, so every later call made without the
     * permissions goes straight to the dialog. For example: on open with nothing granted, the flag
     * is set and the system prompt shows; if the user denies and then taps accept, the dialog
     * appears.
     */
    private fun requestPermissionsNew(){
        if(PermissionChecker.hasPermissions(this,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)){
            dealHasPermissions()
        } else if(PrefStore.common.get(PrefStore.Keys.hasRefuseVideo, false)){
            showPermissionsDialog()
        }else{
            PrefStore.common.put(PrefStore.Keys.hasRefuseVideo, value = true)
            requestPermissions()
        }
    }

    private fun showBlurImg() {
        // With no url the blurred background is hidden; a load failure is only printed, so the
        // screen still opens.
        if (StringUtils.isEmpty(url)) {
            iv_call_bg.visibility = View.GONE
        } else {
            try {
                iv_call_bg.visibility = View.VISIBLE
                ImageLoadUtils.loadBlurAvatar(this,url,iv_call_bg, if (UserManager.getInstance().isFemale) 1 else 2)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * The dialog is built once and reused on later calls. Its left button calls
     * super.onBackPressed to get past the empty override, and its right button opens the app
     * settings screen when the checker returns 3, or asks again otherwise.
     */
    private fun showPermissionsDialog(){
        if (tipDialogForPermission == null) {
            tipDialogForPermission = RmTipsDialog.CommonDialogBuilder.show(
                this,
                msg = "请开启APP访问相机和录音权限才能和Ta视频聊天哦~",
                leftBtnStr = "取消",
                leftBtnCallBack = {
                    it.dismiss()
                    super.onBackPressed()
                },
                rightBtnStr = "确定",
                rightBtnCallBack = {
                    it.dismiss()
                    val state = PermissionChecker.checkPermissionState(this, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                    if (state == 3) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", packageName, null)
                        // The result comes back in onActivityResult, which asks for the
                        // permissions again.
                        startActivityForResult(intent, PermissionChecker.requestCode)
                    } else {
                        requestPermissions()
                    }
                })
        }
        tipDialogForPermission?.show()
    }

    fun longConnectRegister(){
        LongConnectManager.getInstance().registerListener(listener)
    }
    fun longConnectUnregister(){
        LongConnectManager.getInstance().unRegisterListener(listener)
    }


    /**
     * Created with the activity on the main thread, so the timeout runnable runs there.
     */
    private val mHandler = Handler()
    private val runnable = Runnable { finishThisActivity() }

    /**
     * Logs each long-connection message, parses it with CallFlags.parse and passes it on;
     * showGetOrderDialog moves the work to the UI thread.
     */
    private val listener=LongConnectManager.ImLongConnectionListener{ tp, data->
        val jsonString = data?.toString()?:""
        Logger.log("tp",jsonString)
        showGetOrderDialog(CallFlags.parse(tp,data))
    }

    private fun showGetOrderDialog(status: GSMatchingInfo?){
        status?.let {
            runOnUiThread{
                // Only a showType 2 message for this askNo closes the screen; messages about other
                // requests are ignored.
                if(it.showType==2 && askNo==it.askNo){
                    finishThisActivity()
                }
            }
        }
    }

    /**
     * Sends the answer with the current user's uid, ack_type, ask_no and the requester's uid. A
     * non-zero dm_error shows the error message and closes. A successful accept that carries both
     * peer_info and a call_id opens the video chat and leaves this screen to the jump listener.
     * Every other success closes: for example, ack_type 2 with dm_error 0 keeps needClose true and
     * finishes.
     */
    fun pairingAnswer(ack_type:Int,ask_no:String){
        lifecycleScope.launch(GetMatchOrderExceptionHandler(CoroutineExceptionHandler,this@GetMatchOrderActivity)) {
            isRequesting=true
            
            val answerResult = withContext(Dispatchers.IO) {
                matchingApi.answerPairing(
                    PairingAnswerRequset(
                        UserManager.getInstance().getUid(),
                        ack_type,
                        ask_no,
                        uid,
                        2
                    )
                )
            }
            answerResult?.let {
                // Reset only when a result is returned; a null result leaves isRequesting
                // unchanged.
                isRequesting=false

                if(it.dm_error!=0){
                    ToastUtils.showToast(it.error_msg)
                    finishThisActivity()
                }else{
                    var needClose=true
                    if(ack_type==1){
                        val bean=it.data
                        bean?.peer_info?.let {
                            bean.call_info?.call_id?.let {
                                jumpToVideoChat(
                                    bean.call_info!!.call_id, //通话id
                                    bean.call_info!!.push_addr,
                                    bean.call_info!!.pull_addr,
                                    bean.peer_info!!.location,
                                    bean.peer_info!!.uid,
                                    bean.peer_info!!.nick,
                                    bean.peer_info!!.portrait,
                                    bean.peer_info!!.video,
                                    bean.peer_info!!.video_recharge,
                                )
                                // Keeps the screen open until the jump service's listener closes
                                // it.
                                needClose=false
                            }
                        }
                    }

                    if(needClose){
                        finishThisActivity()
                    }

                }
            }
        }
    }


    /**
     * Builds the video chat parameters on the UI thread, turning an empty or null video into an
     * empty string, and closes this screen when the jump service calls back.
     */
    fun jumpToVideoChat(callId:String,myStreamId:String,peerStreamId:String,location:String,peerId:Long,peerNick:String,peerPortrait:String,video:String?,video_recharge:Int){

        runOnUiThread {
            val params = VideoChatParams(
                3,
                callId,//通话id
                myStreamId,
                peerStreamId,
                location,
                peerId,
                peerNick,
                peerPortrait,
                if(StringUtils.isEmpty(video)) "" else video!!,
                4)

            jumpService.jumpToVideoChat(this, params, listener = {
                finishThisActivity()
            })
        }
      }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cleared before initView runs, together with notification 200 and CallManager's flag,
        // before ringing starts.
        CallFlags.isCallActive = false
        initView()

        //关掉通话推送消息
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(200)


        CallManager.isNotificationShowing = false
        setFinishOnTouchOutside(false)

        val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Ringing plays through the speaker; CallSoundPlayer's type is turned off again on finish
        // or destroy.
        audio.isSpeakerphoneOn = true
        CallSoundPlayer.setTypeActive(CallSoundPlayer.typeFour, true)

        val pattern = longArrayOf(1000, 1000, 2000, 50)
        // Repeat index 0 loops the pattern until vibrator.cancel runs in finishThisActivity or
        // onDestroy.
        vibrator.vibrate(pattern, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After returning from app settings, the permissions are asked for again so that a grant
        // made there reaches dealHasPermissions.
        if (requestCode == PermissionChecker.requestCode) {
            requestPermissions()
        }
    }


    /**
     * Back does nothing, so the screen ends only through hangup, accept, the dialog's cancel, the
     * timeout or a matching message.
     */
    override fun onBackPressed() {
    }

    override fun onResume() {
        super.onResume()
    }



    /**
     * Repeats the teardown in finishThisActivity so that ringing, vibration, the timeout and the
     * listener stop even if the activity is destroyed without it.
     */
    override fun onDestroy() {
        zuoBanLoadingDialog?.dismiss()
        zuoBanLoadingDialog=null

        mHandler.removeCallbacks(runnable)
        longConnectUnregister()
        CallSoundPlayer.setTypeActive(CallSoundPlayer.typeFour, false)
        vibrator.cancel()

        super.onDestroy()
    }

    companion object {
        /** Sets whether an answer request is under way (for the answer's error handler). */
        fun setRequesting(activity: GetMatchOrderActivity, requesting: Boolean) {
            activity.isRequesting = requesting
        }
    }

    /**
     * Shared exit path: it stops everything started in onCreate and initView, then leaves the
     * BaseActivity stack before finishing.
     */
    override fun finishThisActivity() {
        zuoBanLoadingDialog?.dismiss()
        zuoBanLoadingDialog=null

        mHandler.removeCallbacks(runnable)
        longConnectUnregister()
        CallSoundPlayer.setTypeActive(CallSoundPlayer.typeFour, false)
        vibrator.cancel()
        removeFromStack()
        finish()
    }

}
