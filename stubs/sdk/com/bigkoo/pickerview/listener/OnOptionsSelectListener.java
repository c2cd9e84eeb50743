// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, which no registry serves here): the members the
// app calls. A picker is a dialog showing the app's own layout; its selection stays at the first item (options) or the
// given date (time), and returnData() hands that selection to the app's listener as the confirm button would.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
