package app.chat.item.myaudio

import android.view.View

import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.view.ImMsgStatusView

import app.chat.list.message.model.audio.AudioMessage

import ui.listener.DebouncedClickListener

class AudioPlayClickListener(
    private val message: AudioMessage,
    private val holder: MyAudioPresenter
) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        message.sendStatus = 1
        // Hide the status view and hand the message to the resend callback, if one is set
        holder.itemView.findViewById<ImMsgStatusView>(R.id.statusView)
            .setVisibility(View.INVISIBLE)
        // A null URL or duration is passed as an empty string or 0L. With no resend callback set,
        // only the status and the hidden view change.
        MyAudioPresenter.getOnResend(holder)?.invoke(
            message.audioUrl ?: "",
            message.audioDuration() ?: 0L
        )
    }
}
