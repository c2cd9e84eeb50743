/*
 * Gives Gson the full list-of-FilterOptionsItem type for generic deserialization.
 */
package app.blog.picadapter

import com.google.gson.reflect.TypeToken
import com.garnevio.xiangyue.repository.source.api.FilterOptionsItem

class FilterOptionsTypeToken : TypeToken<ArrayList<FilterOptionsItem>>() {
}
