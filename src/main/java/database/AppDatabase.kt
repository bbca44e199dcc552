package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import prefs.PreferenceStore

/**
 * The app's one SQLite file. Each helper class (StreamDataBase, RecentWatchDatabase,
 * ParentalControlDataBase, ExternalPlayerDataBase) opens it through this class, so whichever opens
 * it first creates every table. Catalogue tables hold the signed-in profile's import; the per-user
 * tables are keyed by the profile id kept in the "userId" preference.
 */
open class AppDatabase(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "iptv.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        listOf(
            "CREATE TABLE profiles (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, p1 TEXT, p2 TEXT, p3 TEXT, type TEXT)",
            "CREATE TABLE categories (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT, category_name TEXT, parent_id TEXT, type TEXT)",
            "CREATE TABLE streams (id INTEGER PRIMARY KEY AUTOINCREMENT, stream_id TEXT, name TEXT, stream_type TEXT, stream_icon TEXT, category_id TEXT, container_extension TEXT, epg_channel_id TEXT, tv_archive INTEGER, added TEXT, rating TEXT, youtube_trailer TEXT, url TEXT)",
            // list is "favourite" or the name of a user playlist
            "CREATE TABLE favourites (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, stream_id TEXT, stream_type TEXT, list TEXT)",
            "CREATE TABLE table_recent_watches (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, stream_id TEXT, stream_type TEXT, name TEXT, stream_icon TEXT, category_id TEXT, container_extension TEXT, url TEXT, position INTEGER, duration INTEGER)",
            // start and stop in epoch milliseconds
            "CREATE TABLE epg (channel_id TEXT, start INTEGER, stop INTEGER, title TEXT, description TEXT)",
            "CREATE TABLE parental_pin (userid TEXT PRIMARY KEY, pin TEXT)",
            "CREATE TABLE parental_locks (userid TEXT, stream_type TEXT, category_id TEXT)",
            "CREATE TABLE external_players (id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT, package_name TEXT UNIQUE)"
        ).forEach { db.execSQL(it) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /** The signed-in profile's id; "-1" before any sign-in. */
    val userId: String
        get() = PreferenceStore.getString("userId", "-1")
}
