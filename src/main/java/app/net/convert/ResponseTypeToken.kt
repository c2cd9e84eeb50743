/*
 * Captures the ApiResponse<JsonElement> type so Gson can parse the generic envelope.
 */
package app.net.convert

import app.network.core.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

internal class ResponseTypeToken : TypeToken<ApiResponse<JsonElement>>()
