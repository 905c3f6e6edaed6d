/*
 * Declares the Retrofit service interface for the rider backend, from which Retrofit.create builds
 * the implementation at runtime. Each method maps to one POST route. Its request object is
 * serialized as the body by the converter registered on the Retrofit instance, and the reply is
 * parsed into the declared response type. The interface holds no state, and a returned Call sends
 * nothing until execute or enqueue runs it; each Call runs once, so a retry needs clone(). Several
 * routes are declared more than once, and two paths lack a leading slash, which changes how they
 * resolve against the base URL.
 */
package via.rider.frontend;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import via.rider.frontend.entity.im_late.GetRideDetailsResponse;
import via.rider.frontend.entity.im_late.RideDetailsRequestBody;
import via.rider.frontend.request.InitPaymentProviderBody;
import via.rider.frontend.request.InitPaymentProviderResponse;
import via.rider.frontend.request.body.AddPaymentMethodRequest;
import via.rider.frontend.request.body.ApiProxyRequest;
import via.rider.frontend.request.body.AutoRefillRequestBody;
import via.rider.frontend.request.body.AutoRenewRequestBody;
import via.rider.frontend.request.body.BaseOnlyRequest;
import via.rider.frontend.request.body.BaseRequest2;
import via.rider.frontend.request.body.BasicRequestBody;
import via.rider.frontend.request.body.CancelPrescheduledRideRequest;
import via.rider.frontend.request.body.CancelRideRequestBody;
import via.rider.frontend.request.body.ChangePasswordRequestBody;
import via.rider.frontend.request.body.CreditPurchaseRequest;
import via.rider.frontend.request.body.DailyTimeslotRequestBody;
import via.rider.frontend.request.body.DefaultRequest;
import via.rider.frontend.request.body.EmailRequest;
import via.rider.frontend.request.body.EventBody;
import via.rider.frontend.request.body.FeatureToggleRequest;
import via.rider.frontend.request.body.FeedbackRequest;
import via.rider.frontend.request.body.IntegrationRequest;
import via.rider.frontend.request.body.KeysRequest;
import via.rider.frontend.request.body.LocationRequest2;
import via.rider.frontend.request.body.LoginRequest;
import via.rider.frontend.request.body.ManualSelectionRequest;
import via.rider.frontend.request.body.MinimalRequestBody;
import via.rider.frontend.request.body.NewPersonaRequest;
import via.rider.frontend.request.body.OriginDestinationRequest;
import via.rider.frontend.request.body.PaymentDataRequest;
import via.rider.frontend.request.body.PaymentMethodRequest;
import via.rider.frontend.request.body.PaymentMethodRequest2;
import via.rider.frontend.request.body.PersonaRequest;
import via.rider.frontend.request.body.PersonaRequestBody;
import via.rider.frontend.request.body.PersonaUpdateRequest;
import via.rider.frontend.request.body.PhoneRequest;
import via.rider.frontend.request.body.PlusOneChangeRequest;
import via.rider.frontend.request.body.PlusOneEstimateRequest;
import via.rider.frontend.request.body.PoiTimetableRequest;
import via.rider.frontend.request.body.PrescheduledRideProposalBody;
import via.rider.frontend.request.body.ProposalRequest;
import via.rider.frontend.request.body.ProposalRequestBody;
import via.rider.frontend.request.body.PromoCodeRequest;
import via.rider.frontend.request.body.PurchaseRequest;
import via.rider.frontend.request.body.RecurringRideEditRequest;
import via.rider.frontend.request.body.RideExplanationRequest;
import via.rider.frontend.request.body.RideIdRequest;
import via.rider.frontend.request.body.RideProposalRequest;
import via.rider.frontend.request.body.RideQrCodeRequest;
import via.rider.frontend.request.body.RideRequest;
import via.rider.frontend.request.body.RideRequest2;
import via.rider.frontend.request.body.RideSupplierRequest;
import via.rider.frontend.request.body.RiderIdRequest;
import via.rider.frontend.request.body.RiderProfileUpdateRequest;
import via.rider.frontend.request.body.RiderRideStatusRequest;
import via.rider.frontend.request.body.RouteRequestBody;
import via.rider.frontend.request.body.ServiceFieldsBody;
import via.rider.frontend.request.body.concessions.SetConcessionRequestBody;
import via.rider.frontend.request.body.SignUpRequestBody;
import via.rider.frontend.request.body.SubServicesBody;
import via.rider.frontend.request.body.SubServicesRequestBody;
import via.rider.frontend.request.body.SubscriptionRequest;
import via.rider.frontend.request.body.SupportedFeaturesRideRequest;
import via.rider.frontend.request.body.SupportedPaymentMethodsRequest;
import via.rider.frontend.request.body.TipRequestBody;
import via.rider.frontend.request.body.TransitLineStopBody;
import via.rider.frontend.request.body.VerifyCodeRequestBody;
import via.rider.frontend.request.body.account.AccountInfoRequestBody;
import via.rider.frontend.request.body.account.ClientEmailRequestBody;
import via.rider.frontend.request.body.concessions.GetConcessionsRequestBody;
import via.rider.frontend.request.body.support.BasicRideRequestBody;
import via.rider.frontend.request.body.support.IntegrationRequestBody;
import via.rider.frontend.request.body.support.RideActionRequestBody;
import via.rider.frontend.request.body.support.RideActionWithIdRequestBody;
import via.rider.frontend.request.tickets.body.ProposalTicketsRequest;
import via.rider.frontend.request.tickets.body.TicketDetailsRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.frontend.response.AddPersonaResponse;
import via.rider.frontend.response.AddRideFeedbackResponse;
import via.rider.frontend.response.BoardRideResponse;
import via.rider.frontend.response.CancelPrescheduledRecurringSeriesRideResponse;
import via.rider.frontend.response.CancelRideProposalResponse;
import via.rider.frontend.response.CancelRideResponse;
import via.rider.frontend.response.ChangePasswordResponse;
import via.rider.frontend.response.CheckNewAccountValidResponse;
import via.rider.frontend.response.ChoosePersonaResponse;
import via.rider.frontend.response.DefaultCreditCardResponse;
import via.rider.frontend.response.DeletePersonaResponse;
import via.rider.frontend.response.ExecuteSupportActionResponse;
import via.rider.frontend.response.ExternalLoginValidateResponse;
import via.rider.frontend.response.FeatureTogglesResponse;
import via.rider.frontend.response.FeedbackParamsResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.GetAvailablePaymentMethodsResponse;
import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.frontend.response.GetCityResponse;
import via.rider.frontend.response.GetCommuterBenefitsResponse;
import via.rider.frontend.response.GetConfigurationResponse;
import via.rider.frontend.response.GetExtendedSubscriptionDetailsResponse;
import via.rider.frontend.response.GetLineInfoResponse;
import via.rider.frontend.response.GetPassengersTypesResponse;
import via.rider.frontend.response.GetPopupResponse;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.frontend.response.GetRouteResponse;
import via.rider.frontend.response.GetSSOLoginUrlResponse;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.frontend.response.GetSupportActionDetailsResponse;
import via.rider.frontend.response.GetSupportActionsListResponse;
import via.rider.frontend.response.GoogleDirectionsResponse;
import via.rider.frontend.response.GoogleGeocodeResponse;
import via.rider.frontend.response.GoogleGeocodeWebResponse;
import via.rider.frontend.response.GooglePlacesResponse;
import via.rider.frontend.response.GoogleSnapToRoadResponse;
import via.rider.frontend.response.LoginResponse;
import via.rider.frontend.response.LogoutResponse;
import via.rider.frontend.response.MakePurchaseResponse;
import via.rider.frontend.response.ManualSelectionWhitelistsResponse;
import via.rider.frontend.response.MaskedPhoneResponse;
import via.rider.frontend.response.MultilegProposalResponse;
import via.rider.frontend.response.NewPhoneValidResponse;
import via.rider.frontend.response.PaymentSessionResponse;
import via.rider.frontend.response.PostRideDataResponse;
import via.rider.frontend.response.PrescheduledRecurringRideResponse;
import via.rider.frontend.response.PrescheduledRecurringSeriesRidesResponse;
import via.rider.frontend.response.PrescheduledTimeslotsMethodsResponse;
import via.rider.frontend.response.PrescheduledTimeslotsResponse;
import via.rider.frontend.response.PriceBreakdownResponse;
import via.rider.frontend.response.PublicTransportTimetableResponse;
import via.rider.frontend.response.ResendEmailVerificationResponse;
import via.rider.frontend.response.RideFeedbackDetailsResponse;
import via.rider.frontend.response.SendAppEventResponse;
import via.rider.frontend.response.ServiceAreaResponse;
import via.rider.frontend.response.SetAutoRefillResponse;
import via.rider.frontend.response.SetAutoRenewResponse;
import via.rider.frontend.response.TippingResponse;
import via.rider.frontend.response.TravelReasonResponse;
import via.rider.frontend.response.TripSupportActionsResponse;
import via.rider.frontend.response.UpdatePersonaResponse;
import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.frontend.response.UsePromoCodeResponse;
import via.rider.frontend.response.ValidateEmailForPersonaResponse;
import via.rider.frontend.response.ValidatePrescheduledRideResponse;
import via.rider.frontend.response.VerificationResponse;
import via.rider.frontend.response.WebVerificationResponse;
import via.rider.frontend.response.account.DeleteAccountResponse;
import via.rider.frontend.response.concessions.GetConcessionsResponse;
import via.rider.frontend.response.concessions.SetConcessionResponse;
import via.rider.frontend.response.tickets.AddExistingTicketResponse;
import via.rider.frontend.response.tickets.GetTicketsResponse;
import via.rider.frontend.response.tickets.PurchaseTicketsResponse;

/**
 * Via Web Service APIs
 */
public interface ViaApi {

    @POST("/account/rider/check_availability")
    Call<CheckNewAccountValidResponse> checkNewAccountValid(@Body SignUpRequestBody sendValidateJson);

    /**
     * Availability and phone validation take different body types, SignUpRequestBody and
     * PhoneRequest, so a caller checking both builds two separate request objects.
     */
    @POST("/account/rider/phone/validate")
    Call<NewPhoneValidResponse> checkNewPhoneValid(@Body PhoneRequest phoneRequest);

    @POST("/account/rider/phone/verification/check")
    Call<VerificationResponse> checkVerification(@Body VerifyCodeRequestBody verifyCodeRequest);

    /**
     * The persona routes from add to validate_email each take a distinct body class:
     * NewPersonaRequest, PersonaRequest, PersonaRequestBody, PersonaUpdateRequest and
     * EmailRequest. A body built for one cannot be passed to another without a compile error.
     */
    @POST("/account/rider/persona/add")
    Call<AddPersonaResponse> addPersonaRequest(@Body NewPersonaRequest personaRequest);

    @POST("/account/rider/persona/delete")
    Call<DeletePersonaResponse> deletePersonaRequest(@Body PersonaRequest personaRequest);

    @POST("/account/rider/persona/choose")
    Call<ChoosePersonaResponse> choosePersonaRequest(@Body PersonaRequestBody personaRequest);

    @POST("/account/rider/persona/update")
    Call<UpdatePersonaResponse> updatePersonaRequest(@Body PersonaUpdateRequest personaUpdateRequest);

    @POST("/account/rider/persona/validate_email")
    Call<ValidateEmailForPersonaResponse> validateEmailForPersonaRequest(@Body EmailRequest emailRequest);

    /**
     * HTTP error statuses do not throw here or anywhere else in this interface. They arrive as a
     * Response whose isSuccessful() is false and whose body() is null, so callers must check the
     * status before reading the typed result.
     */
    @POST("/account/rider/purchase/make")
    Call<MakePurchaseResponse> makePurchase(@Body CreditPurchaseRequest creditPurchaseRequest);

    @POST("/account/rider/payment_method/create_session")
    Call<PaymentSessionResponse> createPaymentSession(@Body PaymentDataRequest paymentDataRequest);

    @FormUrlEncoded
    @POST
    Call<String> requestCreditGuardPayment(@Url String url, @Field("sessionId") String sessionId, @Field("int_in") String paymentData);

    /**
     * Getting and setting concessions use separate body classes from the concessions package,
     * GetConcessionsRequestBody and SetConcessionRequestBody.
     */
    @POST("/account/rider/concessions/get")
    Call<GetConcessionsResponse> getConcessions(@Body GetConcessionsRequestBody body);

    @POST("/account/rider/concessions/set")
    Call<SetConcessionResponse> setConcession(@Body SetConcessionRequestBody body);

    @POST("/trip/line/get")
    Call<GetLineInfoResponse> getLineInfo(@Body TransitLineStopBody params);

    @POST("/account/rider/get")
    Call<GetAccountResponse> getAccount(@Body ServiceFieldsBody params);

    /**
     * BaseRequest2 is the body for eleven methods in this interface, logOut among them, so
     * changing its fields changes all of those requests at once.
     */
    @POST("/account/rider/logout")
    Call<LogoutResponse> logOut(@Body BaseRequest2 params);

    /**
     * Login and getAccount return typed responses. If the reply cannot be parsed into the type,
     * the converter's exception reaches onFailure or is thrown from execute.
     */
    @POST("/account/rider/login")
    Call<LoginResponse> login(@Body LoginRequest params);

    /**
     * Configuration is fetched by POST, so an HTTP cache that stores only GET responses does not
     * keep it, and every call reaches the network.
     */
    @POST("/account/general/config/get")
    Call<GetConfigurationResponse> getConfiguration(@Body KeysRequest params);

    /**
     * Even when the response is ignored, the Call must still be executed or enqueued; creating it
     * alone sends no event.
     */
    @POST("/account/rider/events/app")
    Call<SendAppEventResponse> sendAppEvent(@Body EventBody params);

    @POST("/account/rider/password/change")
    Call<ChangePasswordResponse> changePassword(@Body ChangePasswordRequestBody params);

    /**
     * Timeslots and timeslot methods come from different route prefixes and body types:
     * /ops/rider/proposal/prescheduled with DailyTimeslotRequestBody, and /rider/trip with
     * OriginDestinationRequest.
     */
    @POST("/ops/rider/proposal/prescheduled/timeslots")
    Call<PrescheduledTimeslotsResponse> getPrescheduledTimeslots(@Body DailyTimeslotRequestBody params);

    @POST("/rider/trip/timeslots_methods")
    Call<PrescheduledTimeslotsMethodsResponse> getPrescheduledTimeslotsMethods(@Body OriginDestinationRequest params);

    /**
     * This RiderIdRequest is written fully qualified because the simple name is already imported
     * from the request.body package for getPersonalMeterInfo. The two are different types and
     * cannot be swapped.
     */
    @POST("/account/rider/tickets/get")
    Call<GetTicketsResponse> getTickets(@Body via.rider.frontend.request.tickets.body.RiderIdRequest params);

    @POST("/account/rider/tickets/purchase")
    Call<PurchaseTicketsResponse> purchaseTickets(@Body ProposalTicketsRequest params);

    @POST("account/rider/tickets/add/existing")
    Call<AddExistingTicketResponse> addExistingTicket(@Body TicketDetailsRequest params);

    /**
     * Six methods, this one included, post to the same route with the same ApiProxyRequest body
     * and differ only in the declared response type. Which type is parsed depends solely on the
     * method chosen, so the caller must pick the method that matches what the request asks the
     * route for.
     */
    @POST("/rider/trip/map/api/get")
    Call<GoogleDirectionsResponse> getDirections(@Body ApiProxyRequest params);

    /**
     * This method shares the route and body of getDirections, and only the result type,
     * GoogleSnapToRoadResponse, differs.
     */
    @POST("/rider/trip/map/api/get")
    Call<GoogleSnapToRoadResponse> getSnapToRoad(@Body ApiProxyRequest params);

    @POST("/rider/trip/map/api/get")
    Call<GooglePlacesResponse> getPlaces(@Body ApiProxyRequest params);

    /**
     * Geocode and reverse geocode share both route and response type, so on the wire they can
     * differ only through the contents of the ApiProxyRequest.
     */
    @POST("/rider/trip/map/api/get")
    Call<GoogleGeocodeResponse> getGoogleGeocode(@Body ApiProxyRequest params);

    @POST("/rider/trip/map/api/get")
    Call<GoogleGeocodeResponse> getGoogleReverseGeocode(@Body ApiProxyRequest params);

    @POST("/rider/trip/travelreasons/get")
    Call<TravelReasonResponse> getTravelReasons(@Body BasicRequestBody params);

    @POST("/ops/rider/ride/feedback")
    Call<AddRideFeedbackResponse> addRideFeedback(@Body FeedbackRequest params);

    /**
     * Executing an action and fetching its view take different bodies, RideActionRequestBody and
     * RideActionWithIdRequestBody, though both are in the support package.
     */
    @POST("/account/rider/live_support/action/execute")
    Call<ExecuteSupportActionResponse> executeSupportAction(@Body RideActionRequestBody params);

    @POST("/account/rider/live_support/action_view/get")
    Call<GetSupportActionDetailsResponse> getSupportActionDetails(@Body RideActionWithIdRequestBody params);

    /**
     * The two webview methods share route, body type and response type, so they produce identical
     * requests; the choice between them affects only the calling code.
     */
    @POST("/account/rider/webview/details")
    Call<WebVerificationResponse> getWebVerificationDetails(@Body PurchaseRequest params);

    @POST("/account/rider/webview/details")
    Call<WebVerificationResponse> getWebPaymentDetails(@Body PurchaseRequest params);

    @POST("/account/rider/subscription/get")
    Call<GetExtendedSubscriptionDetailsResponse> getExtendedSubscriptionDetails(@Body SubscriptionRequest params);

    /**
     * The body is a SupportedPaymentMethodsRequest. featureToggleState, further down, posts a
     * FeatureToggleRequest to a separate /ops/scheduler route.
     */
    @POST("/ops/rider/feature_toggles/get")
    Call<FeatureTogglesResponse> featureToggle(@Body SupportedPaymentMethodsRequest params);

    @POST("/account/rider/promo_code/apply")
    Call<UsePromoCodeResponse> usePromoCode(@Body PromoCodeRequest params);

    /**
     * ProposalRequest here and ProposalRequestBody in cancelRideProposal are different classes
     * despite the similar names.
     */
    @POST("/ops/rider/payment/breakdown")
    Call<PriceBreakdownResponse> getPriceBreakdown(@Body ProposalRequest params);

    /**
     * SubServicesBody here and SubServicesRequestBody for the service area are distinct types.
     */
    @POST("/account/rider/configuration")
    Call<GetRiderConfigurationResponse> getRiderConfigurations(@Body SubServicesBody params);

    @POST("/ops/rider/city/polygon/get")
    Call<ServiceAreaResponse> getServiceArea(@Body SubServicesRequestBody params);

    @POST("/account/rider/share/get")
    Call<GetShareConfigurationsResponse> getShareConfigurations(@Body MinimalRequestBody params);

    @POST("/account/rider/payment_method/available_methods")
    Call<GetAvailablePaymentMethodsResponse> getAvailablePaymentMethods(@Body BaseRequest2 params);

    @POST("/account/rider/credit/autorefill")
    Call<SetAutoRefillResponse> setAutoRefill(@Body AutoRefillRequestBody params);

    /**
     * Deletion returns a typed response, but the neighbouring unauthorized/received route returns
     * Call<Object>.
     */
    @POST("/account/rider/delete")
    Call<DeleteAccountResponse> deleteAccount(@Body AccountInfoRequestBody params);

    /**
     * With Object as the result type, the reply becomes whatever generic structure the configured
     * converter makes for Object. The caller must inspect that structure by hand; the same applies
     * to every Call<Object> below.
     */
    @POST("/account/rider/unauthorized/received")
    Call<Object> reDeleteAccount(@Body ClientEmailRequestBody params);

    @POST("/account/rider/credit_card/commuter_benefits")
    Call<GetCommuterBenefitsResponse> getCommuterBenefits(@Body BaseRequest2 params);

    @POST("/ops/rider/ride/request_driver_call")
    Call<Object> driverCall(@Body BaseRequest2 params);

    /**
     * The timeout argument is sent as an HTTP header literally named timeout, holding its decimal
     * string; for example, 5000 is sent as timeout: 5000. Retrofit itself applies no timeout from
     * this header.
     */
    @POST("/ops/rider/city/get")
    Call<GetCityResponse> getCity(@Header("timeout") long timeout,@Body LocationRequest2 params);

    /**
     * Adding and editing a card share AddEditCreditCardResponse but take different bodies,
     * PaymentMethodRequest and AddPaymentMethodRequest. Removal takes PaymentMethodRequest2 and
     * returns DefaultCreditCardResponse.
     */
    @POST("/account/rider/credit_card/add")
    Call<AddEditCreditCardResponse> addCreditCard(@Body PaymentMethodRequest params);

    @POST("/account/rider/credit_card/remove")
    Call<DefaultCreditCardResponse> removeCreditCard(@Body PaymentMethodRequest2 params);

    @POST("/account/rider/credit_card/edit")
    Call<AddEditCreditCardResponse> editCreditCard(@Body AddPaymentMethodRequest params);

    /**
     * Like getLineInfo, this route sits under /trip/ rather than /ops/ or /rider/trip/.
     */
    @POST("/trip/legs_details")
    Call<MultilegProposalResponse> getMultilegRoute(@Body RideProposalRequest params);

    @POST("/rider/trip/ride/board")
    Call<BoardRideResponse> boardRide(@Body RideQrCodeRequest params);

    @POST("/ops/rider/proposal/cancel")
    Call<CancelRideProposalResponse> cancelRideProposal(@Body ProposalRequestBody params);

    /**
     * This is the sixth method on the shared map route. It alone declares GoogleGeocodeWebResponse
     * as its result.
     */
    @POST("/rider/trip/map/api/get")
    Call<GoogleGeocodeWebResponse> getAutocomplete(@Body ApiProxyRequest params);

    @POST("/account/rider/subscription/auto_renew")
    Call<SetAutoRenewResponse> setAutoRenewSubscription(@Body AutoRenewRequestBody params);

    @POST("/ops/rider/ride/prescheduled/get")
    Call<Object> getPrescheduledRides(@Body DefaultRequest params);

    @POST("/ops/rider/ride/cancel")
    Call<CancelRideResponse> cancelRide(@Body CancelRideRequestBody params);

    /**
     * BaseOnlyRequest is used only by this method, unlike the widely shared BaseRequest2.
     */
    @POST("/ops/rider/payment_method/client_token/get")
    Call<Object> getNoncePaymentToken(@Body BaseOnlyRequest params);

    @POST("/account/rider/pricing/info")
    Call<Object> getPricingInfo(@Body BaseRequest2 params);

    /**
     * The recurring routes for validate, book, cancel and edit sit under
     * /ops/rider/proposal/prescheduled/recurring. The matching get sits under
     * /ops/rider/ride/prescheduled/recurring and takes only a BaseRequest2.
     */
    @POST("/ops/rider/proposal/prescheduled/recurring/validate")
    Call<ValidatePrescheduledRideResponse> validateRecurringPreScheduledRide(@Body SupportedFeaturesRideRequest params);

    /**
     * Booking and editing a recurring ride both return PrescheduledRecurringRideResponse, so code
     * that reads one result can read the other.
     */
    @POST("/ops/rider/proposal/prescheduled/recurring/book")
    Call<PrescheduledRecurringRideResponse> bookRecurringPreScheduledRide(@Body PrescheduledRideProposalBody params);

    @POST("/ops/rider/ride/prescheduled/recurring/get")
    Call<PrescheduledRecurringSeriesRidesResponse> getRecurringPreScheduledRide(@Body BaseRequest2 params);

    /**
     * Cancelling takes CancelPrescheduledRideRequest, which differs from the CancelRideRequestBody
     * used by cancelRide.
     */
    @POST("/ops/rider/proposal/prescheduled/recurring/cancel")
    Call<CancelPrescheduledRecurringSeriesRideResponse> cancelRecurringPreScheduledRide(@Body CancelPrescheduledRideRequest params);

    @POST("/ops/rider/proposal/prescheduled/recurring/edit")
    Call<PrescheduledRecurringRideResponse> editRecurringPreScheduledRide(@Body RecurringRideEditRequest params);

    /**
     * There are two support action lists on separate routes with different bodies and responses:
     * this one takes BasicRideRequestBody, and the /rider/trip/support one takes
     * RiderRideStatusRequest.
     */
    @POST("/account/rider/live_support/action_list/get")
    Call<GetSupportActionsListResponse> getSupportActionsList(@Body BasicRideRequestBody params);

    @POST("/ops/rider/route/get")
    Call<GetRouteResponse> getRoute(@Body RouteRequestBody params);

    /**
     * The two tipping routes share TipRequestBody and TippingResponse and differ only in path, so
     * one body object can be built for either.
     */
    @POST("/ops/rider/ride/tipping")
    Call<TippingResponse> getTipping(@Body TipRequestBody params);

    @POST("/ops/rider/ride/tipping/post_ride")
    Call<TippingResponse> getPostRideTipping(@Body TipRequestBody params);

    /**
     * This RiderIdRequest is the one from the request.body package, not the tickets class used by
     * getTickets.
     */
    @POST("/ops/rider/ride/personal_meter/info")
    Call<Object> getPersonalMeterInfo(@Body RiderIdRequest params);

    @POST("/account/rider/enjoy_ride/strings")
    Call<Object> getEnjoyTheRideScreenStrings(@Body BaseRequest2 params);

    @POST("/ops/rider/ride/summary")
    Call<Object> getRidesSummary(@Body BaseRequest2 params);

    @POST("/ops/rider/ride/cancel/fee")
    Call<GetCancellationDetailsResponse> getCancellationDetails(@Body RideSupplierRequest params);

    /**
     * Feedback parameters and post-ride data share the RideRequest2 body, while getPassengersTypes
     * takes the separate RideRequest class.
     */
    @POST("/ops/rider/ride/feedbackparams")
    Call<FeedbackParamsResponse> getFeedbackParams(@Body RideRequest2 params);

    /**
     * Feedback details take a RideExplanationRequest, a different body from the RideRequest2 used
     * on either side.
     */
    @POST("/ops/rider/ride/feedbackdetails")
    Call<RideFeedbackDetailsResponse> getRideFeedbackDetails(@Body RideExplanationRequest params);

    @POST("/ops/rider/ride/post_ride_data/get")
    Call<PostRideDataResponse> getPostRideData(@Body RideRequest2 params);

    @POST("/ops/rider/maskedphone")
    Call<MaskedPhoneResponse> getMaskedPhone(@Body BaseRequest2 params);

    /**
     * ManualSelectionRequest is used only by this whitelist route.
     */
    @POST("/ops/rider/polygon/whitelist")
    Call<ManualSelectionWhitelistsResponse> getManualSelectionWhitelists(@Body ManualSelectionRequest params);

    @POST("/rider/trip/plusonetypes/get")
    Call<GetPassengersTypesResponse> getPassengersTypes(@Body RideRequest params);

    /**
     * In the passenger count change group, estimate and update carry their own bodies. Confirmed,
     * dismissed and rebook share RideIdRequest and differ only by path. All five return
     * Call<Object>.
     */
    @POST("/rider/trip/passengercountchange/estimate")
    Call<Object> estimatePassengerCountChange(@Body PlusOneEstimateRequest params);

    @POST("/rider/trip/passengercountchange/update")
    Call<Object> updatePassengerCountChange(@Body PlusOneChangeRequest params);

    /**
     * Because confirmed, dismissed and rebook take the same body type, the compiler cannot catch a
     * call to the wrong one of the three.
     */
    @POST("/rider/trip/passengercountchange/confirmed")
    Call<Object> confirmPassengerCountChange(@Body RideIdRequest params);

    @POST("/rider/trip/passengercountchange/dismissed")
    Call<Object> dismissPassengerCountChange(@Body RideIdRequest params);

    @POST("/rider/trip/passengercountchange/rebook")
    Call<Object> rebookPassengerCountChange(@Body RideIdRequest params);

    @POST("/rider/trip/support/action_list")
    Call<TripSupportActionsResponse> getTripSupportActionsList(@Body RiderRideStatusRequest params);

    @POST("/account/rider/profile/update")
    Call<UpdateProfileResponse> updateProfile(@Body RiderProfileUpdateRequest params);

    @POST("/account/rider/pricing_scheme/popup")
    Call<GetPopupResponse> getPopup(@Body BaseRequest2 params);

    /**
     * The SSO URL route takes IntegrationRequest from request.body, while the external login
     * validation takes IntegrationRequestBody from the support package. These are different
     * classes.
     */
    @POST("/account/rider/sso_login_url/get")
    Call<GetSSOLoginUrlResponse> getSSOLoginUrl(@Body IntegrationRequest params);

    @POST("/account/rider/external_login/validate")
    Call<ExternalLoginValidateResponse> getExternalLoginValidate(@Body IntegrationRequestBody params);

    @POST("/public_transit/timetable/get")
    Call<PublicTransportTimetableResponse> getPublicTransportTimetable(@Body PoiTimetableRequest publicTransportTimetableRequest);

    /**
     * This is the only route under /ops/scheduler, and its reply is untyped.
     */
    @POST("/ops/scheduler/featuretoggle/state/change")
    Call<Object> featureToggleState(@Body FeatureToggleRequest params);

    @POST("/account/rider/email/verification/resend")
    Call<ResendEmailVerificationResponse> resendEmailVerification(@Body BaseRequest2 params);

    /**
     * The body and response types here come from the request package itself, not from request.body
     * or response like the rest.
     */
    @POST("/account/rider/payment_method/init_payment_provider")
    Call<InitPaymentProviderResponse> initPaymentProvider(@Body InitPaymentProviderBody initPaymentProviderParams);

    @POST("mops/rider/rides/details/get")
    Call<GetRideDetailsResponse> getRideDetails(@Body RideDetailsRequestBody params);
}
