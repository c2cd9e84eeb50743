/*
 * Adds an RxJava operator that drops items of a given class from an Observable. Both functions are
 * routed through PatchProxy.proxy before their default logic runs.
 */
package app.scheduler

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.annotations.SchedulerSupport

// hook through which a hotfix patch redirects calls
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Example: on a stream of 1, "a", 2, excludeType(String::class.java) emits 1 and 2.
 */
@Suppress("UNCHECKED_CAST")
@SchedulerSupport(value = SchedulerSupport.NONE)
@CheckReturnValue
fun <T : Any, U> Observable<T>.excludeType(clazz: Class<U>): Observable<T> {
    // true marks a static call, so the receiver goes in as the first argument.
    val result: PatchProxyResult = PatchProxy.proxy(
        arrayOf(this, clazz),
        null,
        changeQuickRedirect,
        true,
        6994,
        arrayOf(
            Observable::class.java,
            Class::class.java,
        ),
        Observable::class.java,
    )
    if (result.isSupported) {
        return result.result as Observable<T>
    }
    // drops every item that is an instance of clazz
    return filter { t: T -> isNotInstance(clazz, t) }
}

fun isNotInstance(clazz: Class<*>, value: Any): Boolean {
    val result: PatchProxyResult = PatchProxy.proxy(
        arrayOf(clazz, value),
        null,
        changeQuickRedirect,
        true,
        6995,
        arrayOf(
            Class::class.java,
            Any::class.java,
        ),
        Boolean::class.javaObjectType,
    )
    if (result.isSupported) {
        return result.result as Boolean
    }
    // isInstance matches subclasses too, so excluding Number also drops Int items.
    return !clazz.isInstance(value)
}
