/*
 * Process-wide mutable map from string keys to views, starting as an ArrayMap.
 */
package app.im.chat.holder

import android.view.View
import androidx.collection.ArrayMap as b_2

object ViewRegistry {
	var viewMap: MutableMap<String, View> = b_2()
		set(viewMap) {
			field = viewMap
		}
}
