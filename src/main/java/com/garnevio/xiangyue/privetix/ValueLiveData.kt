package com.garnevio.xiangyue.privetix

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData under the hall's names: a(value) sets it (on the main thread), a() reads it. */
class ValueLiveData<T> : MutableLiveData<T>() {
    fun a(value: T) = setValue(value)

    fun a(): T? = getValue()
}
