/*
 * Pairs a manners list with a default_manner string, both mapped by Gson @SerializedName keys.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class MannerSetting(@SerializedName("manners") val manners: List<String> ,@SerializedName("default_manner") val default_manner : String) {

}
