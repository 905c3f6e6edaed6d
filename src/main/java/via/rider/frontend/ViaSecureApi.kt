/*
 * Declares Retrofit POST calls for account operations: starting phone verification, creating an
 * account, requesting a password reset and creating a payment session. Each is tagged with
 * SecureRequest naming its action, which stays readable at runtime.
 */
package via.rider.frontend

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import via.rider.frontend.SecureRequestAction.ACTION_CREATE_PAYMENT_SESSION
import via.rider.frontend.SecureRequestAction.ACTION_PASSWORD_RESET
import via.rider.frontend.SecureRequestAction.ACTION_SIGNUP
import via.rider.frontend.request.body.SendVerificationRequestBody
import via.rider.frontend.request.body.SignUpRequest
import via.rider.frontend.request.body.ContactRequest
import via.rider.frontend.request.body.PaymentDataRequest
import via.rider.frontend.response.CreateAccountResponse
import via.rider.frontend.response.ForgotPasswordResponse
import via.rider.frontend.response.PaymentSessionResponse
import via.rider.frontend.response.VerificationResponse

interface ViaSecureApi {

    /**
     * No action is given here, so the annotation carries the default ACTION_LOGIN.
     */
    @SecureRequest
    @POST("/account/rider/phone/verification/start")
    fun startVerification(@Body verificationReq: SendVerificationRequestBody?): Call<VerificationResponse?>

    @SecureRequest(requestAction = ACTION_SIGNUP)
    @POST("/account/rider/create")
    fun createAccount(@Body createAccountReq: SignUpRequest?): Call<CreateAccountResponse>

    /**
     * The response type is nullable here and on startVerification, so callers must handle a
     * missing body.
     */
    @SecureRequest(requestAction = ACTION_PASSWORD_RESET)
    @POST("/account/rider/password/forgot")
    fun forgotPassword(@Body forgotPasswordReq: ContactRequest?): Call<ForgotPasswordResponse?>

    @SecureRequest(requestAction = ACTION_CREATE_PAYMENT_SESSION)
    @POST("/account/rider/payment_method/create_session")
    fun createPaymentSession(@Body paymentClientDataReq: PaymentDataRequest?): Call<PaymentSessionResponse>
}
