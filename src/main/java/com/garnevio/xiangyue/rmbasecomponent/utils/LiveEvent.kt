package com.garnevio.xiangyue.rmbasecomponent.utils

/** A value that is handed to an observer once (a toast, a jump): the app's EventLiveData. */
typealias LiveEvent<T> = app.device.EventLiveData<T>
