/*
 * Binds one voice item. It sets the title (remark or one-based position), a bubble width scaled by
 * duration, an audit label, long-press delete and tap-to-play. Each bound view is registered with
 * its item in VoiceAnimationRegistry, and starting playback stops the animation on every other
 * registered view. Playing needs storage permissions: the first denied tap asks the system, and
 * later denied taps show a dialog that either asks again or opens the app settings.
 */
package app.chat.item.holder

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.storage.StoragePaths
import app.chat.dialog.BottomDelDialog
import app.chat.voice.animation.AudioPlayer
import app.chat.voice.animation.VoiceAnimationRegistry
import app.chat.voice.model.ChatVoiceItem
import d.app.core.base.utils.AppContext
import app.device.AppDirs
import app.device.PermissionChecker
import app.device.permission.PermissionRequest
import app.device.PrefKeys
import app.device.PrefStore
import app.device.StringUtils
import app.device.fileName
import app.device.isDownloaded
import app.device.localPath
import app.ui.adapter.holder.BaseItemHolder
import app.ui.dialog.RmTipsDialog
import app.rx.view.RxViews
import com.garnevio.xiangyue.repository.source.api.ChatVoice
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.chat.view.voice.ChartVoiceItemView
import java.io.File

class ChatVoiceHolder(view: ChartVoiceItemView, var editRemarkCallback: (ChatVoice, position: Int) -> Unit
                    ,val onDeleteAction: (ChatVoice, position: Int) -> Unit)
    : BaseItemHolder<ChartVoiceItemView, ChatVoiceItem>(view){

    /**
     * Created once per holder and reused, so repeated denials show the same dialog instead of
     * building a new one each time.
     */
    var dialog: RmTipsDialog?=null

    override fun bind(data: ChatVoiceItem) {

        itemView.setOnLongClickListener {
            BottomDelDialog.show(context, {

                data.chatVoice?.run {
                    onDeleteAction(this, position)

                }
            }, "", context.resources.getColor(R.color.color_EF4A3F), title = "")
            true
        }

        if(StringUtils.isEmpty(data.chatVoice.remark)){
            itemView.findViewById<TextView>(R.id.tv_chat_voice_title).text = "${position + 1}"
        }else{
            itemView.findViewById<TextView>(R.id.tv_chat_voice_title).text =data.chatVoice.remark
        }
        // The tag holds the voice id, which playAudio compares against each registry key to tell
        // other views from this one.
        itemView.setTag(data.chatVoice.id)
        // The view itself is the key, so a recycled view overwrites its entry with the newly bound
        // item.
        VoiceAnimationRegistry.voiceItemStates[itemView] = data
        itemView.setOnClickListener {

            if (!PermissionChecker.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {

                // The flag is set on the first tap without permission, so only that tap gets the
                // system request and later ones go to the explanation dialog.
                if (PrefStore.getCommon().get(PrefKeys.hasRefuseRecord, false)) {
                    showPermissionDialog(data)
                } else {
                    PrefStore.getCommon().put(PrefKeys.hasRefuseRecord, true)
                    requestStoragePermission(data)
                }
            } else {
                playAudio(data)
            }

        }

        // The width grows by 34 per unit of time on top of 220. For example, a time of 5 gives
        // 5*34+220 = 390.
        itemView.findViewById<RelativeLayout>(R.id.rl_voice).layoutParams.width=data.chatVoice?.time?.times(34)!!+220;

        itemView.findViewById<TextView>(R.id.tv_audio_duration).text = "${data.chatVoice.time}''"

        //审核状态
        if(data.chatVoice.status==1||data.chatVoice.status==4){
            itemView.findViewById<TextView>(R.id.tv_chat_voice_audit).text=""
            itemView.findViewById<TextView>(R.id.tv_chat_voice_audit).visibility=View.VISIBLE
        }else{
            itemView.findViewById<TextView>(R.id.tv_chat_voice_audit).text=""
            itemView.findViewById<TextView>(R.id.tv_chat_voice_audit).visibility=View.GONE
        }

        RxViews.clicks(itemView.findViewById<TextView>(R.id.tv_chat_voice_title)).subscribe { notifyRead(data) }
    }

    /**
     * If the view is still marked as playing when the holder is released, the flag is cleared and
     * the shared player is paused.
     */
    override fun release() {
        super.release()
        if (itemView.isPlaying) {
            itemView.isPlaying = false
            AudioPlayer.pause()
        }
    }


    private fun notifyRead(data: ChatVoiceItem) {
        editRemarkCallback(data.chatVoice, position)
    }


    /**
     * A grant plays the audio at once, and a refusal falls back to the explanation dialog. Errors
     * from the request are ignored.
     */
    private fun requestStoragePermission(data: ChatVoiceItem) {

       PermissionRequest(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
               Manifest.permission.READ_EXTERNAL_STORAGE)
               .subscribe({ granted ->
                if (granted == true) {

                    playAudio(data)

                } else {

                    showPermissionDialog(data)
                }

            }, {
            })

    }


    private fun showPermissionDialog(data: ChatVoiceItem) {
        if (dialog == null) {
            dialog = RmTipsDialog.DialogHelperCompanion.show(activity, tips = "",
                    leftBtn = "", leftBtnClick = {
                it.dismiss()
                val checkPermissionState = PermissionChecker.checkPermissionState(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                // 3: denied and not to be asked again, so open the app settings
                if (checkPermissionState == 3) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", activity.packageName, null)
                    intent.data = uri
                    activity.startActivityForResult(intent, PermissionChecker.REQUEST_CODE)
                } else {

                    requestStoragePermission(data)

                }

            }, rightBtn = "", rightBtnClick = {
                it.dismiss()
            })

        }
        dialog?.show()
    }



    /**
     * Tapping a playing item stops it. Tapping an idle item stops the other views and starts this
     * one.
     */
    private fun playAudio(data: ChatVoiceItem) {

        for (entry in VoiceAnimationRegistry.voiceItemStates.entries) {

            // Only views whose tag differs from this voice id are stopped. This view is handled by
            // the isPlaying check below.
            if (entry.key.tag != data.chatVoice.id) {
                entry.key.stopRecordAnimation()
            }
        }

        if (!itemView.isPlaying) {

            var path = data.chatVoice.url
            // A locally stored copy is played by its local path. Otherwise a download is queued
            // and the remote URL is played while the download runs.
            if (isDownloaded(data.chatVoice.url)) {
                path = localPath(data.chatVoice.url)

                AudioPlayer.play(path) {
                    itemView.stopRecordAnimation()
                }
            } else {

                downloadAudio(data.chatVoice)

                AudioPlayer.play(path) {
                    itemView.stopRecordAnimation()
                }
            }

            itemView.startRecordAnimation()

        } else {
            itemView.stopRecordAnimation()
            AudioPlayer.pause()
        }


    }


    private fun downloadAudio(voice: ChatVoice) {
        // The file goes under the base directory's audio folder, named by fileName of the URL. The
        // enqueue result is never read here.
        val external = StoragePaths.baseDir()+"/audio/" + AppDirs.audio
        val manager = AppContext.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadUri = Uri.parse(voice.url)
        var request=DownloadManager.Request(downloadUri)
        var destinationUri = Uri.fromFile(File(external, fileName( voice.url)))
        request.setDestinationUri(destinationUri)
        manager.enqueue(request)
    }

}
