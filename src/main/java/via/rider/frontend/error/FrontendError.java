/*
 * Lists the error type names that ApiErrorParser maps to typed subclasses; the body's "error"
 * string selects a constant by exact, case-sensitive match of its name. Renaming a constant
 * changes which server string it accepts, and a new constant with no case in the parser's switch
 * falls to the switch's default APIError.
 */
package via.rider.frontend.error;

import java.util.HashSet;

public enum FrontendError {
    NumberOfCreditCardsExceededError,
    CardDoesNotBelongToRiderError,
    OriginDestinationInSameAirport,
    OriginDestinationInDifferentAirports,
    AirportServiceInactive,
    AccountExistsError,
    NameInvalidError,
    AccountInactiveError,
    ContactDataInvalid,
    CreditCardInvalid,
    UnsupportedAppVersion,
    AuthError,
    NoServiceNow,
    OriginInvalid,
    DestinationInvalid,
    WrongRideDirection,
    OriginNearDestination,
    RideRequestRefused,
    ServiceInactiveError,
    NoSuchProposal,
    ProposalAcceptanceRefused,
    StaleProposal,
    NoSuchRide,
    RideStatusError,
    InvalidPromoCode,
    IncorrectIdentificationDetailsError,
    PaymentError,
    TException,
    MustHaveSubscriptionToAutoRenewError,
    LoginByBlockedUser,
    PrescheduledRideTimeslotError,
    PrescheduledRideOverbookingError,
    PrescheduledRideError,
    PrescheduledRideStatusError,
    PreScheduleProposalFailed,
    CannotAcquireLockError,
    CannotDeleteCreditCardError,
    CannotUpdateCreditCardError,
    CantProposalSmallVanWithCommuterBenefitsError,
    NoAlternativeCreditCardError,
    InvalidPersonaEmail,
    InvalidPersona,
    TooManyPersonas,
    CannotRemoveLastCreditCardError,
    CannotPerformActionWithVirtualPM,
    CouldNotUpdateDefaultToGooglePayError,
    CouldNotUpdateToCommuterBenefitsCard,
    PhoneVerificationUserError,
    PhoneVerificationGeneralError,
    CouldNotGetRiderCurrentRideRoute,
    SuspiciousEmail,
    DoubleBookingError,
    EmailVerificationError,
    VoucherCodeError,
    CannotEditWavStatusError,
    SubscriptionRequiredError,
    PrescheduledRideBadTimeConfigurationError,
    TippingError,
    PaymentMethodNotSupportedError,
    RiderMissingCPFError,
    TouristMissingCPFError,
    InvalidTime,
    CantAssign;

    /**
     * Builds a new set of all constant names on every call, 63 entries as the enum stands. Callers
     * test membership first because valueOf throws IllegalArgumentException for a name outside the
     * enum, and changes to the returned set do not affect later calls.
     */
    public static HashSet<String> getValues() {
        HashSet<String> values = new HashSet<>();
        for (FrontendError type : FrontendError.values()) {
            values.add(type.name());
        }

        return values;
    }
}
