/*
 * Press-and-hold voice recording button that drives an AudioRecorder and a RecordDialog from touch
 * events. Touching down marks a take as recording. Moving switches between the recording and
 * want-cancel states depending on whether the finger has left the button. Lifting either hands the
 * recorder's file and length to the AudioFinishListener, cancels the take, or just ends it. The
 * long-click handler, loop runnable and message handler built in the constructor share the
 * button's fields through the static accessors at the end. The recorder reports resets back
 * through onRecordReset. The core methods first ask Robust's PatchProxy whether an installed patch
 * replaces them.
 */
package com.garnevio.xiangyue.imbizcomponent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.imbizcomponent.R;

import app.chat.voice.LongClickHandler;
import app.chat.voice.RecordDialog;
import app.chat.voice.RecordLoopRunnable;
import app.chat.voice.RecordMessageHandler;
import app.common.util.AudioRecorder;
import app.device.AppDirs;
import app.storage.StoragePaths;

@SuppressLint({"AppCompatCustomView"})
public class AudioRecorderButton extends Button implements AudioRecorder.RecorderCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    // The margin isOutsideButton allows above and below the button, although that check writes 50
    // as a literal.
    public static final int CANCEL_SLOP = 50;
    // Codes for messages to the record handler; onRecordReset and onTouchEvent send them as the
    // literals 272 and 274.
    public static final int MSG_PROGRESS = 273;
    public static final int MSG_RESET = 272;
    public static final int MSG_RESET_DELAYED = 274;
    // Values of currentState; setState and onTouchEvent use them as the literals 1, 2 and 3.
    public static final int STATE_NORMAL = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_WANT_CANCEL = 3;
    public AudioFinishListener audioFinishListener;
    public AudioRecorder audioRecorder;
    public int currentState;
    public Handler handler;
    public boolean isRecording;
    // Seconds summed by addRecordTime during a take. On release it is compared with 1 s and passed
    // to the listener.
    public float recordTime;
    public RecordDialog recordDialog;
    public boolean recordEnabled;
    public boolean recordTooShort;
    public Runnable resetRunnable;
    public boolean wantCancel;

    public interface AudioFinishListener {
        void onRecordFinished(float seconds, String filePath);

        /** onRecordFinished as the record handler calls it when the 60 s limit ends a take. */
        default void onFinish(float seconds, String filePath) {
            onRecordFinished(seconds, filePath);
        }
    }

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    // The finger counts as outside when it leaves the button sideways or moves more than 50px above or below it.
    private boolean isOutsideButton(int x, int y) {
        Object[] args = {Integer.valueOf(x), Integer.valueOf(y)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When an installed patch covers this method, isSupported is true and the patch's result
        // is returned in place of the body below. Otherwise the original logic runs.
        PatchProxyResult proxy = PatchProxy.proxy(args, this, redirect, false, 855, new Class[]{Integer.class, Integer.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Example with a 100px-tall button: y = -60 or y = 151 is outside, while y = 150 is still
        // inside. x counts as inside from 0 to the width, inclusive.
        return x < 0 || x > getWidth() || y < -50 || y > getHeight() + 50;
    }

    // Clears the take's flags and time and returns the label to normal, without touching the
    // recorder or the dialog.
    private void resetState() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(args, this, redirect, false, 854, new Class[0], Void.class).isSupported) {
            this.isRecording = false;
            this.recordTooShort = false;
            setState(1);
            this.recordTime = 0.0f;
        }
    }

    private void setState(int state) {
        Object[] args = {Integer.valueOf(state)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Nothing happens when the state is unchanged, so repeated move events on the same side of
        // the edge do no label or dialog work. Because currentState starts at 1, the first
        // setState(1) does nothing.
        if (!PatchProxy.proxy(args, this, redirect, false, 856, new Class[]{Integer.class}, Void.class).isSupported && this.currentState != state) {
            this.currentState = state;
            if (state != 1) {
                if (state != 2) {
                    // After construction wantCancel is written only here and by setWantCancel, so
                    // moving back to state 2 leaves it true.
                    if (state == 3) {
                        this.wantCancel = true;
                        setText(R.string.str_recorder_want_cancel);
                        this.recordDialog.showReleaseToCancel();
                        return;
                    }
                    return;
                }
                setText(R.string.str_recorder_recording);
                // The cancel hint shows only during an active take. A switch to state 2 with
                // isRecording false only changes the label.
                if (this.isRecording) {
                    this.recordDialog.showCancelHint();
                    return;
                }
                return;
            }
            setText(R.string.str_recorder_normal);
        }
    }

    // Ends a take for the release paths in onTouchEvent. It resets flags, time and label as
    // resetState does, then stops the recorder and dismisses the dialog if there is one.
    public void finishRecording() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(args, this, redirect, false, 853, new Class[0], Void.class).isSupported) {
            this.isRecording = false;
            this.recordTooShort = false;
            setState(1);
            this.recordTime = 0.0f;
            this.audioRecorder.stopRecording();
            RecordDialog dialog = this.recordDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onRecordReset() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(args, this, redirect, false, 851, new Class[0], Void.class).isSupported) {
            // Hands the reset to the record handler as MSG_RESET (272) instead of resetting here,
            // so it runs as a message on that handler's looper.
            this.handler.sendEmptyMessage(272);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] args = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(args, this, redirect, false, 852, new Class[]{MotionEvent.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // getAction gives 0 for down, 1 for up and 2 for move. Any other value only reaches the
        // superclass call at the end.
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        if (action != 0) {
            if (action != 1) {
                // Move events count only during a take. Outside the button the state becomes
                // want-cancel, and back inside it returns to recording.
                if (action == 2 && this.isRecording) {
                    if (isOutsideButton(x, y)) {
                        setState(3);
                    } else {
                        setState(2);
                    }
                }
            } else if (!this.recordTooShort) {
                finishRecording();
                return super.onTouchEvent(motionEvent);
            } else if (!this.isRecording || this.recordTime < 1.0f) {
                // Recordings shorter than a second are discarded.
                this.recordDialog.showTooShort();
                this.audioRecorder.cancel();
                // Example: released with isRecording true and recordTime 0.6, the dialog shows too
                // short, the take is cancelled, MSG_RESET_DELAYED (274) is queued for 1300 ms
                // later, and the fields reset now. At 1.0 the state checks below run instead.
                this.handler.sendEmptyMessageDelayed(274, 1300);
                resetState();
            } else if (this.currentState == 2) {
                this.audioRecorder.stopRecording();
                AudioFinishListener listener = this.audioFinishListener;
                if (listener != null) {
                    listener.onRecordFinished(this.recordTime, this.audioRecorder.getCurrentFilePath());
                }
                finishRecording();
            } else if (this.currentState == 3) {
                this.audioRecorder.cancel();
                finishRecording();
            }
        } else {
            // isRecording is set before setState(2) so that the dialog's cancel hint shows.
            this.isRecording = true;
            setState(2);
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setAudioFinishRecorderListener(AudioFinishListener audioFinishListener) {
        this.audioFinishListener = audioFinishListener;
    }

    public AudioRecorderButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.recordEnabled = true;
        this.wantCancel = false;
        this.isRecording = false;
        this.recordTooShort = false;
        // No label is set here; the first setText happens on the first change of state.
        this.currentState = 1;
        this.resetRunnable = new RecordLoopRunnable(this);
        this.handler = new RecordMessageHandler(this);
        this.recordDialog = new RecordDialog(getContext());
        // The recorder writes its files under the storage root, in audio/ followed by
        // AppDirs.subDir.
        String path = StoragePaths.getRootPath() + "/audio/" + AppDirs.subDir;
        AudioRecorder recorder = new AudioRecorder(path);
        this.audioRecorder = recorder;
        // Registering this button as the recorder's callback is how onRecordReset gets called.
        recorder.setRecorderCallback(this);
        setOnLongClickListener(new LongClickHandler(this));
    }

    // The state that the long-click handler, the record loop and the record handler (app.chat.voice) read and write.
    public static void setRecordTooShort(AudioRecorderButton button, boolean tooShort) {
        button.recordTooShort = tooShort;
    }

    public static AudioRecorder getAudioRecorder(AudioRecorderButton button) {
        return button.audioRecorder;
    }

    public static boolean isRecording(AudioRecorderButton button) {
        return button.isRecording;
    }

    public static void setRecording(AudioRecorderButton button, boolean recording) {
        button.isRecording = recording;
    }

    public static boolean isWantCancel(AudioRecorderButton button) {
        return button.wantCancel;
    }

    public static void setWantCancel(AudioRecorderButton button, boolean wantCancel) {
        button.wantCancel = wantCancel;
    }

    public static void addRecordTime(AudioRecorderButton button, double seconds) {
        // Adds the seconds, narrowed to float, to the running total that the release check
        // compares with 1 s.
        button.recordTime += (float) seconds;
    }

    public static float getRecordTime(AudioRecorderButton button) {
        return button.recordTime;
    }

    public static Handler getHandler(AudioRecorderButton button) {
        return button.handler;
    }

    public static RecordDialog getRecordDialog(AudioRecorderButton button) {
        return button.recordDialog;
    }

    public static Runnable getResetRunnable(AudioRecorderButton button) {
        return button.resetRunnable;
    }

    public static AudioFinishListener getAudioFinishListener(AudioRecorderButton button) {
        return button.audioFinishListener;
    }

    public static void callResetState(AudioRecorderButton button) {
        button.resetState();
    }
}
