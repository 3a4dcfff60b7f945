package norrilor

import android.content.Context
import android.util.Base64
import android.util.Log
import app.constants.ConnectionHeaders
import app.constants.RsaCipher
import app.copyright.CopyrightInfo
import app.copyright.CopyrightRegistry
import app.copyright.PageFlags
import app.copyright.CopyrightCheckResult
import app.copyright.ToastConfig
import app.connection.ConnectionStatusStore
import app.document.DocumentManager
import app.analytics.CacheUtils
import norrilor.login.LoginResultCallback
import com.belvirix.flexcilnote.BelvirixNoteApplication
import com.belvirix.flexcilnote.derivedproduct.norrilor.api.deserializer.ConnectionInfoDeserializer
import com.belvirix.flexcilnote.derivedproduct.norrilor.api.deserializer.MyCourseListDeserializer
import com.belvirix.flexcilnote.derivedproduct.norrilor.api.deserializer.UserInfoDeserializer
import com.belvirix.flexcilnote.dmc.R
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import user.session.AuthStorage
import user.session.UserPrefs
import network.StudyApi
import network.ClientCredentials
import network.RetrofitConfig
import network.GsonConverterProvider
import response.ConnectedUserResponse
import response.ApiCourseMe
import response.UserInfoResponse
import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import settings.PenSettings
import api.ApiResult

/**
 * A process-wide singleton, so its vars (deviceApi, isCheckingUpdate, hasAccountFolder,
 * accountSession) are shared by every caller and by the coroutines it launches.
 */
object NorriLorClient {
    /**
     * Pattern used by toDataFolderName; the single %s takes the account string.
     */
    private val dataFolderFormat = "studymini_%s"
    internal val defaultOptions = PageFlags(
        enableVerifyTime = true,
        enableVerifyDecryptSignature = false,
        hideSignatureText = false,
        hideSignatureDialog = false,
        disableExportImport = false,
        disableRestoreBackup = true,
        disableApplyKeywords = false,
        disableApplyBackground = false,
    )

    /**
     * Toast settings shared by every registered entry; toastError is set to NONE.
     */
    internal val defaultCallbacks = ToastConfig().apply {
        toastError = CopyrightCheckResult.NONE
    }

    /**
     * Built by formatting three fragments together, and passed as the key argument to every
     * register call in init.
     */
    internal val encodedKey = "%s%s%s".format(
        "MUOSTFdhYz",
        "%d-l#fR%d".format(9, 0),
        "%duscyrM%dzZy#$#B".format(7, 8)
    )


    /**
     * Replaced in init by whatever ConnectionStatusStore can be parsed from the bound file, or by
     * a fresh default when reading or parsing fails.
     */
    var deviceApi: ConnectionStatusStore = ConnectionStatusStore()

    /**
     * Guard for checkUpdateConnectedUser. It is set before the check coroutine is launched and
     * cleared by UpdateCheckCallback on every outcome, or by the catch around the launch, so only
     * one check is started at a time.
     */
    var isCheckingUpdate = false
    /**
     * Computed once in init from checkAccountFolder; it is false whenever no access token is
     * stored.
     */
    var hasAccountFolder = false
    var accountSession: CopyrightInfo? = null

    /**
     * Callback for getConnectionInfo. A success stores the current time under current_time in
     * connected_user_prefs, and checkUpdateConnectedUser measures the seven-day interval from that
     * stored time. A null context skips the save, but the guard flag is still cleared.
     */
    class UpdateCheckCallback(private val context: Context?): AccountCallback {
        override fun onSuccess(obj: Any) {
            val curTime = System.currentTimeMillis()
            val pref = context?.getSharedPreferences("connected_user_prefs", Context.MODE_PRIVATE)
            val edit = pref?.edit()
            edit?.putLong("current_time", curTime)
            // commit writes synchronously. Because only a success records the time, a failed or
            // cancelled check is tried again on the next call.
            edit?.commit()
            isCheckingUpdate = false
        }

        override fun onCancel() {
            isCheckingUpdate = false
        }

        override fun onError(msg: String?) {
            isCheckingUpdate = false
        }
    }

    /**
     * Wraps the caller's callback so that a token refresh started by getMyCourseList2 can be
     * followed by a retry. message holds the server error text that triggered the refresh.
     */
    class MyCourseListCallback(private val callback: AccountCallback,
                               private val message: String,
                               private val context: Context): AccountCallback {
        override fun onSuccess(obj: Any) {
            // updateAccessToken only passes Booleans to onSuccess, so the cast holds for the
            // refresh path. true means new tokens were saved.
            val isSuccess = obj as Boolean
            if (isSuccess) {
                // Runs in a new coroutine because onSuccess is not suspend. The retry therefore
                // starts after updateAccessToken has returned and released its lock.
                CoroutineScope(Dispatchers.IO).launch {
                    getMyCourseList2(context, callback)
                }
            } else {
                // A refresh that did not save tokens reports the original 951/952 text to the
                // caller.
                callback.onError(message)
            }
        }

        override fun onCancel() {
            callback.onCancel()
        }

        override fun onError(msg: String?) {
            if (msg != null) {
                callback.onError(msg)
            } else {
                callback.onError("error : Failed getMyCourseList")
            }
        }
    }

    /**
     * Same retry wrapper as MyCourseListCallback, used by getUserInfo2 when the token is expired
     * or a refresh is forced.
     */
    class UserInfoCallback(private val context: Context,
                            private val callback: AccountCallback): AccountCallback {
        override fun onSuccess(obj: Any) {
            val isSuccess = obj as Boolean
            // A failed refresh reported as false is passed on to the wrapped callback as an error.
            if (isSuccess) {
                CoroutineScope(Dispatchers.IO).launch {
                    // Retries with needUpdateToken false. getUserInfo2 still checks
                    // isTokenExpired, so a stored expiry that is still in the past leads to
                    // another refresh.
                    getUserInfo2(context, callback, false)
                }
            } else {
                callback.onError("error : Failed getUserInfo")
            }
        }

        override fun onCancel() {
            callback.onCancel()
        }

        override fun onError(msg: String?) {
            // A null message becomes the text "null" through toString.
            callback.onError(msg.toString())
        }

    }

    /**
     * Password-grant login. The form carries the client credentials from ClientCredentials, and
     * the token response is saved with AuthStorage.saveAuthTime. Results go to the
     * LoginResultCallback, which is used here as an AccountCallback.
     */
    suspend fun doLogin2(context: Context, username: String, password: String, callback: LoginResultCallback) {
        val clientId = ClientCredentials.clientId()
        val clientSecret = ClientCredentials.clientSecret()
        val field = mutableMapOf(
            "username" to username,
            "password" to password,
            "client_id" to clientId,
            "client_secret" to clientSecret,
            "grant_type" to "password"
        )
        val accountCallback: AccountCallback = callback
        when(val result = StudyApi.getDefault().requestToken(field)) {
            is ApiResult.Success -> {
                // Set once a non-null body has been reported. Only a null body reaches the "body
                // is empty" error below.
                var hasError = false
                val response = result.body
                if (response != null) {
                    // userStatus 1 or 2 refuses the login even when tokens came back. The
                    // withdrawal message is shown only when the error field is exactly
                    // inactive_withdrawal_member.
                    if (response.userStatus in 1..2) {
                        val message: String
                        if (response.error == "inactive_withdrawal_member" && (response.userStatus == 1 || response.userStatus == 2)) {
                            message = context.getString(R.string.dmc_msg_login_fail_withdrawal_error)
                        } else {
                            message = context.getString(R.string.dmc_network_error_unknown)
                        }
                        accountCallback.onError(message)
                    } else {
                        try {
                            // onSuccess(true) is sent only when saving returns true. A false
                            // return, or a throw while building TokenInfo or saving it, ends in
                            // onError.
                            val result = AuthStorage.saveAuthTime(context, TokenInfo(response))
                            if (result)
                                accountCallback.onSuccess(true)
                            else
                                accountCallback.onError(context.getString(R.string.dmc_network_error_unknown))
                        } catch (e: Throwable) {
                            val error = e.message
                            if (error != null) {
                                accountCallback.onError(error)
                            } else {
                                accountCallback.onError("Occurred unexpected error in setAuthInfo().")
                            }
                        }
                    }
                    hasError = true
                }

                if (!hasError) {
                    accountCallback.onError("body is empty")
                }
            }
            is ApiResult.HttpError -> {
                // For 4xx the error body is parsed as ErrorResponse. Only a 401 with error
                // invalid_grant and the description "Invalid username and password combination"
                // (case-insensitive) gets the specific login-failure text. Any other 4xx gets the
                // generic request-failed text with the code, for example code 403 gives
                // dmc_api_request_failed formatted with 403.
                if (result.code in 400..499) {
                    val errorResponse = result.errorBody

                    var errorType = "error"
                    try {
                        val error = if (errorResponse != null) Gson().fromJson(errorResponse, ErrorResponse::class.java) else null
                        if (result.code == 401) {
                            if (error != null && error.error != null && error.error?.equals("invalid_grant", false) == true && error.errorDescription != null) {
                                errorType = error.errorDescription.toString()
                            }

                            if (errorType.equals("Invalid username and password combination", false)) {
                                accountCallback.onError(context.getString(R.string.dmc_msg_login_fail_error_for_mobile))
                            }
                            else {
                                accountCallback.onError(context.getString(R.string.dmc_api_request_failed, result.code))
                            }
                        }
                        else {
                            accountCallback.onError(context.getString(R.string.dmc_api_request_failed, result.code))
                        }
                    } catch (e: Exception) {
                        // JSON that cannot be parsed as ErrorResponse is reported as the raw body
                        // followed by the code in brackets.
                        accountCallback.onError("$errorResponse [${result.code}]")
                    }
                }
                else if (result.code in 500..599) {
                    accountCallback.onError(context.getString(R.string.dmc_api_server_error, result.code))
                }
                else {
                    // A code outside 400..599 reports the raw error body, or the generic
                    // unknown-error text when there is no body.
                    accountCallback.onError(result.errorBody ?: context.getString(R.string.dmc_network_error_unknown))
                }
            }
            is ApiResult.Failure -> {
                // Transport failures go through getErrorMessage, which has its own texts for an
                // unknown host and for a timeout.
                accountCallback.onError(getErrorMessage(context, result.error))
            }
            else -> throw UnsupportedOperationException("Occurred Error while doLogin()")
        }
    }

    suspend fun userWithdrawal(context: Context, callback: AccountCallback, password: String) {
        // Throws before any callback when no token is stored, so callers must catch it.
        val userInfo = getAccessToken(context) ?: throw IllegalStateException("UserInfo is null")
        val field = mutableMapOf(
            "password" to password,
            "access_token" to userInfo
        )
        val accountCallback: AccountCallback = callback
        when(val result = StudyApi.getDefault().withdrawUser(field)) {
            is ApiResult.Success -> {
                val response = result.body
                if (response != null) {
                    // Codes 610, 630 and 650 inside a successful HTTP reply are refusals, each
                    // with its own message carrying the code. Any other code is treated as success
                    // and the whole response is passed on.
                    when(response.code) {
                        610 -> {
                            accountCallback.onError(context.getString(R.string.dmc_withdrawal_failed_admin_error, response.code))
                        }
                        630 -> {
                            accountCallback.onError(context.getString(R.string.dmc_withdrawal_failed_password_error, response.code))
                        }
                        650 -> {
                            accountCallback.onError(context.getString(R.string.dmc_withdrawal_failed_already_error, response.code))
                        }
                        else -> {
                            accountCallback.onSuccess(response)
                        }
                    }
                } else {
                    accountCallback.onError("body is empty")
                }
            }
            is ApiResult.HttpError -> {
                accountCallback.onError("${result.errorBody} [code : ${result.code}]")
            }
            is ApiResult.Failure -> {
                accountCallback.onError(result.error.message.toString())
            }
            else -> throw UnsupportedOperationException("Occurred Error while userWithDrawal()")
        }
    }

    /**
     * Builds a new Retrofit client on every call. The base URL follows the login type stored in
     * dmc_pref, with type 1 (also the default) going to the non-kr host, and responses are read
     * with MyCourseListDeserializer. Throws IllegalStateException when no token is stored.
     */
    suspend fun getMyCourseList2(context: Context, callback: AccountCallback) {
        val userInfo = getAccessToken(context) ?: throw IllegalStateException("UserInfo is null")
        val field = mutableMapOf("access_token" to userInfo)

        val accountCallback: AccountCallback = callback
        when(val result =
            StudyApi.create(RetrofitConfig().apply {
                val appContext = BelvirixNoteApplication.getAppContext()
                // If reading the preference throws, the non-kr host is used, the same as for login
                // type 1.
                baseUrl = try {
                    val prefs = appContext.getSharedPreferences("dmc_pref", Context.MODE_PRIVATE)
                    if (prefs.getInt("dmc_user_login_type", 1) != 1) {
                        "https://kr.courses.example/"
                    } else {
                        "https://courses.example/"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    "https://courses.example/"
                }
                converterFactory = GsonConverterProvider.create(
                    ApiCourseMe::class.java,
                    MyCourseListDeserializer()
                )
            }).getMyCourseList(field)) {
            is ApiResult.Success -> {
                val response = result.body
                if (response != null) {
                    accountCallback.onSuccess(response)
                } else {
                    accountCallback.onError("body is empty")
                }
            }
            is ApiResult.HttpError -> {
                accountCallback.onError("${result.errorBody} [${result.code}]")
            }
            is ApiResult.Failure -> {
                val error = result.error
                val errorMessage = error.message
                // 951 / 952 in the message mean the access token has to be refreshed first
                if (error is IllegalStateException && errorMessage != null && errorMessage.isNotEmpty() && (errorMessage.contains(
                        952.toString(),
                        false
                    ) || errorMessage.contains(951.toString(), false))
                ) {
                    val updateAccessTokenCallback =
                        MyCourseListCallback(callback, errorMessage, context)
                    // The caller gets no direct callback here. MyCourseListCallback either retries
                    // the request or reports the error after the refresh.
                    NorriLorClient.updateAccessToken(context, updateAccessTokenCallback, "getMyCourseList")
                } else {
                    accountCallback.onError(getErrorMessage(context, error))
                }
            }
            else -> throw UnsupportedOperationException("Occurred Error while getMyCourseList()")
        }
    }

    /**
     * Fetches the profile and copies it into PenSettings. The stored token must exist even when a
     * refresh is about to happen, because it is read before the expiry check.
     */
    suspend fun getUserInfo2(context: Context, callback: AccountCallback, needUpdateToken: Boolean = false) {
        Log.d("CHECK_DMC", "call getUserInfo")
        val userInfo = getAccessToken(context) ?: throw IllegalStateException("UserInfo is null")
        // With needUpdateToken true, or an expired token, no request is sent yet. The refresh runs
        // first, and UserInfoCallback calls back into this method.
        if (needUpdateToken || isTokenExpired(context)) {
            val updateAccessTokenCallback = UserInfoCallback(context, callback)
            NorriLorClient.updateAccessToken(context, updateAccessTokenCallback, "getUserInfo")
        } else {
            val field = mutableMapOf("access_token" to userInfo)
            val accountCallback: AccountCallback = callback
            when(val result =
                StudyApi.create(RetrofitConfig().apply {
                    val appContext = BelvirixNoteApplication.getAppContext()
                    baseUrl = try {
                        val prefs = appContext.getSharedPreferences("dmc_pref", Context.MODE_PRIVATE)
                        if (prefs.getInt("dmc_user_login_type", 1) != 1) {
                            "https://kr.courses.example/"
                        } else {
                            "https://courses.example/"
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        "https://courses.example/"
                    }
                    converterFactory = GsonConverterProvider.create(
                        UserInfoResponse::class.java,
                        UserInfoDeserializer()
                    )
                }).getUserInfo(field)) {
                is ApiResult.Success -> {
                    val response = result.body
                    if (response != null) {
                        val currDate = response.currentDate
                        // progress is treated as a percentage and clamped to 0..1. For example 45
                        // gives 0.45, 150 gives 1.0, and -5 gives 0.
                        val point = response.classProgress.progress / 100.0f
                        if (currDate != null) {
                            // A null currentDate keeps the previous PenSettings.currentDate.
                            PenSettings.currentDate = currDate
                        }
                        PenSettings.accountName = response.displayName
                        PenSettings.accountDescription = response.userEmail
                        PenSettings.accountDetail = response.userLogin
                        PenSettings.pointRatio = Math.max(0f, Math.min(1f, point))
                        accountCallback.onSuccess(response)
                    } else {
                        accountCallback.onError("body is empty")
                    }
                }
                is ApiResult.HttpError -> {
                    if (result.code in 400..499) {
                        val errorResponse = result.errorBody

                        var errorType = "error"
                        try {
                            val error = if (errorResponse != null) Gson().fromJson(errorResponse, ErrorResponse::class.java) else null
                            // A 400 with invalid_grant and "Invalid refresh token" is reported as
                            // onCancel, not onError, the same rule updateAccessToken uses.
                            if (result.code == 400) {
                                if (error != null && error.error != null && error.error?.equals("invalid_grant", false) == true && error.errorDescription != null) {
                                    errorType = error.errorDescription.toString()
                                }

                                if (errorType.equals("Invalid refresh token", false)) {
                                    accountCallback.onCancel()
                                }
                                else {
                                    accountCallback.onError(context.getString(R.string.dmc_api_request_failed, result.code))
                                }
                            }
                            else {
                                accountCallback.onError(context.getString(R.string.dmc_api_request_failed, result.code))
                            }
                        } catch (e: Exception) {
                            accountCallback.onError("$errorResponse [${result.code}]")
                        }
                    }
                    else if (result.code in 500..599) {
                        accountCallback.onError(context.getString(R.string.dmc_api_server_error, result.code))
                    }
                    else {
                        // Unlike doLogin2, codes outside 400..599 never show the raw error body.
                        accountCallback.onError(context.getString(R.string.dmc_network_error_unknown))
                    }
                }
                is ApiResult.Failure -> {
                    accountCallback.onError(getErrorMessage(context, result.error))
                }
                else -> throw UnsupportedOperationException("Occurred Error while getUserInfo()")
            }
        }
    }

    /**
     * Refreshes run one at a time, each reading the refresh token the one before saved: the server
     * takes a refresh token once, so a second refresh sent with the same one is refused (onCancel).
     */
    private val refreshLock = Mutex()

    /**
     * Refreshes the access token with the stored refresh token. Each call ends with
     * onSuccess(true), onSuccess(false), onCancel or onError, and never throws except when no auth
     * info is stored. Callbacks run while the lock is still held. They are not suspend functions,
     * so any retry they start runs in a new coroutine and waits for this lock.
     */
    suspend fun updateAccessToken(context: Context, callback: AccountCallback, tag: String = ""): Unit = refreshLock.withLock {
        Log.d("CHECK_DMC", "called updateAccessToken $tag")
        val authInfo = AuthStorage.loadAuthTime(context) ?: throw IllegalStateException("authInfo is empty")
        Log.d("CHECK_DMC", "called updateAccessToken OK $tag")
        val refreshToken = RsaCipher.decrypt(authInfo.encryptedRefreshToken)
        val clientId = ClientCredentials.clientId()
        val clientSecret = ClientCredentials.clientSecret()
        val field = mutableMapOf(
            "client_id" to clientId,
            "client_secret" to clientSecret,
            "grant_type" to "refresh_token",
            "refresh_token" to refreshToken
        )
        when(val result = StudyApi.getDefault().requestToken(field)) {
            is ApiResult.Success -> {
                val response = result.body
                if (response != null) {
                    // userStatus 1 or 2 in a refresh reply cancels the flow, as in doLogin2.
                    if (response.userStatus in 1..2) {
                        callback.onCancel()
                    } else {
                        try {
                            val result2 = AuthStorage.saveAuthTime(context, TokenInfo(response))
                            // When saving returns false the refresh is reported as onSuccess(false).
                            if (result2) {
                                callback.onSuccess(true)
                            } else {
                                callback.onSuccess(false)
                            }
                        } catch(e: Throwable) {
                            e.printStackTrace()
                            callback.onSuccess(false)
                        }
                    }
                } else {
                    // A null body is reported as onSuccess(false), so the wrapper callbacks turn
                    // it into their error message.
                    callback.onSuccess(false)
                }
            }
            is ApiResult.HttpError -> {
                if (result.code in 400..499) {
                    val errorResponse = result.errorBody
                    var errorType = "error"
                    try {
                        val error = if (errorResponse != null) Gson().fromJson(errorResponse, ErrorResponse::class.java) else null
                        if (result.code == 400) {
                            if (error != null && error.error != null && error.error?.equals("invalid_grant", false) == true && error.errorDescription != null) {
                                errorType = error.errorDescription.toString()
                            }

                            // A refresh token the server refuses ends in onCancel, which the
                            // wrapper callbacks pass straight to the caller.
                            if (errorType.equals("Invalid refresh token", false)) {
                                callback.onCancel()
                            }
                            else {
                                callback.onError(context.getString(R.string.dmc_api_request_failed, result.code))
                            }
                        }
                        else {
                            callback.onError(context.getString(R.string.dmc_api_request_failed, result.code))
                        }
                    } catch (e: Exception) {
                        callback.onError("$errorResponse [${result.code}]")
                    }
                }
                else if (result.code in 500..599) {
                    callback.onError(context.getString(R.string.dmc_api_server_error, result.code))
                }
                else {
                    callback.onError(context.getString(R.string.dmc_network_error_unknown))
                }
            }
            is ApiResult.Failure -> {
                callback.onError(getErrorMessage(context, result.error))
            }
            else -> {
                // Other ApiResult subtypes become an error here, where the other methods throw.
                callback.onError("Occurred Error while updateAccessToken()")
            }
        }
    }

    /**
     * Posts {"account": id} to a separate fixed host, or {"account": null} when userInfo is null.
     * The headers come from map through a HeaderInterceptor. The callback type is fixed to
     * UpdateCheckCallback, so every outcome clears isCheckingUpdate.
     */
    suspend fun getConnectionInfo(context: Context, userInfo: String?, map: Map<String, String>, callback: UpdateCheckCallback) {
        val field = JsonObject().apply {
            add("account", if (userInfo == null) JsonNull.INSTANCE else JsonPrimitive(userInfo))
        }

        when(val result =
            StudyApi.create(RetrofitConfig().apply {
                baseUrl = "https://api.connect.example/"
                converterFactory = GsonConverterProvider.create(
                    ConnectedUserResponse::class.java,
                    ConnectionInfoDeserializer()
                )
                interceptors.add(StudyApi.HeaderInterceptor(map))
            }).getConnectionInfo(field)) {
            is ApiResult.Success -> {
                val response = result.body
                if (response != null) {
                    // Only the response's toString text reaches the callback, and
                    // UpdateCheckCallback ignores it.
                    callback.onSuccess(response.toString())
                } else {
                    callback.onError("body is empty")
                }
            }
            is ApiResult.HttpError -> {
                if (result.code in 400..499) {
                        callback.onError(context.getString(R.string.dmc_api_request_failed, result.code))
                }
                else if (result.code in 500..599) {
                    callback.onError(context.getString(R.string.dmc_api_server_error, result.code))
                }
                else {
                    callback.onError(context.getString(R.string.dmc_network_error_unknown))
                }
            }
            is ApiResult.Failure -> {
                callback.onError(getErrorMessage(context, result.error))
            }
            else -> throw UnsupportedOperationException("Occurred Error while getUserInfo()")
        }
    }


    /**
     * Sends the access token and a file name as a form. Throws IllegalStateException when no token
     * is stored.
     */
    suspend fun uploadFile(context: Context, callback: AccountCallback, s3FileName: String) {
        val userInfo = getAccessToken(context) ?: throw IllegalStateException("UserInfo is null")

        val field = mutableMapOf(
            "access_token" to userInfo,
            "file" to s3FileName
        )
        when(val result = StudyApi.getDefault().uploadFile(field)) {
            is ApiResult.Success -> {
                val response = result.body
                if (response != null) {
                    // The callback gets response.result on success. A null body is reported as
                    // onSuccess(false) rather than as an error.
                    callback.onSuccess(response.result)
                } else {
                    callback.onSuccess(false)
                }
            }
            is ApiResult.HttpError -> {
                if (result.code in 400..499) {
                    callback.onError(context.getString(R.string.dmc_api_request_failed, result.code))
                }
                else if (result.code in 500..599) {
                    callback.onError(context.getString(R.string.dmc_api_server_error, result.code))
                }
                else {
                    callback.onError(context.getString(R.string.dmc_network_error_unknown))
                }
            }
            is ApiResult.Failure -> {
                callback.onError(getErrorMessage(context, result.error))
            }
            else -> {
                callback.onError("Occurred Error while updateAccessToken()")
            }
        }
    }

    /**
     * Starts the connection check at most once per seven days and only while logged in. The check
     * itself runs on Dispatchers.IO, so this returns at once.
     */
    fun checkUpdateConnectedUser(context: Context) {
        if (isLoggedIn(context)) {
            val userInfo: String? = try {
                val prefs = context.getSharedPreferences("dmc_pref", Context.MODE_PRIVATE)
                // A missing userid gives the default empty string, which still passes the null
                // check below. null comes only from an exception.
                prefs.getString("userid", "")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            if (userInfo != null) {
                var needUpdate = false
                val pref = context.getSharedPreferences("connected_user_prefs", Context.MODE_PRIVATE)
                if (pref != null) {
                    val saveTime = pref.getLong("current_time", 0L)
                    val curTime = System.currentTimeMillis()
                    val diffTime = curTime - saveTime
                    // 1000*60*60*24 is 86,400,000 as an Int. Multiplying by 7L gives 604,800,000
                    // ms as a Long. With no saved time, saveTime is 0, so the check runs.
                    if (diffTime >= 1000 * 60 * 60 * 24 * 7.toLong()) { // 7일
                        needUpdate = true
                    }
                } else {
                    needUpdate = true
                }

                // Read and set without synchronisation on the calling thread. The flag is cleared
                // by UpdateCheckCallback or by the catch below.
                if (!isCheckingUpdate && needUpdate) {
                    isCheckingUpdate = true
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val map = ConnectionHeaders.create(userInfo)
                            getConnectionInfo(context, userInfo, map, UpdateCheckCallback(context))
                        } catch(e: Throwable) {
                            isCheckingUpdate = false
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }



    fun init(context: Context) {
        hasAccountFolder = checkAccountFolder(context)

        // The registry is emptied first, so calling init again does not leave entries from an
        // earlier account.
        CopyrightRegistry.registeredCopyrights.clear()
        CopyrightRegistry.settingsByCopyright.clear()
        CopyrightRegistry.toastsByCopyright.clear()
        CopyrightRegistry.register(
            "Copyright ⓒ2021 Norrilor Inc.",
            encodedKey,
            null,
            defaultOptions,
            defaultCallbacks
        )
        CopyrightRegistry.register(
            "Copyright ⓒ2022 Norrilor Inc.",
            encodedKey,
            null,
            defaultOptions,
            defaultCallbacks
        )

        val userInfo = UserPrefs.getUserId(context)
        if (isLoggedIn(context) && userInfo != null && userInfo.isNotEmpty()) {
            val userKey = UserPrefs.getUserLogin(context)
            val userEmail = UserPrefs.getUserEmail(context)
            // With both login and email stored, the session uses the login as key and the email as
            // second name. Otherwise the user id is the key with no email, and signSession is
            // started in the background, only on that branch.
            if (userKey != null && userEmail != null) {
                accountSession = CopyrightRegistry.register(
                    toDataFolderName(userKey),
                    encodedKey,
                    toDataFolderName(userEmail),
                    defaultOptions,
                    defaultCallbacks
                )
            }
            else {
                accountSession = CopyrightRegistry.register(
                    toDataFolderName(userInfo),
                    encodedKey,
                    null, // do not include email
                    defaultOptions,
                    defaultCallbacks
                )
                CoroutineScope(Dispatchers.IO).launch {
                    CopyrightRegistry.signSession(context)
                }
            }
        }

        // Any failure to find, read or parse the bound file leaves a default ConnectionStatusStore
        // in deviceApi.
        var result: ConnectionStatusStore = ConnectionStatusStore()
        try {
            val bindedFileName = ConnectionStatusStore.FileNameProvider.getFileName(context)
            if (bindedFileName != null && bindedFileName.isNotEmpty()) {
                val fis = context.openFileInput(bindedFileName)
                if (fis != null) {
                    val data = fis.readBytes().decodeToString()
                    val gson = GsonBuilder().create()
                    try {
                        result = gson.fromJson(data, ConnectionStatusStore::class.java)
                    } catch (jsonException: Exception) {
                        jsonException.printStackTrace()
                    }
                }
            }
        } catch(e: Exception) {
            e.printStackTrace()
        }
        deviceApi = result
    }

    /**
     * True only when a decrypted access token exists and is not empty. Expiry is not checked here;
     * isTokenExpired does that.
     */
    fun isLoggedIn(context: Context): Boolean {
        val token = getAccessToken(context)
        if (token == null || token.isEmpty()) {
            return false
        }
        return true
    }

    /**
     * Checks for Belvirix/Documents under the external files dir, or under the internal files dir
     * when there is no external storage.
     */
    fun checkAccountFolder(context: Context): Boolean {
        return if (isLoggedIn(context)) {
            val rootPath = context.getExternalFilesDir(null)?.absolutePath ?: context.filesDir.absolutePath
            File("%s/%s".format(
                rootPath,
                "Belvirix/Documents"
            )).exists()
        } else {
            false
        }
    }

    /**
     * Returns a path relative to the files root, not an absolute one. For example key "abc" with
     * login type 1 gives "dmc/YWJj". The email folder is used only when the key folder is missing
     * and the email folder exists. Otherwise the key path is returned even if it does not exist.
     */
    fun getAccountRootPath(context: Context, key: String, email: String?, tag: String): String {
        Log.d("CHECK_DMC", "called getAccountRootPath $key, $email : $tag")
            val rootPath = context.getExternalFilesDir(null)?.absolutePath ?: context.filesDir.absolutePath
            // URL-safe Base64 without padding so the id can be used as a folder name
            val base64Flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            val userPath = "${getLoginTypeSuffix()}/${Base64.encode(key.toByteArray(), base64Flags).decodeToString()}"
            val filePath = "%s/%s".format(rootPath, userPath)
            return if (!File(filePath).exists() && !email.isNullOrEmpty()) {
                val userPathTmp = "${getLoginTypeSuffix()}/${Base64.encode(email.toByteArray(), base64Flags).decodeToString()}"
                val filePathTmp = "%s/%s".format(rootPath, userPathTmp)
                if (File(filePathTmp).exists()) userPathTmp else userPath
            } else {
                userPath
            }
    }

    /**
     * Login type 1, or any failure reading it, gives "dmc". Every other value gives "dmc_global".
     */
    fun getLoginTypeSuffix(): String {
        val context = BelvirixNoteApplication.getAppContext()
        var loginType: Int

        try {
            val prefs = context.getSharedPreferences("dmc_pref", Context.MODE_PRIVATE)
            loginType = prefs.getInt("dmc_user_login_type", 1)
        } catch (e: Exception) {
            e.printStackTrace()
            loginType = 1
        }

        return if (loginType == 1) "dmc" else "dmc_global"
    }

    /**
     * When the user id equals the login (case-sensitive), the email is the fallback name,
     * otherwise the login is. Kotlin's String?.equals treats two nulls as equal, so a missing id
     * and login also choose the email. A missing id uses the key "unbinded".
     */
    fun getCurrentAccountRootPath(context: Context): String {
        val userInfo: String?
        val userKey: String?
        val userEmail: String?
        if (isLoggedIn(context)) {
            userInfo = UserPrefs.getUserId(context)
            userKey = UserPrefs.getUserLogin(context)
            userEmail = UserPrefs.getUserEmail(context)
            return getAccountRootPath(context, userInfo ?: "unbinded",  if (userInfo.equals(userKey, false)) userEmail else userKey, "getCurrentAccountRootPath")
        }

        return getAccountRootPath(context, "unbinded", null, "getCurrentAccountRootPath null")
    }

    /**
     * For example "abc" becomes "studymini_abc".
     */
    fun toDataFolderName(s: String): String {
        return dataFolderFormat.format(s)
    }

    /**
     * No stored auth info counts as expired. Otherwise the token is expired once the current time
     * in ms is strictly past localExpiringTime.
     */
    fun isTokenExpired(context: Context): Boolean {
        val authInfo = AuthStorage.loadAuthTime(context) ?: return true

        val currentTimeStamp = System.currentTimeMillis()
        return currentTimeStamp > authInfo.localExpiringTime
    }

    /**
     * RsaCipher.init runs on every call and its exceptions are only logged. Returns null when
     * AuthStorage has nothing stored.
     */
    fun getAccessToken(context: Context): String? {
        try {
            RsaCipher.init(context)
        } catch(e: Exception) {
            e.printStackTrace()
        }
        val authInfo = AuthStorage.loadAuthTime(context) ?: return null
        return RsaCipher.decrypt(authInfo.encryptedAccessToken)
    }

    /**
     * Maps an unknown host and a socket timeout to their own texts. Any other error shows its
     * message, or the generic unknown-error text when there is none.
     */
    fun getErrorMessage(context: Context, error: Throwable): String {
        return when(error) {
            is UnknownHostException -> context.getString(R.string.err_failed_connect_network_dmc)
            is SocketTimeoutException -> context.getString(R.string.dmc_network_error_server_timeout)
            else -> {
                if (error.message != null) {
                    error.message.toString()
                } else {
                    context.getString(R.string.dmc_network_error_unknown)
                }
            }
        }
    }

    /**
     * Blanks the stored login and email, so init afterwards falls back to keying the session by
     * user id. openFileOutput in private mode truncates DAV2, and writing an empty array leaves it
     * at zero bytes.
     */
    fun clearAuthData(context: Context) {
        UserPrefs.setUserLogin(context, "")
        UserPrefs.setUserEmail(context, "")
        try {
            val fos = context.openFileOutput("DAV2", Context.MODE_PRIVATE)
            fos.write("".toByteArray())
            fos.close()
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }


    fun updateAccountRootPath(context: Context, accountId: String, accountName: String?) {
        DocumentManager.resetStore()
        PenSettings.currentDate = ""
        PenSettings.accountDetail = null
        PenSettings.pointRatio = 0.0f
        PenSettings.accountName = ""
        PenSettings.accountDescription = ""
        CopyrightRegistry.registeredCopyrights.clear()
        CopyrightRegistry.settingsByCopyright.clear()
        CopyrightRegistry.toastsByCopyright.clear()

        CacheUtils.initPaths(context, getAccountRootPath(context, accountId, accountName, "updateAccountRootPath"))
    }

    /**
     * Switches to the "unbinded" folder with no email fallback, the same path
     * getCurrentAccountRootPath gives when logged out.
     */
    fun resetAccountRoot(client: NorriLorClient, context: Context) {
        updateAccountRootPath(context, "unbinded", null)
    }
}
