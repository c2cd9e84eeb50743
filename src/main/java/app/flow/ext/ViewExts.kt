/*
 * Extensions on View that replace one or two padding sides, taking the other sides from the view's
 * current padding, and that turn clicks into a flow collected in a coroutine scope.
 */
package app.flow.ext

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.flow.getActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 设置padding常用的几个方法
 */
fun View.setPaddingBottom(bottom: Int) {
    this.setPadding(this.paddingLeft,this.paddingTop,this.paddingRight,bottom)
}

/**
 * The same value goes to left and right, while top and bottom keep their current values.
 */
fun View.setHorizontalPadding(padding: Int) {
    this.setPadding(padding, this.paddingTop, padding, this.paddingBottom)
}

fun View.setPaddingLeft(left: Int) {
    this.setPadding(left, this.paddingTop, this.paddingRight, this.paddingBottom)
}


fun View.setPaddingRight(right: Int) {
    this.setPadding(this.paddingLeft, this.paddingTop, right, this.paddingBottom)
}

fun View.setPaddingTop(top: Int) {
    this.setPadding(this.paddingLeft, top, this.paddingRight, this.paddingBottom)
}

/**
 * 防抖点击事件
 * 内部时间限制间隔1秒钟
 */
fun View.clickWithScope(
    scope: CoroutineScope = (context as? LifecycleOwner ?: getActivity(context) as? LifecycleOwner)?.lifecycleScope
        ?: GlobalScope,
    click: (view: View) -> Unit
) {
    // By default the scope is the lifecycle scope of the context, or of getActivity's result, and
    // GlobalScope if neither is a LifecycleOwner. Clicks pass through throttleFirst(1000) before
    // reaching click.
    callbackFlow {
        this@clickWithScope.setOnClickListener {
            try {
                trySend(it)
            } catch (ignore: Exception) {
            }
        }
        // When collection ends, the listener is removed so the view stops sending into the closed
        // flow.
        awaitClose { this@clickWithScope.setOnClickListener(null) }
    }.throttleFirst(1000).catch {

    }.onEach { click(it) }.launchIn(scope)
}
