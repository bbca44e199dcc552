package api

/** Outcome of a server call: the parsed answer, or the exception that ended it. */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error(val error: Exception) : ApiResult<Nothing>() {
        val errorMsg: Exception get() = error
    }
}
