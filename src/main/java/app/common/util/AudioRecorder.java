package app.common.util;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

import app.log.Logger2;

/**
 * Records one voice message at a time into a new file under the directory it is given (AMR, as
 * the chat sends it). The callback hears when the recorder is ready, so the caller starts timing.
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    /** What the recorder tells its owner; each owner takes the one it needs. */
    public interface RecorderCallback {
        /** The recorder is ready and records. */
        default void onRecordStart() {
        }

        /** The same moment, for the owners that reset their state to "recording" on it. */
        default void onRecordReset() {
        }
    }

    private final String dir;
    private MediaRecorder mediaRecorder;
    private String currentFilePath;
    private RecorderCallback callback;

    public AudioRecorder(String dir) {
        this.dir = dir;
    }

    public void setRecorderCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    /** Starts recording into a new file; a failure leaves the recorder idle. */
    public void prepareAudio() {
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, UUID.randomUUID() + ".amr");
            currentFilePath = file.getAbsolutePath();
            MediaRecorder recorder = new MediaRecorder();
            mediaRecorder = recorder;
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            recorder.start();
            if (callback != null) {
                callback.onRecordStart();
                callback.onRecordReset();
            }
        } catch (Exception e) {
            Logger2.error(TAG, "prepareAudio failed: " + e);
            release();
        }
    }

    /** The loudness now, from 1 to maxLevel; 1 while not recording. */
    public int getVoiceLevel(int maxLevel) {
        if (mediaRecorder != null) {
            try {
                // getMaxAmplitude is between 1 and 32767
                return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                Logger2.error(TAG, "getVoiceLevel: " + e);
            }
        }
        return 1;
    }

    /** Ends the recording and keeps its file. */
    public void stopRecording() {
        release();
    }

    public void stopRecord() {
        release();
    }

    /** Ends the recording and deletes its file. */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public void cancelRecord() {
        cancel();
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    public String getRecordPath() {
        return currentFilePath;
    }

    public void release() {
        MediaRecorder recorder = mediaRecorder;
        mediaRecorder = null;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet
                Logger2.error(TAG, "stop: " + e);
            }
            recorder.release();
        }
    }
}
