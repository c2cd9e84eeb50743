/*
 * Sends a say-hello request for a user off the main thread, and publishes that uid through
 * sayHelloUid when the request succeeds.
 */
package com.garnevio.xiangyue.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import org.koin.java.KoinJavaComponent.inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel : GSBaseViewModel() {

    private val userApi: GSUserApi by inject(GSUserApi::class.java)

    private val _sayHelloUid = MutableLiveData<String>()
    val sayHelloUid: LiveData<String> = _sayHelloUid

    fun sayHello(uid: String?) {
        // A null or empty uid makes no request.
        if (uid.isNullOrEmpty()) return
        launch(
            {
                // The API call runs on the IO dispatcher, and execution resumes here with its
                // result.
                val result = withContext(Dispatchers.IO) {
                    userApi.sayHello(uid)
                }
                // Publish the uid only when the request succeeded
                if (result.isSuccess()) {
                    _sayHelloUid.postValue(uid)
                }
            },
            {
                // Errors are only printed, and sayHelloUid stays unchanged.
                it.printStackTrace()
            }
        )
    }

}
