/*
 * Re-requests pickup for one uid and, on success, refreshes the item at position through the
 * nullable contract.
 */
package com.garnevio.xiangyue

import app.common.user.UserManager
import com.garnevio.xiangyue.repository.source.api.ManRePickupRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.rePickupTask(uid: Long, taskId: String, position: Int) {
    val ids = mutableListOf<Long>()
    ids.add(uid)
    val request = ManRePickupRequest(ids, taskId, UserManager.getCurrentUser().uid)
    // The request runs on Dispatchers.IO; the response is handled back on the caller's context.
    val response = withContext(Dispatchers.IO) {
        rePickupResult(request)
    }
    // A nonzero dm_error is ignored without any callback.
    if (response.dm_error == 0) {
        // notify success, then show the first returned user at the same position
        contract?.onRePickupSuccess(position)
        // Null data or users, or an empty list, skips showItem.
        val data = response.data?.users?.firstOrNull()
        data?.let {
            contract?.showItem(position, data)
        }
    }
}
