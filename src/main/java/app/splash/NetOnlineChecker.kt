/*
 * Watches the activity's network state from the moment it is created and calls `normal` for each
 * state that comes through, or once when the flow fails for good. A SwitchClose state is held back
 * behind a tips dialog until the user taps its cancel button. A newer state replaces that inner
 * flow, and its awaitClose then dismisses the dialog. `mDismissNetworkDialog` is the shared link
 * between the two: showNetworkDialog stores the dismiss action, and awaitClose runs it and clears
 * it.
 */
package app.splash

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import app.network.NetworkState
import app.network.observeNetworkState
import app.ui.dialog.RmTipsDialog
import com.garnevio.xiangyue.R
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.splash.NetOnlineCheckerRetryException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen

class NetOnlineChecker(private val mContext: BaseActivity, normal: () -> Unit) {

    /**
     * Null whenever no network dialog is open, so awaitClose's safe call does nothing then.
     */
    private var mDismissNetworkDialog: (() -> Unit)? = null

    init {
        // launchWhenCreated suspends the block while the lifecycle is below CREATED, and cancels
        // it when the scope ends.
        mContext.lifecycleScope.launchWhenCreated {
            NetOnlineFlow(
                mContext.observeNetworkState()
                    .flatMapLatest { state ->
                        flow {
                            if (state == NetworkState.SwitchClose) {
                                // Network is switched off: show the dialog and pass the state on once it is cancelled
                                emitAll(callbackFlow {
                                    showNetworkDialog(mContext) {
                                        // trySend does not suspend, so it works from a click
                                        // listener, and `normal` runs only after the user taps
                                        // cancel.
                                        trySend(state)
                                    }
                                    awaitClose {
                                        // Runs when flatMapLatest switches to a newer state or the
                                        // scope is cancelled, so a stale dialog does not stay on
                                        // screen.
                                        mDismissNetworkDialog?.invoke()
                                        mDismissNetworkDialog = null
                                        channel.close()
                                    }
                                })
                            } else {
                                emit(state)
                            }
                        }

                    },
            )
                .retryWhen { cause, attempt ->
                    if (cause is NetOnlineCheckerRetryException
                        && attempt < 1
                    ) {
                        // attempt starts at 0, so only the first such failure is retried, and the
                        // whole upstream is collected again after 3000 ms. A second failure has
                        // attempt 1, and since 1 < 1 is false it falls through to catch.
                        delay(3 * 1000)
                        true
                    } else {
                        false
                    }
                }
                .catch {
                    // Once retries run out, or for any other exception, startup still goes on.
                    normal()
                }
                .collect {
                    normal()
                }
        }
    }

    private inline fun showNetworkDialog(
        activity: BaseActivity,
        crossinline cancel: () -> Unit
    ) {
        val dialog = RmTipsDialog.show(
            mContext,
            "",
            activity.getString(R.string.netchecker_msg),
            null,
            activity.getString(R.string.dialog_cancel),
            {
                it.dismiss()
                cancel()
            },
            activity.getString(R.string.open_permission),
            {
                mContext.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${mContext.packageName}")
                    )
                )
                mContext.finishWithCleanup()
            })
        // With cancelling turned off, the dialog closes through one of its two buttons, or when
        // its flow is cancelled (a newer network state, or the screen's end).
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Stored before show() so that awaitClose can close the dialog even when no button is
        // tapped.
        mDismissNetworkDialog = { dialog.dismiss() }
        dialog.show()
    }
}
