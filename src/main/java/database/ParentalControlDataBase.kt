package database

import android.content.ContentValues
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The signed-in profile's parental PIN and its locked categories. */
class ParentalControlDataBase @Inject constructor(@ApplicationContext context: Context) :
    AppDatabase(context) {

    /** The saved PIN, or "" when none is set. */
    fun getPin(): String =
        readableDatabase.rawQuery("SELECT pin FROM parental_pin WHERE userid=?", arrayOf(userId)).use {
            if (it.moveToFirst()) it.getString(0) ?: "" else ""
        }

    fun getStoredPin(): String = getPin()

    /** True when the stream's category is locked for this profile. */
    fun isBlocked(streamType: String?, streamId: String?): Boolean =
        readableDatabase.rawQuery(
            "SELECT 1 FROM parental_locks l JOIN streams s ON s.category_id=l.category_id AND s.stream_type=l.stream_type " +
                "WHERE l.userid=? AND l.stream_type=? AND s.stream_id=? LIMIT 1",
            arrayOf(userId, streamType ?: "", streamId ?: "")
        ).use { it.moveToFirst() }

    /** Saves the profile's PIN. */
    fun setPin(pin: String) {
        writableDatabase.execSQL("INSERT OR REPLACE INTO parental_pin (userid, pin) VALUES (?, ?)", arrayOf(userId, pin))
    }

    /** The categories of one type (movie, series, live) as (id, name, locked) for this profile. */
    fun getCategories(type: String): List<Triple<String, String, Boolean>> =
        readableDatabase.rawQuery(
            "SELECT c.category_id, c.category_name, EXISTS (SELECT 1 FROM parental_locks l WHERE l.userid=? " +
                "AND l.stream_type=c.type AND l.category_id=c.category_id) FROM categories c WHERE c.type=?",
            arrayOf(userId, type)
        ).use { cursor ->
            List(cursor.count) { cursor.moveToPosition(it); Triple(cursor.getString(0) ?: "", cursor.getString(1) ?: "", cursor.getInt(2) == 1) }
        }

    /** Locks or unlocks one category for this profile. */
    fun setLocked(type: String, categoryId: String, locked: Boolean) {
        val key = arrayOf(userId, type, categoryId)
        writableDatabase.delete("parental_locks", "userid=? AND stream_type=? AND category_id=?", key)
        if (locked) writableDatabase.insert("parental_locks", null, ContentValues().apply {
            put("userid", key[0])
            put("stream_type", type)
            put("category_id", categoryId)
        })
    }
}
