package data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import api.ApiResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.play66.tean.R
import com.velbevel.devplayer.models.AppUpdateDataModel
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.UserAuthModelClass
import dagger.hilt.android.qualifiers.ApplicationContext
import database.StreamDataBase
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.withContext
import prefs.PreferenceStore

/**
 * Profiles (the profiles table) and the account calls: the Xtream log-in and the portal's DNS
 * list.
 */
class UserRepository @Inject constructor(@ApplicationContext context: Context) {

    val dispatcherProvider = DispatcherProvider()
    private val database = StreamDataBase(context)
    private val gson = Gson()
    private val defaultPortalUrl = context.getString(R.string.portal_url)

    /** The portal's address: the "portal_url" preference, else the portal_url resource. */
    private val portalUrl: String
        get() = PreferenceStore.prefs?.getString("portal_url", null) ?: defaultPortalUrl

    /** True when a profile has the same name, or the same username on the same server. */
    suspend fun checkUserExists(user: MultiUserDBModel): Boolean = withContext(dispatcherProvider.dispatcher) {
        database.readableDatabase.rawQuery(
            "SELECT 1 FROM profiles WHERE name=? OR (p1=? AND p3=?)",
            arrayOf(user.name ?: "", user.p1 ?: "", user.p3 ?: "")
        ).use { it.moveToFirst() }
    }

    /** Logs in with the profile's server, username and password, whether or not it is saved yet. */
    suspend fun authenticate(user: MultiUserDBModel, isNewProfile: Boolean): ApiResult<UserAuthModelClass> =
        loadLoginUser(user)

    /** The log-in call; for the signed-in profile the answer's account details are kept too. */
    suspend fun loadLoginUser(user: MultiUserDBModel): ApiResult<UserAuthModelClass> =
        withContext(dispatcherProvider.dispatcher) {
            PlayerApi.call {
                gson.fromJson(PlayerApi.get(PlayerApi.url(user.p3, user.p1, user.p2)), UserAuthModelClass::class.java)
            }.also {
                if (it is ApiResult.Success && user.id.toString() == PreferenceStore.getString("userId", "")) {
                    saveAccountInfo(it.data)
                }
            }
        }

    /** Keeps the account details that the account screen reads. */
    fun saveAccountInfo(auth: UserAuthModelClass) {
        val info = auth.userInfo ?: return
        PreferenceStore.editor?.apply {
            putString("status", info.status ?: "")
            putString("expDate", info.expDate ?: "")
            putString("activeconnection", info.activeCons ?: "")
            putString("MaxConnection", info.maxConnections ?: "")
            putString("istrail", if (info.isTrial == "1") "Yes" else "No")
            putString("createdAt", info.createdAt ?: "")
            apply()
        }
    }

    suspend fun getAllUsers(): ArrayList<MultiUserDBModel> = withContext(dispatcherProvider.dispatcher) {
        database.readableDatabase.rawQuery("SELECT * FROM profiles ORDER BY id", null).use { cursor ->
            ArrayList<MultiUserDBModel>().apply { while (cursor.moveToNext()) add(readProfile(cursor)) }
        }
    }

    suspend fun deleteUser(name: String) = withContext(dispatcherProvider.dispatcher) {
        database.writableDatabase.delete("profiles", "name=?", arrayOf(name))
    }

    /** Writes the edited fields over the stored profile with the same id. */
    suspend fun updateUser(user: MultiUserDBModel) = withContext(dispatcherProvider.dispatcher) {
        val values = ContentValues().apply {
            put("name", user.name)
            put("p1", user.p1)
            put("p2", user.p2)
            put("p3", user.p3)
        }
        database.writableDatabase.update("profiles", values, "id=?", arrayOf(user.id.toString()))
    }

    /** Saves a new profile; its id is set on [user]. */
    suspend fun saveUserData(user: MultiUserDBModel) = withContext(dispatcherProvider.dispatcher) {
        val values = ContentValues().apply {
            put("name", user.name)
            put("p1", user.p1)
            put("p2", user.p2)
            put("p3", user.p3)
            put("type", user.type)
        }
        user.id = database.writableDatabase.insert("profiles", null, values).toInt()
    }

    fun getMultiUserById(userId: String): MultiUserDBModel? =
        database.readableDatabase.rawQuery("SELECT * FROM profiles WHERE id=?", arrayOf(userId))
            .use { if (it.moveToFirst()) readProfile(it) else null }

    private fun readProfile(cursor: Cursor) = MultiUserDBModel().apply {
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
        p1 = cursor.getString(cursor.getColumnIndexOrThrow("p1"))
        p2 = cursor.getString(cursor.getColumnIndexOrThrow("p2"))
        p3 = cursor.getString(cursor.getColumnIndexOrThrow("p3"))
        type = cursor.getString(cursor.getColumnIndexOrThrow("type"))
    }

    /** The message for a failed call: the server could not be reached or refused, or anything else. */
    fun getErrorMessage(error: Exception): Int =
        if (error is IOException) R.string.error_server_internal else R.string.something_went_wrong

    /** The portal's log messages, one a line; null when it has none. */
    suspend fun getLogs(): ApiResult<String?> = withContext(dispatcherProvider.dispatcher) {
        PlayerApi.call {
            val logs = gson.fromJson(PlayerApi.get("$portalUrl/logs"), JsonObject::class.java).getAsJsonArray("logs")
            logs?.joinToString("\n") { it.asString }?.ifEmpty { null }
        }
    }

    /** The portal's DNS list: provider addresses to try in turn, comma-separated. */
    suspend fun getJsonPn(): ApiResult<AppUpdateDataModel> = withContext(dispatcherProvider.dispatcher) {
        PlayerApi.call { gson.fromJson(PlayerApi.get("$portalUrl/dns"), AppUpdateDataModel::class.java) }
    }
}
