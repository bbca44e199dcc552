/*
 * Runs backup and restore as suspend extensions of BackUpViewModel. Both set isLoading, do the
 * database and file work on Dispatchers.IO inside runCatching, and end in finish, which clears
 * isLoading, sets isCompleted and shows a toast for success or failure. Backup turns each chosen
 * table selection into JSON through dump. Restore parses the file, replaces each chosen selection
 * through restore inside one transaction, and then writes the settings with a fresh editor. Any
 * exception along either path becomes the failure message.
 */
package tasks

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.play66.tean.R
import com.velbevel.devplayer.viewmodels.BackUpViewModel
import database.AppDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import prefs.PreferenceStore
import utils.AppInfo
import utils.FileUtils
import utils.ToastHelper

/*
 * A backup is one JSON file with the parts chosen: the signed-in profile's "favourites",
 * "playlists", "recent_watches" and parental control ("parental_pin", "parental_locks"), the
 * "external_players", and the "settings" (each preference as [type, value]). A restore puts the
 * parts it finds back, the profile's ones into the profile signed in then.
 */

/** Account, session, validity and import state never go into a backup nor come out of one. */
private val privateKeys = setOf(
    "userId", "name", "username", "password", "url", "m3u_url", "userLogin", "login_type", "isActive", "p5Check", "status",
    "expDate", "istrail", "createdAt", "MaxConnection", "activeconnection", "panelNDS", "portal_url", "date",
    "epgLoadDate"
)

/**
 * Keys ending in ApiStatus or api_status are private as well as the fixed set, for example a key
 * named liveApiStatus.
 */
private fun isPrivate(key: String) = key in privateKeys || key.endsWith("ApiStatus") || key.endsWith("api_status")

/** Writes the chosen parts to [uri], or to a new file in the default backup folder without one. */
suspend fun BackUpViewModel.backUp(
    favourites: Boolean, playlists: Boolean, recentWatches: Boolean, externalPlayers: Boolean,
    parentalControl: Boolean, settings: Boolean, uri: Uri?
) {
    isLoading.value = true
    val app = getApplication<Application>()
    val done = withContext(Dispatchers.IO) {
        runCatching {
            val database = AppDatabase(app)
            val db = database.readableDatabase
            // Every profile-scoped query binds the signed-in profile's id as its single argument.
            val user = arrayOf(database.userId)
            val json = JSONObject()
            if (favourites) json.put("favourites", db.dump("favourites", "userid=? AND list='favourite'", user))
            // Favourites and playlists share one table: list 'favourite' holds the favourites, and
            // any other list name is a playlist.
            if (playlists) json.put("playlists", db.dump("favourites", "userid=? AND list<>'favourite'", user))
            if (recentWatches) json.put("recent_watches", db.dump("table_recent_watches", "userid=?", user))
            // External players do not belong to a profile, so the condition 1 selects every row.
            if (externalPlayers) json.put("external_players", db.dump("external_players", "1", emptyArray()))
            if (parentalControl) {
                json.put("parental_pin", db.dump("parental_pin", "userid=?", user))
                json.put("parental_locks", db.dump("parental_locks", "userid=?", user))
            }
            if (settings) json.put("settings", JSONObject().apply {
                PreferenceStore.prefs?.all?.forEach { (key, value) ->
                    if (!isPrivate(key) && value != null && value !is Set<*>) {
                        // Each value becomes [class simple name, value], so an Int 5 is stored as
                        // ["Integer", 5]. String sets and null values are skipped because restore
                        // has no case for them.
                        put(key, JSONArray().put(value.javaClass.simpleName).put(value))
                    }
                }
            })
            val text = json.toString()
            if (uri != null) {
                // A null stream from the resolver throws here, and runCatching turns that into the
                // failure result.
                app.contentResolver.openOutputStream(uri)!!.use { it.write(text.toByteArray()) }
            } else {
                // Without a uri, the file name is "backup", then the date suffix, then .dev;
                // missing folders are created first.
                File(FileUtils.getDefaultBackupPath(), "backup" + AppInfo.getDateSuffix() + ".dev")
                    .apply { parentFile?.mkdirs() }
                    .writeText(text)
            }
        }.isSuccess
    }
    finish(done, if (done) R.string.backup_saved else R.string.backup_failed)
}

/** A restore file is chosen: the screen reads it through restoreFromPath. */
suspend fun BackUpViewModel.restoreFromSelection() {
    // Only signals that a file was picked; nothing is read or restored here.
    operationReady.value = true
}

/** Reads a backup from [uri], or from [path] without one, and restores the chosen parts it holds. */
suspend fun BackUpViewModel.restoreFromPath(
    uri: Uri?, favourites: Boolean, playlists: Boolean, recentWatches: Boolean, externalPlayers: Boolean,
    parentalControl: Boolean, settings: Boolean, path: String
) {
    isLoading.value = true
    val app = getApplication<Application>()
    val done = withContext(Dispatchers.IO) {
        runCatching {
            val text = if (uri != null) {
                app.contentResolver.openInputStream(uri)!!.use { String(it.readBytes()) }
            } else {
                File(path).readText()
            }
            // Text that is not a JSON object throws here, before any table is touched.
            val json = JSONObject(text)
            val database = AppDatabase(app)
            val db = database.writableDatabase
            val userId = database.userId
            val user = arrayOf(userId)
            // All table replacements commit together. An exception skips setTransactionSuccessful,
            // so endTransaction rolls every one of them back.
            db.beginTransaction()
            try {
                if (favourites) db.restore("favourites", json.optJSONArray("favourites"), userId, "userid=? AND list='favourite'", user)
                if (playlists) db.restore("favourites", json.optJSONArray("playlists"), userId, "userid=? AND list<>'favourite'", user)
                if (recentWatches) db.restore("table_recent_watches", json.optJSONArray("recent_watches"), userId, "userid=?", user)
                // A null where skips the delete, so the file's players are merged in by
                // insert-or-replace and no userid is added.
                if (externalPlayers) db.restore("external_players", json.optJSONArray("external_players"), null, null, user)
                if (parentalControl) {
                    db.restore("parental_pin", json.optJSONArray("parental_pin"), userId, "userid=?", user)
                    db.restore("parental_locks", json.optJSONArray("parental_locks"), userId, "userid=?", user)
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            // The settings are written after the transaction has ended, so a bad settings entry
            // fails the restore but the restored tables stay committed.
            val stored = json.optJSONObject("settings")
            if (settings && stored != null) {
                val editor = PreferenceStore.prefs!!.edit()
                for (key in stored.keys()) {
                    // Private keys found in the file are ignored, so the current account and
                    // session state stay as they are.
                    if (isPrivate(key)) continue
                    val entry = stored.getJSONArray(key)
                    // Unknown type names are skipped. A Float is read back through getDouble
                    // because JSON has no float type.
                    when (entry.getString(0)) {
                        "Boolean" -> editor.putBoolean(key, entry.getBoolean(1))
                        "Integer" -> editor.putInt(key, entry.getInt(1))
                        "Long" -> editor.putLong(key, entry.getLong(1))
                        "Float" -> editor.putFloat(key, entry.getDouble(1).toFloat())
                        "String" -> editor.putString(key, entry.getString(1))
                    }
                }
                editor.apply()
            }
        }.isSuccess
    }
    finish(done, if (done) R.string.restore_done else R.string.restore_failed)
}

/**
 * Runs on the caller's context after withContext returns, so the LiveData-style values and the
 * toast are set outside the IO dispatcher.
 */
private fun BackUpViewModel.finish(done: Boolean, message: Int) {
    isLoading.value = false
    isCompleted.value = done
    ToastHelper(getApplication()).show(message)
}

/** The rows of [table] that [where] selects, without their id and profile columns. */
private fun SQLiteDatabase.dump(table: String, where: String, args: Array<String>) =
    rawQuery("SELECT * FROM $table WHERE $where", args).use { cursor ->
        JSONArray().apply {
            // One JSON object per row, mapping each column name to its string value; a SQL NULL
            // becomes JSON null.
            while (cursor.moveToNext()) put(JSONObject().apply {
                for (i in 0 until cursor.columnCount) {
                    val column = cursor.getColumnName(i)
                    // id and userid are left out, so a restore can give the rows to whichever
                    // profile is signed in at that time.
                    if (column != "id" && column != "userid") put(column, cursor.getString(i) ?: JSONObject.NULL)
                }
            })
        }
    }

/** Replaces the rows [where] selects (none without it) with [rows], given to profile [userId] if any. */
private fun SQLiteDatabase.restore(table: String, rows: JSONArray?, userId: String?, where: String?, args: Array<String>) {
    // A part missing from the file leaves its table untouched, and its delete does not run either.
    if (rows == null) return
    if (where != null) delete(table, where, args)
    for (i in 0 until rows.length()) {
        val row = rows.getJSONObject(i)
        val values = ContentValues()
        // Every value is put as a string or null, and SQLite column affinity decides how it is
        // stored.
        for (column in row.keys()) values.put(column, if (row.isNull(column)) null else row.getString(column))
        // The current profile's id is added after the file's columns, overriding any userid a row
        // carried.
        userId?.let { values.put("userid", it) }
        // A clash on a unique key replaces the old row instead of aborting the restore.
        insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
