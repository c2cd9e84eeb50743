/*
 * Forwards play and stop taps from a voice list to a FirstVoiceWidget. Play resets other items
 * with -1 and passes the ChatVoice's url, file path (empty when null) and duration to onDataReady;
 * stop resets around the position, calls onFinish and requests permissions.
 */
package app.chat.voice

import com.garnevio.xiangyue.imbizcomponent.view.FirstVoiceWidget
import com.garnevio.xiangyue.repository.source.api.ChatVoice

import app.gift.wall.VoiceListWidget

class VoicePlayCallback(val widget: FirstVoiceWidget) : VoiceListWidget.VoiceItemListener {

    override fun onVoicePlay(position: Int) {
        widget.resetOtherStatuses(-1)
        val voice = widget.list[position] as ChatVoice
        widget.getListener()?.onDataReady(voice.url, voice.filePath
                ?: "", voice.time.toString())
    }

    override fun onVoiceStop(position: Int) {
        widget.resetOtherStatuses(position)
        widget.getListener()?.onFinish()
        FirstVoiceWidget.requestPermissionsFor(widget, true, position)
    }
}
