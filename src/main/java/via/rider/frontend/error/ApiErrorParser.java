/*
 * Turns the body of a failed server call into an APIError or one of its subclasses.
 * parseNetworkError first reads the body into ErrorResponse through a freshly configured Jackson
 * mapper, then picks a result by the "error" string. A missing type gives a plain APIError, a name
 * listed in FrontendError selects a matching subclass, and any other name gives a plain APIError
 * that keeps the announcement. Three types are read a second time straight from the whole body so
 * that their extra fields are filled. Exceptions thrown while parsing or building are caught and
 * replaced by an empty APIError rather than passed to the caller.
 */
package via.rider.frontend.error;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * Holds only static members, and each parse builds its own mapper, so no state is shared between
 * calls.
 */
public final class ApiErrorParser {

    /**
     * Builds a new mapper on every call, so each parse starts from these three settings. With
     * READ_ENUMS_USING_TO_STRING off, enum values in JSON are matched by constant name. With
     * FAIL_ON_UNKNOWN_PROPERTIES off, body fields the target class does not map (for example
     * announcement when the body is read as RideRequestRefused) are skipped instead of failing the
     * parse. With READ_UNKNOWN_ENUM_VALUES_AS_NULL off, an unknown enum value raises an error
     * instead of becoming null.
     */
    private static ObjectMapper getObjectMapper() {
        final ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.disable(DeserializationFeature.READ_ENUMS_USING_TO_STRING);
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.disable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL);
        return objectMapper;
    }

    /**
     * Reads the whole body into the given type; malformed JSON surfaces as IOException, which the
     * catch in parseNetworkError absorbs.
     */
    private static <T> T parseError(String response, final Class<T> type) throws IOException {
        final ObjectMapper objectMapper = getObjectMapper();
        return objectMapper.readValue(response, type);
    }

    /**
     * path reaches only the AuthError branch, which stores it as the API path, and so does
     * errorMessage; every other branch passes description, errorType and uuid, and some also pass
     * the announcement.
     */
    public static APIError parseNetworkError(final String path, final String response) {
        try {

            ErrorResponse parsedResp = parseError(response, ErrorResponse.class);
            String description = parsedResp.getMessage();
            String errorType = parsedResp.getError();
            String errorMessage = parsedResp.getErrorMessage();
            String uuid = parsedResp.getUuid();
            Announcement announcement = parsedResp.getAnnouncement();

            // With no error type, the result carries at most description and uuid and drops any
            // announcement; TextUtils.isEmpty treats null and "" alike, so {"message":""} and a
            // body with no message both take the description-less forms.
            if (errorType == null) {
                if (TextUtils.isEmpty(description)) {
                    // Uses the uuid constructor only when a uuid is present, e.g. {"uuid":"u1"}
                    // gives new APIError(null, null, "u1") and {} gives new APIError().
                    return TextUtils.isEmpty(uuid) ? new APIError() : new APIError(null, null, uuid);
                }
                // Example: {"message":"Too far"} gives new APIError("Too far"), while
                // {"message":"Too far","uuid":"u1"} gives new APIError("Too far", null, "u1").
                return TextUtils.isEmpty(uuid) ? new APIError(description) : new APIError(description, null, uuid);
            } else {

                // The membership test keeps FrontendError.valueOf, which throws
                // IllegalArgumentException for unknown names, from seeing them. Without it, an
                // unknown type such as "NewServerError" would land in the catch and lose its
                // description instead of reaching the fallback below. Matching is exact and
                // case-sensitive, since the set holds constant names.
                if (FrontendError.getValues().contains(errorType)) {
                    FrontendError error = FrontendError.valueOf(errorType);

                    // The wire name is the enum constant, which does not always equal the class
                    // built: LoginByBlockedUser yields LoginByBlockedUserError, InvalidTime yields
                    // InvalidTimeError and PaymentMethodNotSupportedError yields
                    // PaymentMethodNotSupported.
                    switch (error) {
                        case NumberOfCreditCardsExceededError: {
                            return new NumberOfCreditCardsExceededError(description, errorType, uuid);
                        }
                        case CardDoesNotBelongToRiderError: {
                            return new CardDoesNotBelongToRiderError(description, errorType, uuid);
                        }
                        case OriginDestinationInSameAirport: {
                            return new OriginDestinationInSameAirport(description, errorType, uuid);
                        }
                        case OriginDestinationInDifferentAirports: {
                            return new OriginDestinationInDifferentAirports(description, errorType, uuid);
                        }
                        case AirportServiceInactive: {
                            return new AirportServiceInactive(description, errorType, uuid);
                        }
                        case AccountExistsError: {
                            return new AccountExistsError(description, errorType, uuid);
                        }
                        case NameInvalidError:
                            return new NameInvalidError(description, errorType, uuid);
                        case AccountInactiveError: {
                            return new AccountInactiveError(description, errorType, uuid);
                        }
                        case ContactDataInvalid: {
                            return new ContactDataInvalid(description, errorType, uuid);
                        }
                        case CreditCardInvalid: {
                            // This case and several later ones (PaymentError,
                            // EmailVerificationError, VoucherCodeError, CannotEditWavStatusError,
                            // SubscriptionRequiredError,
                            // PrescheduledRideBadTimeConfigurationError, the payment-method, CPF
                            // and time errors) pass the announcement; the remaining typed cases
                            // drop it.
                            return new CreditCardInvalid(description, announcement, errorType, uuid);
                        }
                        case UnsupportedAppVersion: {
                            return new UnsupportedAppVersion(description, errorType, uuid);
                        }
                        case AuthError: {
                            // Only AuthError receives errorMessage and the request path; its
                            // getMessage returns description.
                            return new AuthError(description, errorMessage, errorType, uuid, path);
                        }
                        case NoServiceNow: {
                            return new NoServiceNow(description, errorType, uuid);
                        }
                        case OriginInvalid: {
                            return new OriginInvalid(description, errorType, uuid);
                        }
                        case DestinationInvalid: {
                            return new DestinationInvalid(description, errorType, uuid);
                        }
                        case WrongRideDirection: {
                            return new WrongRideDirection(description, errorType, uuid);
                        }
                        case OriginNearDestination: {
                            return new OriginNearDestination(description, errorType, uuid);
                        }
                        case RideRequestRefused: {
                            // Re-reads the full body into RideRequestRefused so its url is filled,
                            // with the mapper skipping fields such as error_message; message,
                            // error and uuid come from this second parse, not from the variables
                            // above. Example:
                            // {"error":"RideRequestRefused","message":"m","url":"u"} gives a
                            // RideRequestRefused whose getUrl() is "u".
                            return parseError(response, RideRequestRefused.class);
                        }
                        case ServiceInactiveError: {
                            return new ServiceInactiveError(description, errorType, uuid);
                        }
                        case NoSuchProposal: {
                            return new NoSuchProposal(description, errorType, uuid);
                        }
                        case ProposalAcceptanceRefused: {
                            return new ProposalAcceptanceRefused(description, errorType, uuid);
                        }
                        case StaleProposal: {
                            return new StaleProposal(description, errorType, uuid);
                        }
                        case NoSuchRide: {
                            return new NoSuchRide(description, errorType, uuid);
                        }
                        case RideStatusError: {
                            return new RideStatusError(description, errorType, uuid);
                        }
                        case InvalidPromoCode: {
                            return new InvalidPromoCode(description, errorType, uuid);
                        }
                        case IncorrectIdentificationDetailsError:
                            return new IncorrectIdentificationDetailsError(description, errorType, uuid);
                        case PaymentError:
                            return new PaymentError(description, announcement, errorType, uuid);
                        case MustHaveSubscriptionToAutoRenewError:
                            return new MustHaveSubscriptionToAutoRenewError(description, errorType, uuid);
                        case LoginByBlockedUser:
                            return new LoginByBlockedUserError(description, errorType, uuid);
                        case PrescheduledRideError:
                            return new PrescheduledRideError(description, errorType, uuid);
                        case PrescheduledRideOverbookingError:
                            return new PrescheduledRideOverbookingError(description, errorType, uuid);
                        case PrescheduledRideTimeslotError:
                            return new PrescheduledRideTimeslotError(description, errorType, uuid);
                        case PrescheduledRideStatusError:
                            return new PrescheduledRideStatusError(description, errorType, uuid);
                        case CannotAcquireLockError:
                            return new CannotAcquireLockError(description, errorType, uuid);
                        case CannotDeleteCreditCardError:
                            return new CannotDeleteCreditCardError(description, errorType, uuid);
                        case CannotUpdateCreditCardError:
                            return new CannotUpdateCreditCardError(description, errorType, uuid);
                        case CantProposalSmallVanWithCommuterBenefitsError:
                            return new CantProposalSmallVanWithCommuterBenefitsError(description, errorType, uuid);
                        case NoAlternativeCreditCardError:
                            return new NoAlternativeCreditCardError(description, errorType, uuid);
                        case PreScheduleProposalFailed:
                            return new PreScheduleProposalFailed(description, errorType, uuid);
                        case InvalidPersonaEmail:
                            return new InvalidPersonaEmail(description, errorType, uuid);
                        case InvalidPersona:
                            return new InvalidPersona(description, errorType, uuid);
                        case TooManyPersonas:
                            return new TooManyPersonas(description, errorType, uuid);
                        case CannotRemoveLastCreditCardError:
                            return new CannotRemoveLastCreditCardError(description, errorType, uuid);
                        case CannotPerformActionWithVirtualPM:
                            return new CannotPerformActionWithVirtualPM(description, errorType, uuid);
                        case CouldNotUpdateDefaultToGooglePayError:
                            return new CouldNotUpdateDefaultToGooglePayError(description, errorType, uuid);
                        case CouldNotUpdateToCommuterBenefitsCard:
                            return new CouldNotUpdateToCommuterBenefitsCard(description, errorType, uuid);
                        case PhoneVerificationUserError:
                            // Re-read from the full body so illegal_phone is kept as a Boolean,
                            // which stays null when the body lacks it.
                            return parseError(response, PhoneVerificationUserError.class);
                        case PhoneVerificationGeneralError:
                            // Re-read from the full body so contact_us is mapped into an
                            // EmailMessage.
                            return parseError(response, PhoneVerificationGeneralError.class);
                        case CouldNotGetRiderCurrentRideRoute:
                            return new CouldNotGetRiderCurrentRideRouteError(description, errorType, uuid);
                        case SuspiciousEmail:
                            return new SuspiciousEmail(description, errorType, uuid);
                        case DoubleBookingError:
                            return new DoubleBookingError(description, errorType, uuid);
                        case EmailVerificationError:
                            return new EmailVerificationError(description, announcement, errorType, uuid);
                        case VoucherCodeError:
                            return new VoucherCodeError(description, announcement, errorType, uuid);
                        case CannotEditWavStatusError:
                            return new CannotEditWavStatusError(description, announcement, errorType, uuid);
                        case SubscriptionRequiredError:
                            return new SubscriptionRequiredError(description, announcement, errorType, uuid);
                        case PrescheduledRideBadTimeConfigurationError:
                            return new PrescheduledRideBadTimeConfigurationError(description, announcement, errorType, uuid);
                        case TippingError:
                            return new TippingError(description, errorType, uuid);
                        case PaymentMethodNotSupportedError:
                            return new PaymentMethodNotSupported(description, announcement, errorType, uuid);
                        case TException:
                            return new TException(description, errorType, uuid);
                        case RiderMissingCPFError:
                            return new RiderMissingCPFError(description, announcement, errorType, uuid);
                        case TouristMissingCPFError:
                            return new TouristMissingCPFError(description, announcement, errorType, uuid);
                        case InvalidTime:
                            return new InvalidTimeError(description, announcement, errorType, uuid);
                        case CantAssign:
                            return new CantAssignError(description, errorType, uuid);
                        // Reached only by a constant that has no case of its own; unlike the
                        // fallback after the switch, it leaves out the announcement.
                        default: {
                            return new APIError(description, errorType, uuid);
                        }
                    }
                }
                // The error type is present but is not a FrontendError name, so the raw type
                // string and the announcement are kept. Example:
                // {"error":"NewServerError","message":"x"} gives new APIError("x", null,
                // "NewServerError", null).
                return new APIError(description, announcement, errorType, uuid);
            }
        } catch (Exception ex) {
            // Malformed JSON, or a body that reads as JSON null so that parsedResp is null, ends
            // here; the no-argument APIError is returned, so any description, type and uuid
            // already read are lost.
            return new APIError();
        }
    }
}
