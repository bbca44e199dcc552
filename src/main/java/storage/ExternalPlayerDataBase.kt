/*
 * Reads and writes the external_players table of AppDatabase. Rows are listed in id order and
 * found or removed by package_name.
 */
package storage

import android.content.ContentValues
import android.content.Context
import com.velbevel.devplayer.models.ExternalPlayerModelClass
import database.AppDatabase

/** External players the user added, by app name and package name. */
class ExternalPlayerDataBase(context: Context) : AppDatabase(context) {

    fun getAll(): ArrayList<ExternalPlayerModelClass> {
        val players = ArrayList<ExternalPlayerModelClass>()
        // Column 0 is app_name and column 1 is package_name, matching the order of the constructor
        // arguments.
        readableDatabase.rawQuery("SELECT app_name, package_name FROM external_players ORDER BY id", null).use {
            while (it.moveToNext()) players.add(ExternalPlayerModelClass(it.getString(0), it.getString(1)))
        }
        return players
    }

    /**
     * True when at least one row carries the package name.
     */
    fun contains(packageName: String): Boolean =
        readableDatabase.rawQuery("SELECT 1 FROM external_players WHERE package_name=?", arrayOf(packageName))
            .use { it.moveToFirst() }

    fun add(appName: String, packageName: String) {
        val values = ContentValues().apply {
            put("app_name", appName)
            put("package_name", packageName)
        }
        writableDatabase.insert("external_players", null, values)
    }

    fun delete(packageName: String) {
        // Removes every row with the package name; a name that is not present changes nothing.
        writableDatabase.delete("external_players", "package_name=?", arrayOf(packageName))
    }
}
