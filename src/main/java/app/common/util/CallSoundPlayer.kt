/*
 * Loops one bundled ringtone asset through a SoundPool while any of four caller types is active
 * and the master switch is on. Callers toggle types through setTypeActive. The first activation
 * loads the asset and leaves starting to onLoadComplete; later activations start the stream
 * directly. Both paths share the playing flag and streamId to avoid starting a second stream.
 * Clearing the last of the four types, or the switch, stops it.
 */
package app.common.util

import android.media.SoundPool
import app.core.getAppContext

object CallSoundPlayer {
    /**
     * Stays negative until a load succeeds, and loadSound and setTypeActive treat that as not yet
     * loaded.
     */
    private var soundId = -1
    private var streamId = 0
    private var playing = false
    private var playingOne = false
    private var playingTwo = false
    private var playingThree = false
    private var playingFour = false
    private var playingSix = false
    private var  enabled = true
    /**
     * These codes are vars, so reassigning one changes which argument selects which flag in
     * setTypeActive.
     */
    var typeOne = 1
    var typeTwo = 2
    var typeThree = 3
    var typeFour = 4
    var typeFive = 5
    var typeSix = 6
    private val soundPool = SoundPool.Builder().build()
    /**
     * Any failure, such as a missing asset, is swallowed and leaves soundId negative, so the next
     * activation tries the load again.
     */
    private fun loadSound() {
        try {
            if (soundId < 0) {
                val afd = getAppContext().assets.openFd("call_in.mp3")
                soundId = soundPool.load(afd, 1)
            }
        } catch (e: Exception) {
            
        }
    }

    @Synchronized
    fun setTypeActive(type: Int, active: Boolean) {
        if (active) {
            if(type == typeOne) {
                playingOne = true
            } else if(type == typeTwo) {
                playingTwo = true
            } else if(type == typeThree) {
                playingThree = true
            } else if(type == typeSix) {
                playingSix = true
            } else if(type == typeFour) {
                playingFour = true
            } else if(type == typeFive) {
                enabled = true
            }
            // Loading is asynchronous, so the first start is deferred to onLoadComplete.
            if (soundId < 0) {
                loadSound()
                soundPool.setOnLoadCompleteListener(::onLoadComplete)
            } else {
                // Only the four flags can start playback. Type six sets a flag that is never read
                // here, and type five acts as the master switch.
                if ((playingOne || playingTwo || playingThree || playingFour)&&
                    enabled&& !playing
                ) {
                    // A loop count of -1 repeats until stopped. play returns 0 on failure, which
                    // leaves playing false so a later activation retries.
                    streamId = soundPool.play(soundId, 1f, 1f, 1, -1, 1f)
                    playing = streamId != 0
                }
            }
        } else {
            if(type == typeOne) {
                playingOne = false
            } else if(type == typeTwo) {
                playingTwo = false
            } else if(type == typeThree) {
                playingThree = false
            } else if(type == typeSix) {
                playingSix = false
            } else if(type == typeFour) {
                playingFour = false
            } else if(type == typeFive) {
                // Turning type five off also clears the four flags, so turning it back on alone
                // won't ring until some type is activated again.
                enabled = false
                playingOne=false
                playingTwo=false
                playingThree=false
                playingFour=false
            }
           // The stream stops once the switch is off or none of the four flags remain, for example
           // after type one is deactivated while it was the only active type.
           if(!enabled||( !playingOne && !playingTwo && !playingThree && !playingFour)){
               playing = false
               soundPool.stop(streamId)
           }
        }
    }

    private fun onLoadComplete(
        soundPool: SoundPool,
        sampleId: Int,
        status: Int
    ) {
        if ((playingOne || playingTwo || playingThree || playingFour)
            && enabled&& !playing) {
            playing = true
            streamId = soundPool.play(soundId, 1f, 1f, 1, -1, 1f)
        }
        // The listener removes itself, so one load triggers at most one start from here.
        this.soundPool.setOnLoadCompleteListener(null)
    }
}
