/*
 * Counts recording time in a loop that blocks its thread. Every 100 ms while the button reports it
 * is recording, it adds 0.1 to the button's record time and, unless cancel is wanted, sends
 * message 273 to the button's handler. The loop ends only when the recording flag is cleared
 * elsewhere.
 */
package app.chat.voice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.imbizcomponent.view.AudioRecorderButton;

/**
 * 类描述：获取录音时间
 */
public class RecordLoopRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AudioRecorderButton button;

    /**
     * 构造函数
     */
    public RecordLoopRunnable(AudioRecorderButton button) {
        this.button = button;
    }

    /**
     * 录音计时逻辑
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 849, new Class[0], Void.class).isSupported) {
            return;
        }
        while (AudioRecorderButton.isRecording(button)) {
            try {
                // 延迟100ms
                Thread.sleep(100);
                // Time grows by a fixed 0.1 per tick rather than by measured elapsed time. It
                // takes roughly 600 ticks to reach the 60 that RecordMessageHandler treats as too
                // long.
                AudioRecorderButton.addRecordTime(button, 0.1);
                if (!AudioRecorderButton.isWantCancel(button)) {
                    AudioRecorderButton.getHandler(button).sendEmptyMessage(273);
                }
            } catch (InterruptedException e) {
                // An interrupt does not end the loop; only the recording flag does.
                e.printStackTrace();
            }
        }
    }
}
