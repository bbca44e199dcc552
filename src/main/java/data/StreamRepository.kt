/*
 * Keeps the signed-in profile's catalogue, favourites, playlists and watch history in SQLite, and
 * fetches movie, series and catch-up details from the provider. Each suspend method moves its
 * database or network work onto the provider's dispatcher through withContext. The browsing
 * screens read through getCategories and getStreams, whose negative category ids pick the virtual
 * lists. Favourites and playlists share the favourites table, told apart by its list column, and
 * insertion order (the id) gives their display order. Network methods wrap their work in
 * PlayerApi.call, so a failed request or bad JSON comes back as ApiResult.Error rather than a
 * thrown exception.
 */
package data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.util.Base64
import api.ApiResult
import com.google.gson.JsonParser
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import dagger.hilt.android.qualifiers.ApplicationContext
import database.StreamDataBase
import javax.inject.Inject
import kotlinx.coroutines.withContext
import prefs.PreferenceStore

/** The stored catalogue, favourites, playlists and watch history of the signed-in profile. */
class StreamRepository @Inject constructor(@ApplicationContext context: Context) {

    /**
     * Every suspend method below passes this provider's dispatcher to withContext for its database
     * or network work.
     */
    val dispatcherProvider = DispatcherProvider()
    private val database = StreamDataBase(context)

    /**
     * Puts [streams] in the profile's list [listName] ("favourite" or a playlist's name), newest
     * last; with [replace] the list is emptied first.
     */
    suspend fun addStreamIdToFavourite(streams: ArrayList<StreamDataModel>, listName: String, replace: Boolean) =
        withContext(dispatcherProvider.dispatcher) {
            val db = database.writableDatabase
            val userId = database.userId
            // Runs in one transaction, so a failure part-way leaves the list as it was, and the
            // inserts commit together.
            db.beginTransaction()
            try {
                // Only the rows of this profile and this list go; other lists and profiles keep
                // theirs.
                if (replace) db.delete("favourites", "userid=? AND list=?", arrayOf(userId, listName))
                for (stream in streams) {
                    // Null ids and types are stored as "", so the delete just below and later
                    // lookups such as isInList match on the same values.
                    val key = arrayOf(userId, stream.streamId ?: "", stream.streamType ?: "", listName)
                    // Deleting before inserting gives a stream that is already listed a new,
                    // higher id, which moves it to the end of the list, since getStreams orders
                    // lists by f.id.
                    db.delete("favourites", "userid=? AND stream_id=? AND stream_type=? AND list=?", key)
                    db.insert("favourites", null, ContentValues().apply {
                        put("userid", key[0])
                        put("stream_id", key[1])
                        put("stream_type", key[2])
                        put("list", listName)
                    })
                }
                // Without this mark, endTransaction rolls every change back.
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }

    /** Removes a stream from the favourites; true when one was removed. */
    fun deleteFavourite(streamId: String, mediaType: String): Boolean =
        database.writableDatabase.delete(
            "favourites", "userid=? AND stream_id=? AND stream_type=? AND list='favourite'",
            arrayOf(database.userId, streamId, mediaType)
        ) > 0

    /** Empties the profile's favourites of one type (movie, series, live). */
    fun deleteFavouriteList(mediaType: String) {
        database.writableDatabase.delete(
            "favourites", "userid=? AND stream_type=? AND list='favourite'", arrayOf(database.userId, mediaType)
        )
    }

    /** Clears the profile's watch history of one type (movie, series, live). */
    fun deleteRecentList(mediaType: String) {
        database.writableDatabase.delete(
            "table_recent_watches", "userid=? AND stream_type=?", arrayOf(database.userId, mediaType)
        )
    }

    /** Replaces the catalogue with a parsed M3U playlist; each group title becomes a category. */
    fun m3uAddAllItems(items: ArrayList<StreamDataModel>) {
        val db = database.writableDatabase
        db.beginTransaction()
        try {
            // Both tables are emptied for every profile and type, so the playlist becomes the
            // whole catalogue.
            db.delete("categories", null, null)
            db.delete("streams", null, null)
            // One category per distinct (type, group) pair, with the group title as both id and
            // name. For example, three live items in "News" and one movie in "Drama" give two
            // category rows.
            for ((type, group) in items.map { it.streamType to it.categoryId }.distinct()) {
                db.insert("categories", null, ContentValues().apply {
                    put("category_id", group)
                    put("category_name", group)
                    put("type", type)
                })
            }
            // Columns the playlist does not supply, such as container_extension and added, stay
            // NULL.
            for (item in items) {
                db.insert("streams", null, ContentValues().apply {
                    put("stream_id", item.streamId)
                    put("name", item.name)
                    put("stream_type", item.streamType)
                    put("stream_icon", item.streamIcon)
                    put("category_id", item.categoryId)
                    put("epg_channel_id", item.epgChannelId)
                    put("url", item.url)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    // ---- read and changed by the browsing screens

    private fun session(key: String) = PreferenceStore.getString(key, "")

    /**
     * Gives null for a column the query did not return, so one reader serves any SELECT on
     * streams.
     */
    private fun Cursor.text(column: String): String? = getColumnIndex(column).let { if (it < 0) null else getString(it) }

    private fun Cursor.readStream() = StreamDataModel().apply {
        streamId = text("stream_id")
        name = text("name")
        streamType = text("stream_type")
        streamIcon = text("stream_icon")
        categoryId = text("category_id")
        containerExtension = text("container_extension")
        epgChannelId = text("epg_channel_id")
        // A missing or non-numeric tv_archive counts as 0.
        tvArchive = text("tv_archive")?.toIntOrNull() ?: 0
        added = text("added")
        rating = text("rating")
        youtubeTrailer = text("youtube_trailer")
        url = text("url")
    }

    /**
     * The cursor is closed after all rows have been read into models.
     */
    private fun query(sql: String, vararg args: String): ArrayList<StreamDataModel> =
        database.readableDatabase.rawQuery(sql, args).use { cursor ->
            ArrayList<StreamDataModel>().apply { while (cursor.moveToNext()) add(cursor.readStream()) }
        }

    /**
     * The stored categories of a type, without the parentally locked ones while the settings hide
     * them; "playlist" gives the profile's playlists, named by their ids.
     */
    suspend fun getCategories(type: String): ArrayList<CategoryModel> = withContext(dispatcherProvider.dispatcher) {
        val userId = database.userId
        // "1" makes the categories query below drop locked categories; "0" makes its first test
        // true, so nothing is filtered.
        val hideLocked = if (PreferenceStore.getBoolean("hideParentalLockedCat", true)) "1" else "0"
        // The playlist query selects list twice and NULL, so both queries have the same three
        // columns for the one reader below.
        val (sql, args) = if (type == "playlist") {
            "SELECT DISTINCT list, list, NULL FROM favourites WHERE userid=? AND list<>'favourite' ORDER BY list" to arrayOf(userId)
        } else {
            "SELECT category_id, category_name, parent_id FROM categories WHERE type=? AND (?='0' OR category_id NOT IN " +
                "(SELECT category_id FROM parental_locks WHERE userid=? AND stream_type=?)) ORDER BY id" to arrayOf(type, hideLocked, userId, type)
        }
        // For playlists this gives id, categoryId and categoryName equal to the playlist's name,
        // and a null parentId.
        database.readableDatabase.rawQuery(sql, args).use { cursor ->
            ArrayList<CategoryModel>().apply {
                while (cursor.moveToNext()) add(CategoryModel().apply {
                    id = cursor.getString(0)
                    categoryId = id
                    categoryName = cursor.getString(1)
                    // The requested type is stamped on each category, including "playlist" for
                    // playlists.
                    parentId = cursor.getString(2)
                    streamType = type
                })
            }
        }
    }

    /**
     * The streams of a category of [type]: -1 all, -2 those outside the stored categories, -3 the
     * favourites (an empty type takes every type), -4 the watch history, newest first, -6 the radio
     * stations; for the type "playlist" the id is the playlist's name.
     */
    suspend fun getStreams(type: String, categoryId: String): ArrayList<StreamDataModel> = withContext(dispatcherProvider.dispatcher) {
        val userId = database.userId
        // Streams in one of the profile's lists, joined on both id and type, since ids alone may
        // repeat across types.
        val listed = "SELECT s.* FROM streams s JOIN favourites f ON f.stream_id=s.stream_id AND f.stream_type=s.stream_type WHERE f.userid=? AND f.list=?"
        when {
            type == "playlist" -> query("$listed ORDER BY f.id", userId, categoryId)
            // The type is bound twice: when it is "" the first test holds and favourites of every
            // type come back.
            categoryId == "-3" -> query("$listed AND (?='' OR s.stream_type=?) ORDER BY f.id", userId, "favourite", type, type)
            // The history keeps its own copy of each stream's fields, so it is read with the
            // history reader, not the catalogue one.
            categoryId == "-4" -> database.readableDatabase.rawQuery(
                "SELECT * FROM table_recent_watches WHERE userid=? AND stream_type=? ORDER BY id DESC", arrayOf(userId, type)
            ).use { cursor -> ArrayList<StreamDataModel>().apply { while (cursor.moveToNext()) add(RecentWatchDatabase.readRecentWatch(cursor)) } }
            categoryId == "-1" -> query("SELECT * FROM streams WHERE stream_type=? ORDER BY id", type)
            // Streams whose category is NULL or is not among the stored categories of the same
            // type.
            categoryId == "-2" -> query(
                "SELECT * FROM streams WHERE stream_type=? AND (category_id IS NULL OR category_id NOT IN (SELECT category_id FROM categories WHERE type=?)) ORDER BY id",
                type, type
            )
            // The type argument is ignored here; only rows stored as "radio" are returned.
            categoryId == "-6" -> query("SELECT * FROM streams WHERE stream_type='radio' ORDER BY id")
            else -> query("SELECT * FROM streams WHERE stream_type=? AND category_id=? ORDER BY id", type, categoryId)
        }
    }

    /** The newest [limit] streams of a type by their added time. */
    suspend fun getRecentlyAdded(type: String, limit: Int = 20): ArrayList<StreamDataModel> = withContext(dispatcherProvider.dispatcher) {
        // The cast sorts added numerically, so "10" ranks above "9"; rows with the same added
        // value keep no set order.
        query("SELECT * FROM streams WHERE stream_type=? ORDER BY CAST(added AS INTEGER) DESC LIMIT ?", type, limit.toString())
    }

    /**
     * True when at least one matching row exists in the profile's list; null ids and types match
     * the "" stored for them.
     */
    suspend fun isInList(model: StreamDataModel, listName: String): Boolean = withContext(dispatcherProvider.dispatcher) {
        database.readableDatabase.rawQuery(
            "SELECT 1 FROM favourites WHERE userid=? AND stream_id=? AND stream_type=? AND list=?",
            arrayOf(database.userId, model.streamId ?: "", model.streamType ?: "", listName)
        ).use { it.moveToFirst() }
    }

    /** Deletes the profile's playlist of that name. */
    fun deletePlaylist(name: String) {
        database.writableDatabase.delete("favourites", "userid=? AND list=?", arrayOf(database.userId, name))
    }

    /** Takes one stream out of the profile's watch history. */
    fun deleteRecentWatch(model: StreamDataModel) {
        database.writableDatabase.delete(
            "table_recent_watches", "userid=? AND stream_id=? AND stream_type=?",
            arrayOf(database.userId, model.streamId ?: "", model.streamType ?: "")
        )
    }

    /** Puts the stream at the top of the profile's watch history. */
    suspend fun addRecentWatch(model: StreamDataModel) = withContext(dispatcherProvider.dispatcher) {
        val db = database.writableDatabase
        val key = arrayOf(database.userId, model.streamId ?: "", model.streamType ?: "")
        // Removing the old row and inserting a new one gives a higher id, which puts the stream
        // first under the newest-first ordering of getStreams -4.
        db.delete("table_recent_watches", "userid=? AND stream_id=? AND stream_type=?", key)
        db.insert("table_recent_watches", null, ContentValues().apply {
            put("userid", key[0])
            put("stream_id", key[1])
            put("stream_type", key[2])
            put("name", model.name)
            put("stream_icon", model.streamIcon)
            put("category_id", model.categoryId)
            put("container_extension", model.containerExtension)
            put("url", model.url)
        })
    }

    /** get_vod_info: the movie with its plot, cast and trailer. An M3U entry has no more to tell. */
    suspend fun getMovieInfo(model: StreamDataModel): ApiResult<StreamDataModel> = withContext(dispatcherProvider.dispatcher) {
        PlayerApi.call {
            // Only entries with no direct url are queried; an M3U entry is returned unchanged.
            if (model.url.isNullOrEmpty()) {
                val info = JsonParser.parseString(
                    PlayerApi.get(PlayerApi.url(session("url"), session("username"), session("password"), "action" to "get_vod_info", "vod_id" to (model.streamId ?: "")))
                ).asJsonObject.getAsJsonObject("info")
                // A field that is absent, JSON null or an object sets plot or cast to null, so
                // earlier values are overwritten.
                model.plot = info?.get("plot")?.takeIf { it.isJsonPrimitive }?.asString
                model.cast = info?.get("cast")?.takeIf { it.isJsonPrimitive }?.asString
                // The trailer is replaced only when the answer has one, unlike plot and cast.
                info?.get("youtube_trailer")?.takeIf { it.isJsonPrimitive }?.asString?.let { model.youtubeTrailer = it }
            }
            model
        }
    }

    /** get_series_info: the series with its episodes. An M3U entry is its own one episode. */
    suspend fun getEpisodeList(serverUrl: String, seriesId: String, model: StreamDataModel): ApiResult<StreamDataModel> =
        withContext(dispatcherProvider.dispatcher) {
            PlayerApi.call {
                val episodes = ArrayList<EpisodeSeasonModel>()
                // An entry with its own url becomes one episode in season "1", using the stream's
                // id and name.
                if (!model.url.isNullOrEmpty()) {
                    episodes.add(EpisodeSeasonModel().apply { id = model.streamId; title = model.name; season = "1" })
                } else {
                    // The server comes from the caller, while the account comes from the stored
                    // session.
                    val url = PlayerApi.url(serverUrl, session("username"), session("password"), "action" to "get_series_info", "series_id" to seriesId)
                    // The keys of the "episodes" object are taken as season labels, each holding
                    // an array of episode objects; a missing "episodes" leaves the list empty.
                    JsonParser.parseString(PlayerApi.get(url)).asJsonObject.getAsJsonObject("episodes")?.entrySet()?.forEach { (season, list) ->
                        list.asJsonArray.forEach { element ->
                            val row = element.asJsonObject
                            episodes.add(EpisodeSeasonModel().apply {
                                id = row.get("id")?.asString
                                title = row.get("title")?.asString
                                this.season = season
                                containerExtension = row.get("container_extension")?.asString
                            })
                        }
                    }
                }
                model.episodes = episodes
                model
            }
        }

    /**
     * get_simple_data_table: the channel's archived programmes, each with its title as name and its
     * timeshift address, <server>/timeshift/<user>/<password>/<minutes>/<yyyy-MM-dd:HH-mm>/<id>.ts.
     */
    suspend fun getCatchUpList(streamId: String, serverUrl: String): ApiResult<ArrayList<StreamDataModel>> =
        withContext(dispatcherProvider.dispatcher) {
            PlayerApi.call {
                val user = session("username")
                val password = session("password")
                val url = PlayerApi.url(serverUrl, user, password, "action" to "get_simple_data_table", "stream_id" to streamId)
                val programmes = ArrayList<StreamDataModel>()
                // A missing "epg_listings" gives an empty list.
                JsonParser.parseString(PlayerApi.get(url)).asJsonObject.getAsJsonArray("epg_listings")?.forEach { element ->
                    val row = element.asJsonObject
                    // A missing has_archive counts the same as 0, so the programme is skipped.
                    if (row.get("has_archive")?.asInt != 1) return@forEach
                    // The timestamps are divided by 60 as seconds, so a start and stop 3600 apart
                    // give a 60-minute timeshift.
                    val minutes = (row.get("stop_timestamp").asLong - row.get("start_timestamp").asLong) / 60
                    // start is split at the space into day and time; a value without a space makes
                    // the destructuring throw, and the whole call comes back as an error.
                    val (day, time) = row.get("start").asString.split(" ")
                    programmes.add(StreamDataModel().apply {
                        this.streamId = streamId
                        streamType = "catchup"
                        // The guide's titles come Base64-encoded, as the player API sends them.
                        name = "$day ${time.take(5)}  " + String(Base64.decode(row.get("title").asString, Base64.DEFAULT))
                        // The time's first five characters with ':' turned to '-' give the path's
                        // time, so "20:30:00" becomes "20-30". Trimming the trailing slash avoids
                        // a doubled one.
                        this.url = "${serverUrl.trimEnd('/')}/timeshift/$user/$password/$minutes/$day:${time.take(5).replace(':', '-')}/$streamId.ts"
                    })
                }
                // Programmes stay in the order of the guide's listings.
                programmes
            }
        }
}
