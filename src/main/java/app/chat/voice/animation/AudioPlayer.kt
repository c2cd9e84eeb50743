package app.chat.voice.animation

/** The app's one voice player ([app.common.util.AudioPlayer]), under the name the voice list and record dialog import. */
typealias AudioPlayer = app.common.util.AudioPlayer
