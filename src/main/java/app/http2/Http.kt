/*
 * Turns a request-params object into a GET, form POST or file upload and sends the parsed reply to
 * a typed callback. Each call builds a RequestConfig, then a request from the builder for that
 * method, then hands it to IKNetworkManager with an adapter that parses the reply into the target
 * type. The target type is an explicit Class, an explicit Type, or inferred from the callback's
 * generic superclass, and every variant ends in the matching WithType method.
 */
package app.http2

import app.http.body.UrlRequestParams
import app.network.callback.ProgressCallback
import app.network.callback.ResultCallback
import app.network.request.FileRequestBuilder
import app.network.request.FormRequestBuilder
import app.network.request.PlainRequestBuilder
import app.network.request.RequestConfig
import app.json.JsonUtil
import com.google.gson.Gson
import com.google.gson.internal.GsonTypes
import kotlin.jvm.JvmStatic
import tech.fenmeria.network.IKNetworkManager
import tech.fenmeria.nvwahttp.base.error.BadRequestException
import java.lang.reflect.Type

object Http {

    const val TAG = "NvwaHttp"

    /**
     * The three response adapters in this package read this field, so every reply is parsed with
     * the same Gson from JsonUtil.
     */
    @JvmField
    val gson: Gson = JsonUtil.getGson();

    @JvmStatic
    fun <E : Any?> getWithInferredType(
        rqParams: Any,
        callback: app.network.callback.ResultCallback<E>
    ) {
        val className = callback::class.java
        // Resolves the type arguments that the callback's concrete class supplies to
        // ResultCallback, so an anonymous object : ResultCallback<User> yields User; an empty
        // result is handled below.
        val types = GsonTypes.getActualTypeArguments(className, className, ResultCallback::class.java)
        if (types.isEmpty()) {
            val msg = "无法从${className}中解析泛型参数"
            // The callback is told of the failure and the exception is still thrown, so callers
            // get both, and no request is sent.
            callback.onError(-1, msg, null)
            throw RuntimeException(msg)
        }
        // Only the first type argument is used as the parse target.
        val type = types[0]
        getWithType(rqParams, type, callback)
    }

    @JvmStatic
    fun <E : Any?> postWithInferredType(
        rqParams: Any,
        callback: app.network.callback.ResultCallback<E>
    ) {
        val className = callback::class.java
        val types = GsonTypes.getActualTypeArguments(className, className, ResultCallback::class.java)
        if (types.isEmpty()) {
            val msg = "无法从${className}中解析泛型参数"
            callback.onError(-1, msg, null)
            throw RuntimeException(msg)
        }
        val type = types[0]
        postWithType(rqParams, type, callback)
    }

    @JvmStatic
    fun <E> getWithClass(
        rqParams: Any,
        clazz: Class<E>,
        callback: app.network.callback.ResultCallback<E>
    ) {
        // A Class is itself a Type, so this only forwards to getWithType.
        getWithType(rqParams, clazz, callback)
    }

    @JvmStatic
    fun <E> postWithClass(
        rqParams: Any,
        clazz: Class<E>,
        callback: app.network.callback.ResultCallback<E>
    ) {
        postWithType(rqParams, clazz, callback)
    }

    @JvmStatic
    fun <E> getWithType(
        rqParams: Any,
        type: Type,
        callback: app.network.callback.ResultCallback<E>
    ) {
        // A BadRequestException while reading the params is reported as code -470 with its
        // message, or an empty string if that is null, and nothing is sent; any other exception
        // propagates.
        val baseConfig = try {
            RequestConfig.fromRequest(rqParams)
        } catch (e: BadRequestException) {
            e.printStackTrace()
            callback.onError(-470, e.message ?: "", null)
            return
        }
        // A GET has no body, so its fields go into the URL; POST below sends them in the body.
        val getRequest = PlainRequestBuilder().buildRequest(rqParams, baseConfig)
        // GET replies go through GsonResponseCallbackAlt, which also gets the built request for
        // the converter.
        IKNetworkManager.getInstance().get(getRequest, GsonResponseCallbackAlt(callback, type, getRequest))
    }

    @JvmStatic
    fun <E> postWithType(
        rqParams: Any,
        type: Type,
        callback: app.network.callback.ResultCallback<E>
    ) {
        val baseConfig = try {
            RequestConfig.fromRequest(rqParams)
        } catch (e: BadRequestException) {
            e.printStackTrace()
            callback.onError(-470, e.message ?: "", null)
            return
        }
        // POST sends the fields as a form body, and its replies go through GsonResponseCallback.
        val postRequest = FormRequestBuilder().buildRequest(rqParams, baseConfig)
        IKNetworkManager.getInstance().post(postRequest, GsonResponseCallback(callback, type, postRequest))
    }

    @JvmStatic
    fun <E> uploadWithInferredType(
        rqParams: Any,
        callback: app.network.callback.ProgressCallback<E>
    ) {
        val className = callback::class.java
        val types = GsonTypes.getActualTypeArguments(className, className, ResultCallback::class.java)
        if (types.isEmpty()) {
            val msg = "无法从${className}中解析泛型参数"
            callback.onError(-1, msg, null)
            throw RuntimeException(msg)
        }
        val type = types[0]
        uploadWithType(rqParams, type, callback)
    }

    @JvmStatic
    fun <E> uploadWithClass(
        rqParams: Any,
        clazz: Class<E>,
        callback: app.network.callback.ProgressCallback<E>
    ) {
        uploadWithType(rqParams, clazz, callback)
    }

    @JvmStatic
    fun <E> uploadWithType(
        rqParams: Any,
        type: Type,
        callback: app.network.callback.ProgressCallback<E>
    ) {
        val baseConfig = try {
            RequestConfig.fromRequest(rqParams)
        } catch (e: BadRequestException) {
            e.printStackTrace()
            callback.onError(-470, e.message ?: "", null)
            return
        }
        // The builder result must be an UrlRequestParams, otherwise the cast throws before anything
        // is sent.
        val uploadRequest = FileRequestBuilder().buildRequest(rqParams, baseConfig) as UrlRequestParams
        // Uploads use a streaming adapter that forwards start and progress events as well as the
        // final parsed reply.
        IKNetworkManager.getInstance().upload(uploadRequest, OkHttpResponseCallback(callback, type, uploadRequest))
    }
}
