/*
 * Passes each selected position from the IntegralDialogHost listener straight to
 * MyIntegralActivity.chooseItemAt for the wrapped activity, without checking it.
 */
package app.constants

import app.finance.adapter.IntegralDialogHost
import com.garnevio.xiangyue.finance.MyIntegralActivity

/**
 * Forwards item selections to MyIntegralActivity.
 */
class IntegralActivityCallback(private val activity: MyIntegralActivity) : 
    IntegralDialogHost.IntegralListener {

    override fun onItemSelected(position: Int) {
        MyIntegralActivity.chooseItemAt(activity, position)
    }
}
