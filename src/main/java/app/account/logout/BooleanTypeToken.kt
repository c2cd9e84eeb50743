/*
 * Gson type token that captures Boolean, for reading JSON values as Boolean.
 */
package app.account.logout

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
