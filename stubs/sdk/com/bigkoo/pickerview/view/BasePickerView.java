// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, which no registry serves here): the members the
// app calls. A picker is a dialog showing the app's own layout; its selection stays at the first item (options) or the
// given date (time), and returnData() hands that selection to the app's listener as the confirm button would.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;

public class BasePickerView {
    protected final Dialog dialog;
    protected final View content;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean outSideCancelable) {
        dialog = new Dialog(context);
        content = layoutRes == 0 ? new FrameLayout(context) : LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        if (customListener != null) {
            customListener.customLayout(content);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
