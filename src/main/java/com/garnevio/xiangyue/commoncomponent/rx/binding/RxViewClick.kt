package com.garnevio.xiangyue.commoncomponent.rx.binding

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable

/** The clicks of a view as an Observable, for the callers that name the view as an argument. */
object RxViewClick {
    @JvmStatic
    fun clicks(view: View): Observable<Unit> = view.clicks()
}
