/*
 * Applies recording state changes on the Looper of the thread that creates this Handler, driven by
 * three message codes. 272 opens the dialog, sets recording on and cancel off, and starts the
 * button's runnable on a new thread. 273 refreshes the volume image and ends the recording once
 * the time reaches 60. 274 closes the dialog.
 */
package app.chat.voice;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.imbizcomponent.view.AudioRecorderButton;

/**
 * 类描述：Handler
 */
public class RecordMessageHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AudioRecorderButton button;

    public RecordMessageHandler(AudioRecorderButton button) {
        this.button = button;
    }

    @Override
    public void handleMessage(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 850, new Class[]{Message.class}, Void.class).isSupported) {
            return;
        }
        switch (message.what) {
            case 272://開始錄音
                AudioRecorderButton.getRecordDialog(button).show();
                AudioRecorderButton.setRecording(button, true);
                AudioRecorderButton.setWantCancel(button, false);
                // Both flags are set before the thread starts, so a runnable that reads them sees
                // recording true and cancel false.
                new Thread(AudioRecorderButton.getResetRunnable(button)).start();
                break;
            case 273://正在錄音
                if (!AudioRecorderButton.isWantCancel(button)){
                    //沒有想要取消，顯示正在錄音狀態
                    AudioRecorderButton.getRecordDialog(button).setVolumeLevel(AudioRecorderButton.getAudioRecorder(button).getVoiceLevel(7));
                }
                // The limit check runs on every 273 message, even while cancel is wanted. At the
                // limit the handler shows the too-long hint and releases the recorder. If a finish
                // listener is set, it reports the time and file path to it, passing an empty
                // string when there is no path. It then resets the button.
                if (AudioRecorderButton.getRecordTime(button) >= 60){
                    //超過規定時間，結束錄音
                    AudioRecorderButton.getRecordDialog(button).showTooLong();
                    // Delaying 274 keeps the too-long hint on screen for 1300 ms before the dialog
                    // closes.
                    AudioRecorderButton.getHandler(button).sendEmptyMessageDelayed(274,1300);
                    AudioRecorderButton.getAudioRecorder(button).release();
                    if(null != AudioRecorderButton.getAudioFinishListener(button)){
                        //发送录音
                        String filePath = AudioRecorderButton.getAudioRecorder(button).getCurrentFilePath();
                        if (!TextUtils.isEmpty(filePath)) {
                            //回调录音对象
                            AudioRecorderButton.getAudioFinishListener(button).onFinish(AudioRecorderButton.getRecordTime(button), filePath);
                        }else{
                            AudioRecorderButton.getAudioFinishListener(button).onFinish(AudioRecorderButton.getRecordTime(button), "");
                        }
                    }
                    AudioRecorderButton.callResetState(button);
                }
                break;
            case 274://取消對話框
                if(AudioRecorderButton.getRecordDialog(button)!=null){
                    AudioRecorderButton.getRecordDialog(button).dismiss();
                }
                break;
            default:
                break;
        }
    }
}
