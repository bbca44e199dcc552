/*
 * Brings a catalogue into the local database. The Xtream calls build their address from the
 * signed-in session, fetch a JSON array through PlayerApi and pass its rows to replace, which
 * swaps one stream type's rows inside a single transaction. epgParser streams an XMLTV document
 * into the epg table in the same way, clearing it first. m3uParser only builds a list of entries
 * in memory and stores nothing.
 */
package data

import android.content.ContentValues
import android.content.Context
import android.util.Xml
import api.ApiResult
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velbevel.devplayer.models.StreamDataModel
import dagger.hilt.android.qualifiers.ApplicationContext
import database.StreamDataBase
import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import org.xmlpull.v1.XmlPullParser
import prefs.PreferenceStore

/**
 * Brings a catalogue in: the signed-in Xtream account's categories and streams (player_api.php),
 * an M3U playlist and an XMLTV guide. Its calls block; callers run them on [dispatcherProvider].
 */
class ImportRepository @Inject constructor(@ApplicationContext context: Context) {

    val dispatcherProvider = DispatcherProvider()
    private val database = StreamDataBase(context)

    /**
     * Reads a value of the signed-in profile's session from PreferenceStore.
     */
    private fun session(key: String) = PreferenceStore.getString(key, "")

    /**
     * The path defaults to player_api.php; epgParser passes xmltv.php to get the account's guide.
     */
    private fun accountUrl(vararg params: Pair<String, String>, path: String = "player_api.php") =
        PlayerApi.url(session("url"), session("username"), session("password"), *params, path = path)

    /** The stream type an action is about: vod is movie, then series, else live. */
    private fun typeOf(action: String) = when {
        "vod" in action -> "movie"
        "series" in action -> "series"
        else -> "live"
    }

    /** Replaces the stored categories of the action's type with the server's; gives their count. */
    fun fetchCategories(action: String): ApiResult<Int> = PlayerApi.call {
        val type = typeOf(action)
        // The response must be a JSON array; anything else makes asJsonArray throw before the
        // stored rows are touched.
        val rows = JsonParser.parseString(PlayerApi.get(accountUrl("action" to action))).asJsonArray
        replace("categories", "type", type, rows) { row ->
            put("category_id", row.text("category_id"))
            put("category_name", row.text("category_name"))
            put("parent_id", row.text("parent_id"))
            put("type", type)
        }
    }

    /** get_vod_streams, get_series or get_live_streams: replaces that type's streams (live with radio). */
    fun fetchStreams(action: String): ApiResult<Int> = PlayerApi.call {
        val type = typeOf(action)
        val rows = JsonParser.parseString(PlayerApi.get(accountUrl("action" to action))).asJsonArray
        replace("streams", "stream_type", type, rows) { row ->
            put("stream_id", row.text("stream_id") ?: row.text("series_id"))
            put("name", row.text("name"))
            // The live list marks its radio stations; the radio screen reads them as type radio.
            put("stream_type", if (row.text("stream_type") == "radio_streams") "radio" else type)
            put("stream_icon", row.text("stream_icon") ?: row.text("cover"))
            put("category_id", row.text("category_id"))
            put("container_extension", row.text("container_extension"))
            put("epg_channel_id", row.text("epg_channel_id"))
            // A missing or non-numeric value is stored as 0.
            put("tv_archive", row.text("tv_archive")?.toIntOrNull() ?: 0)
            // This falls back to last_modified; StreamCatViewModel's newest-first order sorts
            // streams by this value as a number.
            put("added", row.text("added") ?: row.text("last_modified"))
            put("rating", row.text("rating"))
            put("youtube_trailer", row.text("youtube_trailer"))
        }
    }

    /**
     * Runs fill once per row to build its columns. The result counts the rows passed in.
     */
    private fun replace(
        table: String, typeColumn: String, type: String, rows: Iterable<JsonElement>,
        fill: ContentValues.(JsonObject) -> Unit
    ): Int {
        val db = database.writableDatabase
        db.beginTransaction()
        try {
            // Live also deletes radio, because radio stations arrive in the live list. For other
            // types both placeholders hold the same type, e.g. IN ('movie', 'movie').
            db.delete(table, "$typeColumn IN (?, ?)", arrayOf(type, if (type == "live") "radio" else type))
            var count = 0
            for (row in rows) {
                db.insert(table, null, ContentValues().apply { fill(row.asJsonObject) })
                count++
            }
            // If an exception is thrown before this line, endTransaction rolls back the delete, so
            // the previous rows stay.
            db.setTransactionSuccessful()
            return count
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Reads the M3U playlist at [url] (an http(s) address or a file path). [callback] gets the
     * number of entries read, every 100 and at the end. Null when it can't be read.
     */
    fun m3uParser(url: String, callback: (Int) -> Unit): ArrayList<StreamDataModel>? = try {
        val parse = { input: InputStream -> parseM3u(input, callback) }
        // The http check ignores case, so HTTPS addresses match too. Anything else is opened as a
        // file, which use closes afterwards.
        if (url.startsWith("http", true)) PlayerApi.read(url, parse) else File(url).inputStream().use(parse)
    } catch (e: Exception) {
        // Any failure, whether network, file or read error, makes the result null.
        e.printStackTrace()
        null
    }

    private fun parseM3u(input: InputStream, callback: (Int) -> Unit): ArrayList<StreamDataModel> {
        val items = ArrayList<StreamDataModel>()
        // Holds the latest #EXTINF line until the address line that follows it.
        var info = ""
        input.bufferedReader().forEachLine { raw ->
            val line = raw.trim()
            if (line.startsWith("#EXTINF", true)) {
                info = line
            } else if (line.isNotEmpty() && !line.startsWith("#")) {
                val attributes = ATTRIBUTE.findAll(info).toList()
                // Keys are lowercased, so TVG-LOGO is found as tvg-logo. With a duplicate key, the
                // last one wins. Example: #EXTINF:-1 tvg-id="a" group-title="News",Channel One
                // gives tvg-id a, group-title News and the title Channel One.
                val attribute = attributes.associate { it.groupValues[1].lowercase(Locale.ROOT) to it.groupValues[2] }
                // The title follows the first comma after the attributes.
                val title = info.substring(attributes.lastOrNull()?.range?.last?.plus(1) ?: 0)
                    .substringAfter(',', "").trim()
                items.add(StreamDataModel().apply {
                    // The id is the entry's 1-based position in the playlist, so it changes when
                    // the playlist's order changes.
                    streamId = (items.size + 1).toString()
                    name = title.ifEmpty { attribute["tvg-name"] ?: line }
                    // The type comes from the address path; an address without /movie/ or /series/
                    // is treated as live.
                    streamType = when {
                        "/movie/" in line -> "movie"
                        "/series/" in line -> "series"
                        else -> "live"
                    }
                    streamIcon = attribute["tvg-logo"]
                    categoryId = attribute["group-title"] ?: ""
                    epgChannelId = attribute["tvg-id"]
                    this.url = line
                })
                // Reset so that an address without its own #EXTINF does not reuse the previous
                // entry's attributes.
                info = ""
                if (items.size % 100 == 0) callback(items.size)
            }
        }
        // Always called at the end, even with no entries. With 200 entries the callback gets 100,
        // 200, then 200 again.
        callback(items.size)
        return items
    }

    /**
     * Replaces the stored guide with the XMLTV document at [url]; without one, the signed-in
     * account's xmltv.php. Gives the number of programmes.
     */
    fun epgParser(url: String? = null): ApiResult<Int> = PlayerApi.call {
        PlayerApi.read(url ?: accountUrl(path = "xmltv.php")) { parseXmltv(it) }
    }

    private fun parseXmltv(input: InputStream): Int {
        // XMLTV times are 14 digits, a space and a zone offset. A time that does not fit makes
        // parse throw, so the whole import rolls back.
        val time = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        val db = database.writableDatabase
        db.beginTransaction()
        try {
            // Clears the whole guide, not just the channels in this document.
            db.delete("epg", null, null)
            var count = 0
            var programme: ContentValues? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Title and desc are kept only inside a programme; elsewhere programme is null and
                // they are skipped.
                if (parser.eventType == XmlPullParser.START_TAG) when (parser.name) {
                    "programme" -> programme = ContentValues().apply {
                        put("channel_id", parser.getAttributeValue(null, "channel"))
                        put("start", time.parse(parser.getAttributeValue(null, "start"))?.time)
                        put("stop", time.parse(parser.getAttributeValue(null, "stop"))?.time)
                    }
                    "title" -> programme?.put("title", parser.nextText())
                    "desc" -> programme?.put("description", parser.nextText())
                } else if (parser.eventType == XmlPullParser.END_TAG && parser.name == "programme") {
                    // A programme is stored when its closing tag is read, and each one adds to the
                    // count.
                    db.insert("epg", null, programme)
                    programme = null
                    count++
                }
            }
            db.setTransactionSuccessful()
            return count
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Gives null for a missing key, a JSON null, an object or an array; numbers come back in their
     * text form.
     */
    private fun JsonObject.text(key: String): String? =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString

    companion object {
        /**
         * Matches key="value" pairs whose key is made of letters, digits, underscores or hyphens.
         */
        private val ATTRIBUTE = Regex("([\\w-]+)=\"([^\"]*)\"")
    }
}
