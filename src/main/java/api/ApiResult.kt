/*
 * Callers tell the three outcomes apart with an exhaustive when. HttpError and Failure are
 * ApiResult<Nothing>, so through the out variance either one fits any ApiResult<T>.
 */
package api

/**
 * Outcome of one StudyApi call: the parsed body of a 2xx answer, the code and raw error body of
 * any other HTTP answer, or the exception when no answer came (no network, timeout, bad body).
 */
sealed class ApiResult<out T> {
    data class Success<T>(val body: T?) : ApiResult<T>()

    data class HttpError(val code: Int, val errorBody: String?) : ApiResult<Nothing>()

    data class Failure(val error: Throwable) : ApiResult<Nothing>()
}
