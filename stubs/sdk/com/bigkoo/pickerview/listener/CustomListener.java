// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, which no registry serves here): the members the
// app calls. A picker is a dialog showing the app's own layout; its selection stays at the first item (options) or the
// given date (time), and returnData() hands that selection to the app's listener as the confirm button would.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Lets the app set up its own picker layout (title, buttons) once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
