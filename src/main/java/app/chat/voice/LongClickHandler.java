/*
 * Starts voice recording on a long press of an AudioRecorderButton, but only while the button's
 * recordEnabled flag is set. It sets the button's too-short flag to true and asks the button's
 * recorder to prepare audio.
 */
package app.chat.voice;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.imbizcomponent.view.AudioRecorderButton;

/**
 * 类描述：长按
 *
 */
public class LongClickHandler implements View.OnLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AudioRecorderButton button;

    /**
     * 构造方法
     *
     * @param button 录音录音按钮控件
     */
    public LongClickHandler(AudioRecorderButton button) {
        this.button = button;
    }

    /**
     * 长按事件
     *
     * @param v view
     * @return 是否消费长按事件  true 消费   false:不消费
     */
    @Override
    public boolean onLongClick(View v) {
        // When a Robust patch is installed for this method, the patch's boolean result is returned
        // and the body below is skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 848, new Class[]{View.class}, Boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        //按住说话
        if (button.recordEnabled) {
            AudioRecorderButton.setRecordTooShort(button, true);
            AudioRecorderButton.getAudioRecorder(button).prepareAudio();
        }
        // Returning false leaves the long press unconsumed, even when recording was prepared, so
        // the view may still run its own long-press handling.
        return false;
    }
}
