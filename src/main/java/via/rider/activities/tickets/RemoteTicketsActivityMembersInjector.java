/*
 * Static setters used by member injection for RemoteTicketsActivity. Each writes one dependency
 * straight into a field of the given instance: the payment confirmation use case, the payment
 * client registry and the ticket dialog navigator.
 */
package via.rider.activities.tickets;

import dagger.MembersInjector;

import via.rider.activities.tickets.navigator.TicketDialogNavigator;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;

public abstract class RemoteTicketsActivityMembersInjector implements MembersInjector<RemoteTicketsActivity> {
    public static void injectConfirmPaymentUseCase(
            RemoteTicketsActivity instance,
            ConfirmPaymentUseCase confirmPaymentUseCase) {
        instance.confirmPaymentUseCase = confirmPaymentUseCase;
    }

    /**
     * Injects for the payment provider
     *
     * @param instance used for auto injection
     * @param paymentClientRegistry payment provider to inject
     */
    public static void injectPaymentProvider(
            RemoteTicketsActivity instance,
            PaymentClientRegistry paymentClientRegistry) {
        // The registry argument is stored in the field paymentClientsContainer, whose name differs
        // from both the method and the type.
        instance.paymentClientsContainer = paymentClientRegistry;
    }

    public static void injectNavigator(
            RemoteTicketsActivity instance,
            TicketDialogNavigator ticketsNavigator) {
        // The navigator is written to ticketsNavigator with no other setup.
        instance.ticketsNavigator = ticketsNavigator;
    }

}
