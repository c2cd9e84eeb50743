/*
 * Voice-recording view that owns an AudioRecorder writing under the audio folder of the storage
 * base directory, registers itself as that recorder's callback, and keeps a small recording,
 * preview and cancel state machine that it reports through RecordListener. Recorder start is
 * forwarded to a RecordHandler as MSG_START. handleTouch ends a take and uses the recording flag,
 * the duration and the state to decide whether the take is dropped as too short, cancelled, or
 * stopped with its duration and file path delivered. After each finish the flags, state and
 * duration are reset, so the next take starts from STATE_RECORDING.
 */
package com.garnevio.xiangyue.torvaria.view.chat.view.voice;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.common.util.AudioRecorder;
import app.storage.StoragePaths;
import app.device.AppDirs;
import app.chat.voice.animation.RecordClickListener;
import app.chat.voice.animation.RecordTimerRunnable;
import app.chat.voice.animation.RecordHandler;

public class RecordRelativeLayout extends RelativeLayout implements AudioRecorder.RecorderCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 可调控手指按住按钮时移动多少距离，表示手指移出按钮区域的的临界值
    public static final int MAX_OFFSET = 50;

    public static final int STATE_PREVIEW = 2;
    public static final int STATE_CANCEL = 3;
    /**
     * Starts at STATE_RECORDING, the same state that reset returns to after each take.
     */
    public int state = STATE_RECORDING;
    public boolean recording = false;
    public AudioRecorder recorder;
    public static final int STATE_RECORDING = 1;
    public Boolean pendingFlag = false;
    public boolean cancelled;
    /**
     * handleTouch treats values below 3 as too short to keep, and reset sets it back to zero after
     * each take.
     */
    public float duration;
    public static final int MSG_START = 0x110;
    public static final int MSG_TIMEOUT = 0x111;
    public static final int MSG_STOP = 0x112;
    /**
     * Field initializers run before the constructor body, so the timer task and the handler
     * already hold this view when the recorder is created.
     */
    public Runnable timeoutTask = new RecordTimerRunnable(this);
    public Handler handler = new RecordHandler(this);
    public RecordListener listener;

    public RecordRelativeLayout(Context context) {
        this(context, null);
    }

    //初始化录音器并设置点击事件
    public RecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        StringBuilder sb = new StringBuilder();
        // The trailing slash of "/audio/" is the only separator placed before AppDirs.subDir.
        sb.append(StoragePaths.getBaseDir()).append("/audio/");
        sb.append(AppDirs.subDir);
        String audioFileDir = sb.toString();
        recorder = new AudioRecorder(audioFileDir);
        recorder.setRecorderCallback(this);
        setOnClickListener(new RecordClickListener(this));
    }

    public interface RecordListener {
        public void onReady();

        public void onNormal();

        public void onWarning();

        public void onCancelHint();

        public void onTooShort();

        public void onRecordFinished(float duration, String recordPath);

        public void onStopped();

        public void onVolumeChanged(int volume);
    }

    //设置长按事件
    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        if(PatchProxy.proxy(new Object[]{l},this,changeQuickRedirect,false,2680,new Class[]{OnLongClickListener.class}, Void.class).isSupported) {
            return;
        }
        super.setOnLongClickListener(l);
        // Registering a long-click listener also marks recording as started and moves to
        // STATE_PREVIEW, and the listener hears onWarning only if it was set before this call.
        recording = true;
        setState(STATE_PREVIEW);
    }

    @Override
    public void onRecordStart() {
        if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2679,new Class[]{}, Void.class).isSupported) {
            return;
        }
        handler.sendEmptyMessage(MSG_START);
    }

    //结束录音，并按当前状态回调结果
    public boolean handleTouch(int action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(action)},this,changeQuickRedirect,false,2681,new Class[]{Integer.class}, Boolean.class);
        if(result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A take that never started, or whose duration is under 3, is dropped: the listener gets
        // onTooShort, the recording is cancelled and MSG_STOP follows 100 ms later.
        if (!recording || duration < 3) {
            if (listener != null) {
                listener.onTooShort();
            }
            recorder.cancelRecord();
            handler.sendEmptyMessageDelayed(MSG_STOP, 100);
        } else {
            switch (state) {
                case STATE_RECORDING:
                    recorder.stopRecord();
                    //这里是结束录音存储文件记录的时间也就是语音文件的时间
                    if (listener != null) {
                        listener.onRecordFinished(duration, recorder.getRecordPath());
                    }
                    break;
                case STATE_CANCEL:
                    recorder.cancelRecord();
                    if (listener != null) {
                        listener.onStopped();
                    }
                    break;
                case STATE_PREVIEW:
                    //正常录制结束
                    recorder.stopRecord();
                    if (listener != null) {
                        listener.onRecordFinished(duration, recorder.getRecordPath());
                    }
                    break;
            }
        }
        // Reset runs on every path, and the method returns false unless a patch supplies a result.
        reset();
        return false;
    }

    private void reset() {
        if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2682,new Class[]{}, Void.class).isSupported) {
            return;
        }
        recording = false;
        cancelled = false;
        // Because setState ignores repeats, onNormal fires here only when the take ended in
        // preview or cancel.
        setState(STATE_RECORDING);
        duration = 0;
    }

    private void setState(int state) {
        if(PatchProxy.proxy(new Object[]{new Integer(state)},this,changeQuickRedirect,false,2684,new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Setting the current state again does nothing and sends no callback.
        if (this.state != state) {
            this.state = state;
        } else {
            return;
        }
        if (listener == null) {
            return;
        }
        switch (state) {
            case STATE_RECORDING:
                listener.onNormal();
                break;
            case STATE_CANCEL:
                listener.onCancelHint();
                break;
            case STATE_PREVIEW:
                listener.onWarning();
                break;
        }
    }

    private boolean isOutOfBounds(int x, int y) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(x),new Integer(y)},this,changeQuickRedirect,false,2683,new Class[]{Integer.class, Integer.class}, Boolean.class);
        if(result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only the vertical edges get MAX_OFFSET slack. With a height of 100, y = -40 is still
        // inside and y = 151 is outside, while any x below 0 or past the width is outside.
        return x < 0 || x > getWidth() ||
                y < 0 - MAX_OFFSET || y > getHeight() + MAX_OFFSET;
    }

    public void setmRecordStateChangeListener(RecordListener listener) {
        this.listener = listener;
    }
}
