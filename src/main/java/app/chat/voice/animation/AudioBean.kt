package app.chat.voice.animation

/**
 * A greeting voice the record dialog has uploaded, handed to GSUserVoiceRecordActivity.onVoiceUploaded: its
 * [audioUrl], the recorded [audioFile], its [duration] in seconds and, in [localPath], the remark typed for it.
 */
class AudioBean {
    var audioUrl: String? = null
    var audioFile: String? = null
    var duration: String? = null
    var localPath: String? = null
}
