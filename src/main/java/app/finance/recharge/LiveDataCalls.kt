package app.finance.recharge

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

// The recharge dialog and its view model call androidx's LiveData by these names: a(value) sets
// the value, b(value) / send / post post it, a(owner, observer) observes.

internal fun <T> MutableLiveData<T>.a(value: T?) = setValue(value)

internal fun <T> MutableLiveData<T>.b(value: T?) = postValue(value)

internal fun <T> MutableLiveData<T>.send(value: T?) = postValue(value)

internal fun <T> MutableLiveData<T>.post(value: T?) = postValue(value)

internal fun <T> LiveData<T>.a(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)
