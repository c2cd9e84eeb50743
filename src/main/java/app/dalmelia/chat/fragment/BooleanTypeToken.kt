/*
 * Gson type token that carries the Boolean type for generic deserialization.
 */
package app.dalmelia.chat.fragment

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
