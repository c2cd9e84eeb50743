/*
 * Binds an incoming voice-message chat item: the sender avatar, a bubble whose width grows with
 * the clip duration, an unread dot, a transcript toggle and an income label fed by
 * VideoChatState's string LiveData. Each bind stores a key of duration and id as the view tag and
 * in ViewRegistry.viewMap, so playAudio can reset every other registered audio view before it
 * toggles this one. A tap on the bubble goes through checkStoragePermissionAndPlay, which may
 * request permission or show a dialog, and only then reaches playAudio. The model's state moves
 * from 0 to 1 when played and to 2 when its transcript is shown; release stops playback only for
 * the item that is playing.
 */
package app.chat.item.myaudio

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.garnevio.xiangyue.commoncomponent.db.Record
import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.audio.ItemMyAudioModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.audio.ItemOtherAudioModelView
import d.app.core.base.utils.AppContext
import app.ui.dialog.RmTipsDialog
import app.videochat.state.VideoChatState
import app.common.user.UserManager
import app.rx.view.RxViews
import app.common.util.AudioPlayer
import app.common.util.ImageLoadUtils
import app.common.util.VideoCacheManager
import app.im.dialog.MoneyRuleDialog
import app.im.route.MessageJumper
import app.chat.list.message.model.audio.OtherAudioModel
import app.im.chat.holder.ImChatItemHolder
import app.im.chat.holder.ViewRegistry
import app.storage.StoragePaths
import app.device.AppDirs
import app.device.AccountUtils
import app.device.PermissionChecker
import app.device.PrefStore
import app.device.StringUtils
import app.device.ToastUtils
import app.device.put
import app.device.permission.PermissionRequest
import app.network.NetworkUtils
import util.ext.setViewGone
import app.log.Logger2
import com.scwang.smart.refresh.layout.util.SmartUtil
import java.io.File

class OtherAudioHolder(view: ItemOtherAudioModelView) : ImChatItemHolder<ItemOtherAudioModelView, OtherAudioModel>(view) {

    /**
     * Kept in a field so the same observer instance can be removed later; observeForever is not
     * tied to a lifecycle, so it would otherwise outlive the bind.
     */
    lateinit var chatImTextObserve: Observer<String>
    /**
     * Created on first need and reused by every later showPermissionDialog call on this holder.
     */
    var permissionDialog: RmTipsDialog? = null

    /**
     * The label is hidden when the text is blank. The observer is then removed, so only the first
     * value delivered after each bind is shown.
     */
    private fun showIncomeText(incomeText: String) {
        view.findViewById<TextView>(R.id.tv_income).setViewGone(incomeText.isBlank())
        view.findViewById<TextView>(R.id.tv_income).text = "+$incomeText"
        VideoChatState.getStringLiveData().removeObserver(chatImTextObserve)
    }

    override fun bind(data: OtherAudioModel) {
        // The avatar style argument is 2 when the current user is male and 1 otherwise.
        ImageLoadUtils.loadGenderAvatar(context, data.userMModel?.portrait,
                if (UserManager.getInstance().isMale) 2 else 1, view.findViewById<PortraitView>(R.id.portraitView).portrait)
        if (chatSubtitle.isNullOrEmpty()) {
            view.findViewById<PortraitView>(R.id.portraitView).setHeadBg(false)
        } else {
            view.findViewById<PortraitView>(R.id.portraitView).setHeadBg(true)
            ImageLoadUtils.loadImage(context, chatSubtitle, view.findViewById<PortraitView>(R.id.portraitView).headBg)
        }

        // On a rebind of a recycled holder the previous observer is removed first, so observers do
        // not pile up on the shared LiveData.
        if (::chatImTextObserve.isInitialized) VideoChatState.getStringLiveData().removeObserver(chatImTextObserve)
        chatImTextObserve = Observer {
            showIncomeText(it)
        }
        VideoChatState.getStringLiveData().observeForever(chatImTextObserve)

        RxViews.clicks(view.findViewById<TextView>(R.id.tv_income)).subscribe {
            openSettingsPage()
        }

        view.findViewById<TextView>(R.id.tv_audio_duration).text = AudioPlayer.formatDuration(data.duration)
        RxViews.clicks(view.findViewById<PortraitView>(R.id.portraitView)).subscribe {
            openAudioFile(data)
        }
        // The bubble width in dp is 80 plus 2 per unit of duration, capped at 200. For "30" it is
        // 80 + 60 = 140; for "70" it is 220, capped to 200; a null duration counts as "0" and
        // gives 80. A non-numeric string makes toInt throw.
        val duration = data.duration ?: "0"
        var width = 80 + 2 * duration.toInt()
        if (width >= 200) {
            width = 200
        }
        val params = view.findViewById<RelativeLayout>(R.id.ll_audio).layoutParams
        params.width = SmartUtil.dp2px(width.toFloat())
        // Guard messages get a 52dp tall bubble with the guard background; other messages get 40dp
        // with the plain chat shape.
        if (data.isGuard) {
            view.findViewById<RelativeLayout>(R.id.ll_audio).layoutParams = LinearLayout.LayoutParams(SmartUtil.dp2px(width.toFloat()),
                    SmartUtil.dp2px(52f))
            view.findViewById<RelativeLayout>(R.id.ll_audio).setBackgroundResource(R.drawable.bg_other_guard)
        } else {
            view.findViewById<RelativeLayout>(R.id.ll_audio).layoutParams = LinearLayout.LayoutParams(SmartUtil.dp2px(width.toFloat()),
                    SmartUtil.dp2px(40f))
            view.findViewById<RelativeLayout>(R.id.ll_audio).setBackgroundResource(R.drawable.shape_other_chat_bg)
        }

        // For duration "12" and id 5 the key is "12,5"; a null duration gives ",5". The same key
        // is the view tag and the registry key that playAudio compares against.
        val viewKey = (data.duration ?: "") + ("," + data.id)
        view.tag = viewKey
        ViewRegistry.viewMap[viewKey] = view
        // The bubble itself carries the raw duration string as its tag.
        view.findViewById<RelativeLayout>(R.id.ll_audio).tag = data.duration

        // The default of 0 makes every message count as newer when no read time has been stored
        // yet.
        val lastAudioReadTime: Long = PrefStore.getCommon().get(PrefStore.PrefKeys.lastAudioReadTime, 0L)!!

        // Three cases. An unplayed message (state 0) newer than the stored time shows the dot and,
        // if a transcript exists, the button to reveal it. State 2 shows the transcript directly.
        // Everything else hides all three views.
        if (data.createTime > lastAudioReadTime && data.state == 0) {
            view.findViewById<ImageView>(R.id.iv_audio_read).visibility = View.VISIBLE
            if (!StringUtils.isEmpty(data.audioText)) {
                view.findViewById<TextView>(R.id.tv_change_text).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_audio_text).visibility = View.GONE
                // Revealing the transcript also marks the message read through showAudioText.
                RxViews.clicks(view.findViewById<TextView>(R.id.tv_change_text)).subscribe {
                    showAudioText(data)
                }
            } else {
                view.findViewById<TextView>(R.id.tv_change_text).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_audio_text).visibility = View.GONE
            }

        } else if (data.state == 2) {
            view.findViewById<ImageView>(R.id.iv_audio_read).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_change_text).visibility = View.GONE
            if (!StringUtils.isEmpty(data.audioText)) {
                view.findViewById<TextView>(R.id.tv_audio_text).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_audio_text).text = data.audioText
            } else {
                view.findViewById<TextView>(R.id.tv_audio_text).visibility = View.GONE
            }

        } else {
            view.findViewById<ImageView>(R.id.iv_audio_read).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_change_text).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_audio_text).visibility = View.GONE
        }

        // The transcript button is hidden before the permission check, so it disappears even if
        // playback never starts.
        RxViews.clicks(view.findViewById<RelativeLayout>(R.id.ll_audio)).subscribe {
            view.findViewById<TextView>(R.id.tv_change_text).visibility = View.GONE
            checkStoragePermissionAndPlay(viewKey, data)
        }
    }

    private fun openSettingsPage() {
        MoneyRuleDialog.show(context)
    }

    /**
     * The model must be non-null; the !! throws otherwise.
     */
    private fun showAudioText(data: OtherAudioModel?) {
        view.findViewById<TextView>(R.id.tv_audio_text).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tv_audio_text).text = data!!.audioText
        markAsRead(data)
    }

    /**
     * 语音卡片头像点击
     */

    private fun openAudioFile(data: OtherAudioModel?) {
        MessageJumper.jumpToHome(activity(), data!!)
    }

    /**
     * Stores a Record with the message id and the current time, with its state left at the
     * default. It then sets the model state to 1 and hides the dot. Every other registered own or
     * incoming audio view is reset before this view is toggled.
     */
    private fun playAudio(viewKey: String, data: OtherAudioModel) {

        val followTip = Record()
        followTip.messageId = data.msgId.toString()
        followTip.createTime = System.currentTimeMillis()
        val followTipDao = RomanAppDatabase.getInstance().audioRecordDao()
        followTipDao?.insert(followTip)

        data.state = 1
        view.findViewById<ImageView>(R.id.iv_audio_read).visibility = View.GONE
        for ((key, value) in ViewRegistry.viewMap) {
            if (key != viewKey) {
                if (value is ItemMyAudioModelView) {
                    (value as ItemMyAudioModelView).reset()
                } else if (value is ItemOtherAudioModelView) {
                    (value as ItemOtherAudioModelView).reset()
                }
            }
        }
        // A tap while idle starts playback; a tap while playing stops it in the else branch.
        if (!view.isPlaying) {
            // 音量过低时提示用户调高音量
            val mAudioManager = AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // At a music-stream volume of 0 or 1 a toast is shown, but playback still goes ahead.
            if (current <= 1) {
                val toast = ToastUtils.makeToast(context.getString(R.string.please_turn_up_volume), R.drawable.volume_close)
                toast?.show()
            }
            // Sources are tried in order: the local audioFile, then a local path derived from
            // audioUrl when that URL passes isValid, then the cache proxy for audioUrl.
            if (AccountUtils.isValid(data.audioFile)) {
                view.setPlaying(true)
                view.setPlay()
                AudioPlayer.play(data.audioFile) { view.reset() }
            } else if (AccountUtils.isValid(data.audioUrl)) {
                view.setPlaying(true)
                view.setPlay()
                AudioPlayer.play(AccountUtils.getLocalPath(data.audioUrl)) { view.reset() }
            } else {
                // audioUrl must be non-null on this path.
                val proxyUrl = VideoCacheManager.getInstance().getProxyUrl(data.audioUrl!!)
                Logger2.log("KK", "播放语音缓存地址:$proxyUrl")
                // A proxy URL starting with "file" is played without a network check. Any other
                // proxy URL plays only when the network is available. Both completion callbacks
                // reset the view and the player object passed in.
                if (proxyUrl?.startsWith("file") == true) {
                    view.setPlaying(true)
                    view.setPlay()
                    AudioPlayer.play(proxyUrl) {
                        view.reset()
                        it.reset()
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        view.setPlaying(true)
                        view.setPlay()
                        AudioPlayer.play(proxyUrl) {
                            view.reset()
                            it.reset()
                        }
                    } else {
                        ToastUtils.show("")
                    }
                }
            }
        } else {
            // setPlaying(false) clears the flag that the next tap and release check.
            view.setPlaying(false)
            view.reset()
            AudioPlayer.stop()
        }

    }

    /**
     * With both storage permissions granted it plays at once. Without them, the first attempt sets
     * hasRefuseRecord and asks the system. Later attempts go straight to the explanatory dialog.
     * The flag is written before the request result is known.
     */
    private fun checkStoragePermissionAndPlay(viewKey: String, data: OtherAudioModel) {
        val activity = activity()
        val hasPermission = PermissionChecker.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (hasPermission) {
            playAudio(viewKey, data)
        } else {
            if (PrefStore.getCommon().get(PrefStore.PrefKeys.hasRefuseRecord, false)) {
                showPermissionDialog(viewKey, data)
            } else {
                PrefStore.getCommon().put(PrefStore.PrefKeys.hasRefuseRecord, value = true)
                requestStoragePermissionAndPlay(viewKey, data)
            }
        }
    }

    private fun requestStoragePermissionAndPlay(viewKey: String, data: OtherAudioModel) {
        // A grant plays the clip and a refusal opens the dialog. Errors from the request are
        // ignored.
        PermissionRequest(activity).requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe({
            if (it == true) {
                playAudio(viewKey, data)
            } else {
                showPermissionDialog(viewKey, data)
            }
        }, { })
    }

    private fun showPermissionDialog(viewKey: String, data: OtherAudioModel) {
        // Because the dialog is built only once, its confirm action keeps the viewKey and data
        // from the first call.
        if (this.permissionDialog == null) {
            this.permissionDialog = RmTipsDialog.create(activity(),
                    content = context.getString(R.string.please_give_storage_permission),
                    cancelText = context.getString(R.string.dialog_cancel),
                    onCancel = { it.dismiss() }, confirmText = context.getString(R.string.to_permit), onConfirm = {
                it.dismiss()
                val hostActivity = activity()
                // 状态为 3 时跳转到应用设置页
                if (PermissionChecker.checkPermissionState(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == 3) {
                    // Opens this app's system details screen, addressed by a package URI built
                    // from the activity's package name. PermissionChecker.requestCode is the
                    // result code.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", activity().packageName, null)
                    activity().startActivityForResult(intent, PermissionChecker.requestCode)
                } else {
                    requestStoragePermissionAndPlay(viewKey, data)
                }
            })
        }
        this.permissionDialog?.show()
    }

    /**
     * Saves the file under the storage root plus "/audio/" plus AppDirs.root, named by
     * AccountUtils.getFileName of the URL. The id returned by enqueue is not kept.
     */
    private fun downloadAudio(data: OtherAudioModel) {
        val path = StoragePaths.getRootPath() + "/audio/" + AppDirs.root
        val downloadManager = AppContext.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(data.audioUrl))
        val file = File(path, AccountUtils.getFileName(data.audioUrl))
        request.setDestinationUri(Uri.fromFile(file))
        downloadManager.enqueue(request)
    }

    /**
     * The model moves to state 2, and a Record with state 1 is stored for the message id. The dot
     * and the transcript button are hidden.
     */
    private fun markAsRead(data: OtherAudioModel) {
        data.state = 2
        val followTip = Record()
        followTip.state = 1
        followTip.messageId = data.msgId.toString()
        followTip.createTime = System.currentTimeMillis()
        val followTipDao = RomanAppDatabase.getInstance().audioRecordDao()
        followTipDao?.insert(followTip)
        view.findViewById<ImageView>(R.id.iv_audio_read).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_change_text).visibility = View.GONE
    }

    /**
     * Playback is stopped only when this item's view is the one playing, so releasing an idle
     * holder leaves another item's audio running.
     */
    override fun release() {
        super.release()
        if (view.isPlaying) {
            view.isPlaying = false
            view.reset()
            AudioPlayer.stop()
        }
    }

}
