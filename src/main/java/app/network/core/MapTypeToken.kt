/*
 * Gson type token for reading JSON into HashMap<String, Any>.
 */
package app.network.core

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<HashMap<String, Any>>()
