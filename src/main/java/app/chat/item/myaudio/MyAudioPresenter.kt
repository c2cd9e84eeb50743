/*
 * Binds a chat row for an audio message the current user sent, and plays its audio when the bubble
 * is tapped. bind sets the avatar, picks the sending or sent layout, sizes the bubble from the
 * duration and registers the row in ViewRegistry.viewMap under a "duration,id" key. A tap goes
 * through the storage permission check and then into playAudio. playAudio resets every other
 * registered row before it plays from a local file, the account cache or a VideoCacheManager proxy
 * URL. updateSendStatus runs at the end of bind and again for the "payload_send_status" payload,
 * so the status view can be refreshed without a full rebind.
 */
package app.chat.item.myaudio

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.AudioPlayer
import app.chat.item.myaudio.AttachStateNoOp as DebugLog
import app.common.util.ImageLoadUtils
import app.common.util.VideoCacheManager
import app.device.AccountUtils
import app.device.AppDirs
import app.device.PermissionChecker
import app.device.PrefStore
import app.device.SharedPrefsHelper
import app.device.ToastUtils
import app.device.permission.PermissionRequest
import app.im.chat.holder.ImChatItemHolder
import app.im.chat.holder.ViewRegistry
import app.chat.list.message.model.audio.AudioMessage
import app.im.route.MessageJumper
import app.network.NetworkUtils
import app.rx.view.RxViews
import app.common.user.UserManager
import app.storage.StoragePaths
import app.ui.dialog.RmTipsDialog
import d.app.core.base.utils.AppContext
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.audio.ItemMyAudioModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.audio.ItemOtherAudioModelView
import com.garnevio.xiangyue.imbizcomponent.view.ImMsgStatusView
import app.log.Logger
import com.opensource.svgaplayer.SVGAParser
import app.device.DensityUtil
import java.io.File

class MyAudioPresenter(
    view: ItemMyAudioModelView,
    private val onResend: (text: String, msgId: Long) -> Unit
) : ImChatItemHolder<ItemMyAudioModelView, AudioMessage>(view) {

    /**
     * Built the first time showPermissionDialog runs and then reused, so later calls only show it
     * again with the callbacks captured on that first creation.
     */
    var permissionDialog: RmTipsDialog? = null
    /**
     * Added to the status view only while sendStatus is 1, and removed for every other status.
     */
    var attachStateChangeListener: View.OnAttachStateChangeListener = DebugLog()


    @SuppressLint("CheckResult")
    override fun bind(data: AudioMessage) {
        // The third argument is 1 when UserManager reports the current user as male, otherwise 2.
        ImageLoadUtils.loadGenderAvatar(context,
            data.getUserMModel()?.portrait,
            if (UserManager.getInstance().isMale()) 1 else 2, itemView.findViewById<PortraitView>(R.id.portraitView).getPortrait())
        // A non-empty chatTitle is loaded as an image into the portrait's head background;
        // otherwise that background is switched off.
        if (!chatTitle.isNullOrEmpty()) {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(true)
            ImageLoadUtils.loadImage(context, chatTitle, itemView.findViewById<PortraitView>(R.id.portraitView).getHeadBg())
        } else {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(false)
        }


        RxViews.clicks(itemView.findViewById<PortraitView>(R.id.portraitView))
            .subscribe {
                MessageJumper.jumpToHome(activity, data)
            }
        // An id of -1 marks a message still being sent. Such a row gets a fixed 130dp bubble, a
        // loading animation and no playback click handler. Only sent rows register in ViewRegistry
        // and respond to taps.
        if (data.id == -1L) {
            // 发送中音频
            itemView.findViewById<TextView>(R.id.tv_audio_duration).text = context.getString(R.string.voice_sending)
            itemView.findViewById<ImageView>(R.id.iv_audio_state).visibility = View.INVISIBLE
            val videoView = itemView.findViewById<SVGAImageView>(R.id.svg_view)
            playLoadingAnimation("im_audio_loading.svga",videoView)
            // Guard messages use a taller 52dp bubble with their own background; ordinary ones are
            // 40dp high.
            if(data.isGuard){
                itemView.findViewById<RelativeLayout>(R.id.ll_audio).layoutParams = LinearLayout.LayoutParams(
                    DensityUtil.dp2px(130f), DensityUtil.dp2px(52f)
                )
                itemView.findViewById<RelativeLayout>(R.id.ll_audio).setBackgroundResource(R.drawable.bg_my_guard)
            }else{
                itemView.findViewById<RelativeLayout>(R.id.ll_audio).layoutParams = LinearLayout.LayoutParams(
                    DensityUtil.dp2px(130f), DensityUtil.dp2px(40f)
                )
                itemView.findViewById<RelativeLayout>(R.id.ll_audio).setBackgroundResource(R.drawable.shape_mine_chat_bg)
            }
        } else {
            // 已发送音频
            itemView.findViewById<TextView>(R.id.tv_audio_duration).text = AudioPlayer.formatDuration(data.duration)
            itemView.findViewById<ImageView>(R.id.iv_audio_state).visibility = View.VISIBLE
            itemView.findViewById<SVGAImageView>(R.id.svg_view).visibility = View.GONE

            // The bubble width in dp is (duration + 40) * 2, with durations of 2 or less forced to
            // 86 and the result capped at 200. For example, "10" gives (10 + 40) * 2 = 100, "2"
            // gives 86 and "70" gives 220, which is capped to 200. A null duration counts as "0".
            var audioWidth = (data.duration ?: "0").toInt() + 40
            audioWidth *= 2
            if ((data.duration ?: "0").toInt() <= 2) {
                audioWidth = 86
            }
            if (audioWidth >= 200) {
                audioWidth = 200
            }
            if(data.isGuard){
                itemView.findViewById<RelativeLayout>(R.id.ll_audio).layoutParams = LinearLayout.LayoutParams(
                    DensityUtil.dp2px(audioWidth.toFloat()), DensityUtil.dp2px(52f)
                )
                itemView.findViewById<RelativeLayout>(R.id.ll_audio).setBackgroundResource(R.drawable.bg_my_guard)
            }else{
                itemView.findViewById<RelativeLayout>(R.id.ll_audio).layoutParams = LinearLayout.LayoutParams(
                    DensityUtil.dp2px(audioWidth.toFloat()), DensityUtil.dp2px(40f)
                )
                itemView.findViewById<RelativeLayout>(R.id.ll_audio).setBackgroundResource(R.drawable.shape_mine_chat_bg)
            }


            // The key joins duration and id, e.g. "5,123". playAudio compares it against
            // ViewRegistry keys to tell this row from all the others. Writing it to viewMap
            // replaces any earlier view stored under the same key.
            var tag = data.duration ?: ""
            tag = tag + "," + data.id
            itemView.tag = tag
            ViewRegistry.viewMap[tag] = itemView

            itemView.findViewById<RelativeLayout>(R.id.ll_audio).tag = data.duration

            RxViews.clicks(itemView.findViewById<RelativeLayout>(R.id.ll_audio))
                .subscribe {
                    playWithPermission(tag, data)
                }
        }

        //更新发送失败状态
        updateSendStatus(data)
    }

    /**
     * Status 0 hides the status view. Status 1 also hides it but attaches
     * attachStateChangeListener. Any other value shows the error state and makes its error view
     * clickable through AudioPlayClickListener, which receives this message and holder.
     */
    private fun updateSendStatus(data: AudioMessage) {
        when (data.sendStatus) {
            0 -> {
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
            }
            1 -> {
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).addOnAttachStateChangeListener(attachStateChangeListener)

            }
            else -> {
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.VISIBLE
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).showError()
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).errorView.setOnClickListener(
                    AudioPlayClickListener(data, this)
                )
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
            }
        }
    }

    override fun bindPayloads(data: AudioMessage, payloads: List<Any>) {
        super.bindPayloads(data, payloads)
        // Only the first payload is inspected, and only a "payload_send_status" value refreshes
        // the status. Any other partial update changes nothing beyond the base class.
        if (payloads[0] == "payload_send_status") {
            updateSendStatus(data)
        }
    }

    /**
     * The shared AudioPlayer is stopped only when this row is the one playing, so recycling an
     * idle row leaves playback in another row running.
     */
    override fun onRecycle() {
        super.onRecycle()
        if (itemView.isPlaying()) {
            itemView.reset();
            AudioPlayer.stop();
        }
    }


    /**
     * Asks for both storage permissions at once. A grant plays the audio right away, and a denial
     * opens the explanation dialog.
     */
    private fun requestStoragePermission(tag: String, data: AudioMessage) {
        PermissionRequest(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe({ granted ->
                if (granted == true) {
                    playAudio(tag, data)
                } else {
                    showPermissionDialog(tag, data)
                }
            }, { throwable -> })
    }

    private fun showPermissionDialog(tag: String, data: AudioMessage) {
        if (permissionDialog == null) {
            permissionDialog = RmTipsDialog.CommonDialogBuilder.create(
                activity = activity,
                title = context.getString(R.string.please_give_storage_permission),
                cancelText = context.getString(R.string.dialog_cancel),
                onCancelClicked = { dialog -> dialog.dismiss() },
                confirmText = context.getString(R.string.to_permit),
                onConfirmClicked = { dialog: Dialog ->
                    dialog.dismiss()
                    // state 3: send the user to the app's settings page
                    if (PermissionChecker.checkPermissionState(
                            activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == 3
                    ) {
                        // Opens this app's system details page; the result returns to the activity
                        // under PermissionChecker.requestCode.
                        activity.startActivityForResult(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
                                it.data = Uri.fromParts("package", activity.packageName, null)
                            },
                            PermissionChecker.requestCode
                        )
                    } else {
                        // In any state other than 3, the runtime request is made again, and its
                        // result passes back through the same grant or denial handling.
                        requestStoragePermission(tag, data)
                    }
                }
            )
        }
        permissionDialog?.show()
    }

    /**
     * The hasRefuseRecord flag is written before the first runtime request. Every later tap made
     * without permission therefore goes straight to the dialog, whatever the user chose in the
     * system prompt.
     */
    private fun playWithPermission(tag: String, data: AudioMessage) {
        if (PermissionChecker.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            playAudio(tag, data)
        } else if (PrefStore.common.get(PrefStore.PrefKeys.hasRefuseRecord, false)) {
            showPermissionDialog(tag, data)
        } else {
            SharedPrefsHelper.put(PrefStore.common, PrefStore.PrefKeys.hasRefuseRecord, value = true)
            requestStoragePermission(tag, data)
        }
    }

    /**
     * A tap on a row that is already playing stops it. Otherwise the audio source is chosen in
     * order: the local file in audioFile, then the account cache for audioUrl, then the
     * VideoCacheManager proxy URL.
     */
    private fun playAudio(tag: String, data: AudioMessage) {
        // Reset all other audio
        for ((key, value) in ViewRegistry.viewMap) {
            // Every other row in the registry, sent or received, goes back to its idle look so
            // that only one row shows as playing. The shared AudioPlayer is not stopped here.
            if (key != tag) {
                when (value) {
                    is ItemMyAudioModelView -> value.reset()
                    is ItemOtherAudioModelView -> value.reset()
                }
            }
        }

        if (!itemView.isPlaying()) {
            // Check volume
            val audioManager = AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // A music-stream volume of 0 or 1 only shows a warning toast; playback still goes
            // ahead at that level.
            if (volume <= 1) {
                val toastImgId = R.drawable.volume_close
                ToastUtils.createIconToast(context.getString(R.string.please_turn_up_volume), toastImgId)?.show()
            }

            val localPath = data.audioFile
            if (File(localPath).exists()) {
                // Play local file
                itemView.setPlaying(true)
                itemView.setPlay()
                AudioPlayer.play(localPath) { mediaPlayer ->
                    stopPlaybackOnError(
                        mediaPlayer
                    )
                }
            } else if (AccountUtils.isCached(data.audioUrl)) {
                itemView.setPlaying(true)
                itemView.setPlay()
                // The cached path comes from AccountUtils for the same URL that the isCached check
                // passed.
                AudioPlayer.play(AccountUtils.getCachedPath(data.audioUrl)) { stopPlaybackOnComplete(
                    it
                ) }
            } else {
                val proxyUrl =VideoCacheManager.getInstance().getProxyUrl(data.audioUrl!!)
                Logger.info("KK", "播放语音缓存地址:$proxyUrl")
                // A proxy URL starting with "file" points at a local copy, so it plays without a
                // network check. Any other proxy URL is played only while a connection is
                // available, and otherwise a toast asks the user to connect.
                if (proxyUrl?.startsWith("file") == true) {
                    itemView.setPlaying(true)
                    itemView.setPlay()
                    AudioPlayer.play(proxyUrl) {
                            mediaPlayer -> resetPlayerOnComplete(mediaPlayer)
                    }
                } else if (NetworkUtils.isConnected(context)) {
                    itemView.setPlaying(true)
                    itemView.setPlay()
                    AudioPlayer.play(proxyUrl) { mediaPlayer ->
                        resetPlayerOnError((mediaPlayer))
                    }
                } else {
                    ToastUtils.show(context.getString(R.string.please_connect_net))
                }


            }

        } else {
            // Stop playing
            itemView.setPlaying(false)
            itemView.reset()
            AudioPlayer.stop()
        }
    }

    /**
     * The callback for the account-cache path resets only the row's view and leaves the
     * MediaPlayer as it is.
     */
    private fun stopPlaybackOnComplete(mediaPlayer: MediaPlayer) {
        itemView.reset()
    }

    /**
     * The callback for a local proxy file resets both the row's view and the MediaPlayer passed
     * in.
     */
    private fun resetPlayerOnComplete(mediaPlayer: MediaPlayer) {
        itemView.reset()
        mediaPlayer.reset()
    }

    /**
     * The callback for a local file resets only the row's view, in the same way as the
     * account-cache callback.
     */
    private fun stopPlaybackOnError(mediaPlayer: MediaPlayer) {
        itemView.reset()
    }

    /**
     * The callback for a streamed proxy URL resets the row's view and the MediaPlayer it receives.
     */
    private fun resetPlayerOnError(mediaPlayer: MediaPlayer) {
        itemView.reset()
        mediaPlayer.reset()
    }

    private fun playLoadingAnimation(fileName: String, videoView: SVGAImageView) {
        // Decodes the named SVGA file from assets; SvgaVideoCallback receives the result together
        // with the target view.
        SVGAParser(context).decodeFromAssets(fileName, SvgaVideoCallback(videoView))
    }

    private fun downloadAudio(data: AudioMessage) {
        val downloadLocal = StoragePaths.getBaseDir() + "/audio/${AppDirs.subDir}"
        val downloadManager = AppContext.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(data.audioUrl)).apply {
            setDestinationUri(Uri.fromFile(File(downloadLocal, AccountUtils.getFileName(data.audioUrl))))
        }
        downloadManager.enqueue(request)
    }

    /**
     * Reads the resend callback from a holder instance, because onResend is private.
     */
    companion object {
        /** The resend callback, for the status view's click listener. */
        @JvmStatic
        fun getOnResend(holder: MyAudioPresenter): ((String, Long) -> Unit)? = holder.onResend
    }
}
