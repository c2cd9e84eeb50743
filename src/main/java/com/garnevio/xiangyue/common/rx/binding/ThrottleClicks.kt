package com.garnevio.xiangyue.common.rx.binding

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/** The view's clicks, a second tap within half a second dropped (so one tap starts one action). */
fun View.throttleClicks(): Observable<Unit> = clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
