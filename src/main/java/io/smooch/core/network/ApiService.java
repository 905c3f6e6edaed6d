/*
 * Declares the remote endpoints as a Retrofit interface. ApiServiceFactory turns it into a working
 * client with retrofit.create. Each method only builds an unexecuted Call, and the caller runs it
 * with execute or enqueue. The relative paths have no leading slash, so they resolve under the
 * base URL, which the factory makes sure ends in "/". Each placeholder in braces is filled from
 * the @Path argument of the same name, and Retrofit URL-encodes that value. The interceptors of
 * the client add the identity and auth headers to every request. The interface is package-private,
 * so only this package can create it.
 */
package io.smooch.core.network;

import io.smooch.core.model.AppUserDto;
import io.smooch.core.model.ConversationResponseDto;
import io.smooch.core.model.ConversationsListResponseDto;
import io.smooch.core.model.FileUploadDto;
import io.smooch.core.model.GetConfigDto;
import io.smooch.core.model.PostAppUserDto;
import io.smooch.core.model.PostAuthorDto;
import io.smooch.core.model.PostClientIdDto;
import io.smooch.core.model.PostConsumeAuthCodeDto;
import io.smooch.core.model.PostConversationActivityDto;
import io.smooch.core.model.PostCreateConversationDto;
import io.smooch.core.model.PostLoginDto;
import io.smooch.core.model.PostLogoutDto;
import io.smooch.core.model.PostMessageDto;
import io.smooch.core.model.PostMetadataDto;
import io.smooch.core.model.PostNewMessageDto;
import io.smooch.core.model.PostPostbackDto;
import io.smooch.core.model.PostPushTokenDto;
import io.smooch.core.model.PostStripeDto;
import io.smooch.core.model.PostSubscribeDto;
import io.smooch.core.model.PostUpdateConversationDto;
import io.smooch.core.model.SdkUserDto;
import io.smooch.core.model.StripeCustomerDto;
import io.smooch.core.model.UpgradeDto;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface ApiService {

	/**
	 * Keyed by integrationId, not appId, and lives under "sdk/v2" rather than "v2/apps", so it can
	 * be called before any app id is known.
	 */
	@GET("sdk/v2/integrations/{integrationId}/config" )
	@Headers({"Content-Type:application/json"})
	Call<GetConfigDto> getConfig(@Path("integrationId") String integrationId);

	/**
	 * Posts the serialized PostAppUserDto as JSON and returns the created user as an SdkUserDto.
	 */
	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/appusers" )
	Call<SdkUserDto> createAppUser(@Path( "appId" ) String appId, @Body PostAppUserDto postAppUserDto );

	/**
	 * Both this and consumeAuthCode return an UpgradeDto; they differ only in sub-path and request
	 * body.
	 */
	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/appusers/upgrade" )
	Call<UpgradeDto> upgradeAppUser(@Path( "appId" ) String appId, @Body PostClientIdDto postClientIdDto );

	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/appusers/authcode" )
	Call<UpgradeDto> consumeAuthCode(@Path( "appId" ) String appId, @Body PostConsumeAuthCodeDto postConsumeAuthCodeDto );

	/**
	 * Login returns the same SdkUserDto shape as createAppUser.
	 */
	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/login" )
	Call<SdkUserDto> login(@Path( "appId" ) String appId, @Body PostLoginDto postLoginDto );

	@GET("v2/apps/{appId}/conversations/{conversationId}" )
	@Headers({"Content-Type:application/json"})
	Call<ConversationResponseDto> getConversation(@Path("appId") String appId, @Path("conversationId") String conversationId);

	/**
	 * The offset is sent as a query parameter, so an offset of 20 gives
	 * ".../conversations?offset=20". Because it is a primitive int, it is always present, and 0 is
	 * sent as "offset=0".
	 */
	@GET("v2/apps/{appId}/appusers/{appUserId}/conversations" )
	@Headers({"Content-Type:application/json"})
	Call<ConversationsListResponseDto> getConversations(@Path("appId") String appId, @Path("appUserId") String appUserId, @Query("offset") int offset);

	/**
	 * A Call<Void> discards the response body, so the caller only learns success and the status
	 * code.
	 */
	@Headers({"Content-Type:application/json"})
	@PUT("v2/apps/{appId}/appusers/{appUserId}" )
	Call<Void> updateAppUser(@Path( "appId" ) String appId, @Path( "appUserId" ) String appUserId, @Body AppUserDto appUserDto );

	@Multipart
	@POST("v2/apps/{appId}/conversations/{conversationId}/files" )
	Call<FileUploadDto> uploadFile(@Path( "appId" ) String appId, @Path( "conversationId" ) String conversationId, @Part( "author" ) PostAuthorDto postAuthorDto, @Part("message") PostMetadataDto postMetadataDto, @Part MultipartBody.Part file);

	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/conversations/{conversationId}/activity" )
	Call<Void> postActivity(@Path( "appId" ) String appId, @Path( "conversationId" ) String conversationId, @Body PostConversationActivityDto postConversationActivityDto );

	/**
	 * The same path with GET would list conversations (getConversations); here POST creates one.
	 */
	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/appusers/{appUserId}/conversations" )
	Call<ConversationResponseDto> createConversation(@Path( "appId" ) String appId, @Path( "appUserId" ) String appUserId, @Body PostCreateConversationDto postCreateConversationDto );

	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/appusers/{appUserId}/logout" )
	Call<Void> logout(@Path( "appId" ) String appId, @Path( "appUserId" ) String appUserId, @Body PostLogoutDto postLogoutDto);

	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/conversations/{conversationId}/messages" )
	Call<PostMessageDto> postMessage(@Path( "appId" ) String appId, @Path( "conversationId" ) String conversationId, @Body PostNewMessageDto postNewMessageDto);

	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/conversations/{conversationId}/postback" )
	Call<Void> postPostback(@Path( "appId" ) String appId, @Path( "conversationId" ) String conversationId, @Body PostPostbackDto postPostbackDto);

	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/appusers/{appUserId}/stripe/transaction" )
	Call<Void> createStripeTransaction(@Path( "appId" ) String appId, @Path( "appUserId" ) String appUserId, @Body PostStripeDto postStripeDto);

	/**
	 * Subscribing answers with the full ConversationResponseDto, like getConversation.
	 */
	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/conversations/{conversationId}/subscribe" )
	Call<ConversationResponseDto> subscribeConversation(@Path( "appId" ) String appId, @Path( "conversationId" ) String conversationId, @Body PostSubscribeDto postSubscribeDto);

	@Headers({"Content-Type:application/json"})
	@PUT("v2/apps/{appId}/conversations/{conversationId}" )
	Call<ConversationResponseDto> updateConversation(@Path( "appId" ) String appId, @Path( "conversationId" ) String conversationId, @Body PostUpdateConversationDto postUpdateConversationDto);

	/**
	 * Needs appId, appUserId and clientId together to address the client whose push token is
	 * replaced.
	 */
	@Headers({"Content-Type:application/json"})
	@PUT("v2/apps/{appId}/appusers/{appUserId}/clients/{clientId}" )
	Call<Void> updatePushToken(@Path( "appId" ) String appId, @Path( "appUserId" ) String appUserId, @Path("clientId") String clientId, @Body PostPushTokenDto postPushTokenDto);

	/**
	 * Shares its path with createStripeCustomer; the HTTP verb alone decides between reading and
	 * creating.
	 */
	@GET("v2/apps/{appId}/appusers/{appUserId}/stripe/customer" )
	@Headers({"Content-Type:application/json"})
	Call<StripeCustomerDto> getStripeCustomer(@Path("appId") String appId, @Path("appUserId") String appUserId);

	@Headers({"Content-Type:application/json"})
	@POST("v2/apps/{appId}/appusers/{appUserId}/stripe/customer" )
	Call<Void> createStripeCustomer(@Path( "appId" ) String appId, @Path( "appUserId" ) String appUserId, @Body PostStripeDto postStripeDto);

	@GET("v2/apps/{appId}/appusers/{appUserId}" )
	@Headers({"Content-Type:application/json"})
	Call<SdkUserDto> getAppUser(@Path("appId") String appId, @Path("appUserId") String appUserId);
}
