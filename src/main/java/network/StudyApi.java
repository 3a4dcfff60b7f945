package network;

import com.google.gson.k_2;

import java.util.Map;

import api.ApiResult;
import coroutines.SuspendCallback;
import response.ConnectedUserResponse;
import response.UserWithdrawalResponse;
import response.ApiCourseMe;
import response.UserInfoResponse;
import response.AuthorizeResponse;
import response.UpdateDownloadCountResponse;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service; each method is a suspend call whose result arrives through the continuation
 * argument.
 */
public interface StudyApi {

	/**
	 * Form-encoded endpoints send the map entries as fields; only connectStudy sends a JSON body
	 * instead.
	 */
	@FormUrlEncoded
	@POST("oauth/token/")
	Object requestToken(@FieldMap Map<String, String> fields, SuspendCallback<? super ApiResult<AuthorizeResponse>> continuation);

	/**
	 * The body is serialized by the configured Gson converter.
	 */
	@POST("v1/connected/studymini")
	Object connectStudy(@Body k_2 body, SuspendCallback<? super ApiResult<ConnectedUserResponse>> continuation);

	@FormUrlEncoded
	@POST("wp-json/study/v2/user/withdrawal/")
	Object withdrawUser(@FieldMap Map<String, String> fields, SuspendCallback<? super ApiResult<UserWithdrawalResponse>> continuation);

	@FormUrlEncoded
	@POST("wp-json/study/v2/course/me/")
	Object getCourseMe(@FieldMap Map<String, String> fields, SuspendCallback<? super ApiResult<ApiCourseMe>> continuation);

	@FormUrlEncoded
	@POST("wp-json/study/v2/me/")
	Object getMe(@FieldMap Map<String, String> fields, SuspendCallback<? super ApiResult<UserInfoResponse>> continuation);

	/**
	 * The trailing slash differs from the other study paths, so the path is kept exactly as
	 * written.
	 */
	@FormUrlEncoded
	@POST("wp-json/study/v2/me/download")
	Object updateDownloadCount(@FieldMap Map<String, String> fields, SuspendCallback<? super ApiResult<UpdateDownloadCountResponse>> continuation);
}
