package data

import api.ApiResult
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** Plain GETs to the provider (Xtream Codes player API, playlists, guides) and the portal. */
internal object PlayerApi {

    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /** Hands the body of a GET to [block]; an HTTP error status throws IOException. */
    fun <T> read(url: String, block: (InputStream) -> T): T =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()} from $url")
            block(body.byteStream())
        }

    fun get(url: String): String = read(url) { it.bufferedReader().readText() }

    /** [path] (player_api.php by default) on [server] for the account, with [params]. */
    fun url(
        server: String?, username: String?, password: String?,
        vararg params: Pair<String, String>, path: String = "player_api.php"
    ): String = HttpUrl.get(server ?: "").newBuilder()
        .addPathSegment(path)
        .addQueryParameter("username", username)
        .addQueryParameter("password", password)
        .apply { params.forEach { addQueryParameter(it.first, it.second) } }
        .build().toString()

    /** Runs [block], turning any exception into ApiResult.Error. */
    inline fun <T> call(block: () -> T): ApiResult<T> =
        try {
            ApiResult.Success(block())
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult.Error(e)
        }
}
