// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, which no registry serves here): the members the
// app calls. A picker is a dialog showing the app's own layout; its selection stays at the first item (options) or the
// given date (time), and returnData() hands that selection to the app's listener as the confirm button would.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private Calendar date;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener, boolean outSideCancelable,
                          OnTimeSelectListener listener, Calendar date) {
        super(context, layoutRes, customListener, outSideCancelable);
        this.listener = listener;
        this.date = date == null ? Calendar.getInstance() : date;
    }

    public void setDate(Calendar date) {
        if (date != null) {
            this.date = date;
        }
    }

    /** Hands the current date to the listener, as confirming would. */
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(date.getTime(), content);
        }
    }
}
