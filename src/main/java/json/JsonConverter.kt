package json

import com.google.gson.Gson
import com.google.gson.JsonParseException

class JsonConverter {
    /** The object the JSON text describes, or null when the text is not valid JSON for it. */
    fun <T> parse(type: Class<T>, json: String): T? = try {
        Gson().fromJson(json, type)
    } catch (e: JsonParseException) {
        null
    }
}
