package com.garnevio.xiangyue.commoncomponent.user.ext

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable

/** The taps on this view, for the screen to act on. */
fun View.bindUIEvents(): Observable<Unit> = clicks()
