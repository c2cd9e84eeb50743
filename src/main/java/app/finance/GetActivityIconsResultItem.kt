/*
 * Gson model pairing an Info payload with the string under JSON key "Key".
 */
package app.finance

import com.google.gson.annotations.SerializedName
import com.garnevio.xiangyue.repository.source.api.Info

data class GetActivityIconsResultItem(
    @SerializedName("info")
    val info: Info,
    @SerializedName("Key")
    val key: String
)
