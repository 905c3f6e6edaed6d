/*
 * Three constants naming the flows in which phone verification can run.
 */
package via.rider.model;

public enum PhoneVerificationFlow {
    CREATE_PROFILE,
    EDIT_PROFILE,
    PHONE_NUMBER_SCREEN
}
