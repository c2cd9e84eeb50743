/*
 * Reports empty to the host whenever msgAdapter has one item or fewer.
 */
package app.dalmelia.chat.fragment

import app.im.paging.DataChangeObserver

class SingleChildStateUpdater(private val host: UnRepeatListFragment) : DataChangeObserver() {
    override fun refresh() = host.onEmptyChanged(host.msgAdapter.itemCount <= 1)
}
