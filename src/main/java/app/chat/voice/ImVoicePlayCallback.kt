/*
 * Forwards play and stop taps from a voice list to FirstVoiceWidgetForImfragment. Play clears
 * every item with -1 and sends the ChatVoice's url, file path, duration and id to the listener;
 * stop resets around the position, signals a new recording and requests permissions.
 */
package app.chat.voice

import com.garnevio.xiangyue.imbizcomponent.view.FirstVoiceWidgetForImfragment
import com.garnevio.xiangyue.repository.source.api.ChatVoice

import app.gift.wall.VoiceListWidget

class ImVoicePlayCallback(val imfragment: FirstVoiceWidgetForImfragment) : VoiceListWidget.VoiceItemListener {
    override fun onVoicePlay(position: Int) {
        imfragment.resetAll(-1)
        // Throws if position is out of range or the item is not a ChatVoice.
        val voice = imfragment.list[position] as ChatVoice
        imfragment.getListener()?.onSendVoice(voice.url, voice.filePath
                ?: "", voice.time.toString(), voice.id)
    }

    override fun onVoiceStop(position: Int) {
        imfragment.resetAll(position)
        imfragment.getListener()?.onRecordStart()
        FirstVoiceWidgetForImfragment.requestPermissionsNew(imfragment, true, position)
    }
}
