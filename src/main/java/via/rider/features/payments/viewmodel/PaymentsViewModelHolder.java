/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package via.rider.features.payments.viewmodel;

public final class PaymentsViewModelHolder {}
