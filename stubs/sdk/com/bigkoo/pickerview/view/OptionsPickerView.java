// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, which no registry serves here): the members the
// app calls. A picker is a dialog showing the app's own layout; an options picker lists its first column below it as
// rows, and tapping a row selects it (as turning the wheel would; the selection starts at the given one); a time picker's
// selection stays at the given date. returnData() hands the selection to the app's listener as the confirm button would.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<? extends List<?>> options2;
    private int selected1;
    private int selected2;
    private int selected3;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener, boolean outSideCancelable,
                             OnOptionsSelectListener listener, int selected1, int selected2, int selected3) {
        super(context, layoutRes, customListener, outSideCancelable);
        this.listener = listener;
        this.selected1 = selected1;
        this.selected2 = selected2;
        this.selected3 = selected3;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<? extends List<?>> options2) {
        this.options1 = options1;
        this.options2 = options2;
        if (options1 == null || selected1 >= options1.size()) {
            selected1 = 0;
        }
        selected2 = 0;
        showRows();
    }

    /** The first column as rows under the app's layout; the selected row is marked. */
    private void showRows() {
        if (!(content instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) content;
        LinearLayout rows = content.findViewWithTag("options");
        if (rows == null) {
            rows = new LinearLayout(content.getContext());
            rows.setOrientation(LinearLayout.VERTICAL);
            rows.setTag("options");
            parent.addView(rows);
        }
        rows.removeAllViews();
        if (options1 == null) {
            return;
        }
        for (int i = 0; i < options1.size(); i++) {
            TextView row = new TextView(content.getContext());
            row.setText(String.valueOf(options1.get(i)));
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 24, 0, 24);
            row.setTextColor(i == selected1 ? Color.BLACK : Color.GRAY);
            final int index = i;
            row.setOnClickListener(v -> {
                selected1 = index;
                showRows();
            });
            rows.addView(row);
        }
    }

    public void setTitleText(String text) {
        TextView title = content.findViewWithTag("title");
        if (title != null) {
            title.setText(text);
        }
        dialog.setTitle(text);
    }

    /** Hands the current selection to the listener, as confirming would. */
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(selected1, selected2, selected3, content);
        }
    }
}
