/*
 * Reports a footer payment-method tap to the payment method view model, tagging the Proposal
 * screen as the place the tap came from.
 */
package via.rider.features.proposal.ui

import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel

class ProposalDrawerScreenFooterClosure2(
    private val paymentMethodViewModel: CurrentPaymentMethodViewModel
) : Function0<Unit> {
    override fun invoke() {
        paymentMethodViewModel
            .onPaymentMethodClick(
                screen = AccessFromScreenEnum.Proposal,
            )
    }
}
