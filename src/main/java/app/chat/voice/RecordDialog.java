/*
 * Shows the floating recording dialog and swaps its image and label for each recording state:
 * volume level, swipe-up hint, release-to-cancel, too short, too long and send failed. show must
 * run first, because it builds the Dialog and binds icon, voiceView and label. Every other state
 * method first checks that the dialog exists and is showing, and otherwise does nothing. dismiss
 * closes the dialog and clears the reference, so later state calls are ignored until show runs
 * again. Each method first lets PatchProxy run an installed Robust patch in place of its body.
 */
package app.chat.voice;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.imbizcomponent.R;

/**
 * 类描述：录音dialog
 */
public class RecordDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null before the first show and after dismiss; the state methods use it to decide whether the
     * bound views may be touched.
     */
    public Dialog dialog;
    /**
     * These view fields are bound by show from the inflated layout and are null until show has run
     * once.
     */
    public ImageView voiceView;
    public ImageView icon;
    public TextView label;
    /**
     * Used to build the Dialog, to inflate its layout and to resolve volume drawables by name.
     */
    public Context context;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public RecordDialog(Context context) {
        this.context = context;
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 863, new Class[0], Void.class).isSupported) {
            return;
        }
        // A dialog that exists but is no longer showing is neither dismissed nor cleared here, so
        // the reference stays until the next show replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 显示取消提示
     */
    public void showCancelHint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 858, new Class[0], Void.class).isSupported) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            // Each state method leaves exactly one of icon and voiceView visible; here voiceView
            // shows the recorder image and the label carries the swipe-up hint.
            icon.setVisibility(View.GONE);
            voiceView.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
            voiceView.setImageResource(R.drawable.ic_recorder);
            label.setText("手指上划，取消发送");
        }
    }

    /**
     *  展示发送失败Dialog
     */
    public void showSendFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 862, new Class[0], Void.class).isSupported) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            icon.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            label.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_voice_send_fail);
            label.setText("消息发送失败");
        }
    }

    /**
     * 展示dialog
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 857, new Class[0], Void.class).isSupported) {
            return;
        }
        // Each call builds a new Dialog and rebinds the views. A dialog that is still showing
        // from an earlier call is closed before its reference is replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.Theme_AudioDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recorder, null);
        dialog.setContentView(view);
        // These three fields must be rebound on every show, because each show inflates a fresh
        // view tree and the old references would point at the previous dialog's views.
        icon = view.findViewById(R.id.id_recorder_dialog_icon);
        voiceView = view.findViewById(R.id.id_recorder_dialog_voice);
        label = view.findViewById(R.id.id_recorder_dialog_label);
        dialog.show();
    }

    /**
     * 展示说话时间过长提示
     */
    public void showTooLong() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 861, new Class[0], Void.class).isSupported) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            icon.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            label.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_voice_to_short);
            label.setText("说话时间过长");
        }
    }

    /**
     * 展示说话时间过短提示
     */
    public void showTooShort() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 860, new Class[0], Void.class).isSupported) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            icon.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            label.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_voice_to_short);
            label.setText("说话时间过短");
        }
    }

    /**
     * 展示取消发送提示
     */
    public void showReleaseToCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 859, new Class[0], Void.class).isSupported) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            icon.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            label.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_cancel_video);
            label.setText("松开手指，取消发送");

        }
    }

    /**
     * set Dialog Voice level
     *
     * @param level 等级
     */
    public void setVolumeLevel(int level) {
        if (PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 864, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            voiceView.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            // The drawable is looked up by name: level 3 resolves ic_voice_3 in this package.
            // getIdentifier returns 0 when no drawable has that name.
            int resId = context.getResources().getIdentifier("ic_voice_" + level, "drawable", context.getPackageName());
            voiceView.setImageResource(resId);
        }
    }
}
