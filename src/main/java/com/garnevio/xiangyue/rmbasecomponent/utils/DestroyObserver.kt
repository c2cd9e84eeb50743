package com.garnevio.xiangyue.rmbasecomponent.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Runs onDestroy once when the lifecycle it is bound to is destroyed, then lets go of it. */
abstract class DestroyObserver : LifecycleEventObserver {
    private var lifecycle: Lifecycle? = null

    fun bind(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    /** The same as [bind]. */
    fun observe(lifecycle: Lifecycle) = bind(lifecycle)

    abstract fun onDestroy()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            lifecycle?.removeObserver(this)
            lifecycle = null
            onDestroy()
        }
    }
}
