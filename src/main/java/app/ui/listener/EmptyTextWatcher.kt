package app.ui.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * No-op base, so subclasses override only the callbacks they need.
 */
open class EmptyTextWatcher : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, i1: Int, i2: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {

    }

}
