/*
 * Declares the study server's Retrofit endpoints and builds clients for them. getDefault picks the
 * host from the stored login type and passes it to create. create adds the configured OkHttp
 * interceptors, routes the base URL through ServerSettings.resolve and registers
 * ApiResultCallAdapterFactory. Through that adapter, ApiResultCall wraps each suspend method's
 * HTTP answer or transport failure in an ApiResult instead of throwing it.
 */
package network

import android.content.Context
import api.ApiResult
import com.belvirix.flexcilnote.BelvirixNoteApplication
import com.google.gson.JsonObject
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response as HttpResponse
import okio.Timeout
import response.ApiCourseMe
import response.AuthorizeResponse
import response.ConnectedUserResponse
import response.UpdateDownloadCountResponse
import response.UserInfoResponse
import response.UserWithdrawalResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit service; each method is a suspend call whose result arrives through the continuation
 * argument.
 */
interface StudyApi {

	/**
	 * Form-encoded endpoints send the map entries as fields; only getConnectionInfo sends a JSON
	 * body instead.
	 */
	@FormUrlEncoded
	@POST("oauth/token/")
	suspend fun requestToken(@FieldMap fields: Map<String, String>): ApiResult<AuthorizeResponse>

	/**
	 * The body is serialized by the configured Gson converter.
	 */
	@POST("v1/connected/studymini")
	suspend fun getConnectionInfo(@Body body: JsonObject): ApiResult<ConnectedUserResponse>

	@FormUrlEncoded
	@POST("wp-json/study/v2/user/withdrawal/")
	suspend fun withdrawUser(@FieldMap fields: Map<String, String>): ApiResult<UserWithdrawalResponse>

	@FormUrlEncoded
	@POST("wp-json/study/v2/course/me/")
	suspend fun getMyCourseList(@FieldMap fields: Map<String, String>): ApiResult<ApiCourseMe>

	@FormUrlEncoded
	@POST("wp-json/study/v2/me/")
	suspend fun getUserInfo(@FieldMap fields: Map<String, String>): ApiResult<UserInfoResponse>

	/**
	 * The trailing slash differs from the other study paths, so the path is kept exactly as
	 * written.
	 */
	@FormUrlEncoded
	@POST("wp-json/study/v2/me/download")
	suspend fun uploadFile(@FieldMap fields: Map<String, String>): ApiResult<UpdateDownloadCountResponse>

	/** Adds the given headers to every request. */
	class HeaderInterceptor(private val headers: Map<String, String>) : Interceptor {
		override fun intercept(chain: Interceptor.Chain): HttpResponse {
			val builder = chain.request().newBuilder()
			for ((name, value) in headers) {
				// header replaces any value the request already has under that name rather than
				// adding a second one.
				builder.header(name, value)
			}
			return chain.proceed(builder.build())
		}
	}

	companion object {
		/** The study server of the stored login type, with the default converter. */
		@JvmStatic
		fun getDefault(): StudyApi = create(RetrofitConfig().apply {
			baseUrl = try {
				val prefs = BelvirixNoteApplication.getAppContext().getSharedPreferences("dmc_pref", Context.MODE_PRIVATE)
				// A stored type of 1, or no stored value, selects courses.example; any other
				// value, such as 2, selects kr.courses.example.
				if (prefs.getInt("dmc_user_login_type", 1) != 1) "https://kr.courses.example/" else "https://courses.example/"
			} catch (e: Exception) {
				// Any exception while reading the preferences falls back to the default host
				// instead of failing the build.
				e.printStackTrace()
				"https://courses.example/"
			}
		})

		@JvmStatic
		fun create(config: RetrofitConfig): StudyApi {
			val client = OkHttpClient.Builder()
			for (interceptor in config.interceptors) {
				// Interceptors are added in list order, so the first one sees the request first;
				// each element must be an Interceptor or the cast throws.
				client.addInterceptor(interceptor as Interceptor)
			}
			// The base URL is resolved once here, so the server property must be set before create
			// runs; Retrofit rejects a base URL that does not end in "/".
			return Retrofit.Builder()
				.baseUrl(ServerSettings.resolve(config.baseUrl))
				.client(client.build())
				.addCallAdapterFactory(ApiResultCallAdapterFactory())
				.addConverterFactory(config.converterFactory)
				.build()
				.create(StudyApi::class.java)
		}
	}
}

/** Lets the suspend methods return ApiResult: every answer or failure becomes a result, none throws. */
private class ApiResultCallAdapterFactory : CallAdapter.Factory() {
	override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
		// For a suspend method Retrofit asks for an adapter of Call<ApiResult<X>>; returning null
		// for any other shape lets Retrofit try its other adapter factories.
		if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
		val resultType = getParameterUpperBound(0, returnType)
		if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
		val bodyType = getParameterUpperBound(0, resultType)
		return object : CallAdapter<Any, Call<ApiResult<Any>>> {
			override fun responseType(): Type = bodyType
			override fun adapt(call: Call<Any>): Call<ApiResult<Any>> = ApiResultCall(call)
		}
	}
}

private class ApiResultCall<T : Any>(private val delegate: Call<T>) : Call<ApiResult<T>> {
	override fun enqueue(callback: Callback<ApiResult<T>>) {
		delegate.enqueue(object : Callback<T> {
			override fun onResponse(call: Call<T>, response: Response<T>) {
				// The outer response is always a success, so the awaiting suspend call returns the
				// ApiResult and never throws for HTTP errors.
				callback.onResponse(this@ApiResultCall, Response.success(toResult(response)))
			}

			override fun onFailure(call: Call<T>, t: Throwable) {
				// Transport failures and body conversion failures reach onFailure and become
				// Failure results on the same success path.
				callback.onResponse(this@ApiResultCall, Response.success(ApiResult.Failure(t)))
			}
		})
	}

	override fun execute(): Response<ApiResult<T>> = try {
		Response.success(toResult(delegate.execute()))
	} catch (e: IOException) {
		Response.success(ApiResult.Failure(e))
	}

	private fun toResult(response: Response<T>): ApiResult<T> =
		if (response.isSuccessful) ApiResult.Success(response.body())
		else ApiResult.HttpError(response.code(), response.errorBody()?.string())

	/**
	 * A Retrofit call runs only once, so a clone wraps a fresh clone of the delegate.
	 */
	override fun clone(): Call<ApiResult<T>> = ApiResultCall(delegate.clone())
	override fun isExecuted(): Boolean = delegate.isExecuted
	override fun cancel() = delegate.cancel()
	override fun isCanceled(): Boolean = delegate.isCanceled
	override fun request(): Request = delegate.request()
	override fun timeout(): Timeout = delegate.timeout()
}
