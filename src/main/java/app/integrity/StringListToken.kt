/*
 * Supplies Gson the full List<String> type that parseHashes deserializes into.
 */
package app.integrity

import com.google.gson.reflect.TypeToken

class StringListToken : TypeToken<List<String>>()
