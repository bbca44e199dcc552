package data

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.velbevel.devplayer.models.StreamDataModel
import database.AppDatabase

/** Watch history (table_recent_watches): one row per watched stream of a profile. */
class RecentWatchDatabase(context: Context) : AppDatabase(context) {

    /** The connection callers query through; they assign it from writableDatabase. */
    var database: SQLiteDatabase? = null

    companion object {
        /** The stream of the cursor's current table_recent_watches row. */
        fun readRecentWatch(cursor: Cursor): StreamDataModel {
            fun text(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column))
            return StreamDataModel().apply {
                streamId = text("stream_id")
                streamType = text("stream_type")
                name = text("name")
                streamIcon = text("stream_icon")
                categoryId = text("category_id")
                containerExtension = text("container_extension")
                url = text("url")
            }
        }
    }
}
