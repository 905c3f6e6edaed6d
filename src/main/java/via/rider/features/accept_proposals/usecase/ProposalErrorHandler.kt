/*
 * Picks a UI reaction for a Throwable by its type: an unsupported-app-version screen, an
 * announcement dialog for voucher or payment-method errors, or the generic error display of
 * ProposalDialogNavigator. The voucher and payment-method paths reset the trip state machine when
 * the user acts or dismisses. Both of those paths cast the given Context to ViaRiderBaseActivity.
 */
package via.rider.features.accept_proposals.usecase

import android.content.Context
import android.content.Intent
import via.rider.ViaRiderApplication
import via.rider.activities.MapActivity
import via.rider.activities.PromoCodesActivity
import via.rider.activities.ViaRiderBaseActivity
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.dialog.DefaultAnnouncementDialog
import via.rider.dialog.dialogs.AnnouncementDialogFragment
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.features.payments.activity.EditCreditCardActivityKT
import via.rider.frontend.error.PaymentMethodNotSupported
import via.rider.frontend.error.UnsupportedAppVersion
import via.rider.frontend.error.VoucherCodeError
import via.rider.infra.entity.announcement.AnnouncementButtonAction
import via.rider.statemachine.TripStateMachine
import via.rider.util.AnnouncementHandler

class ProposalErrorHandler {
    /**
     * The TripStateMachine instance that the voucher and payment-method paths reset.
     */
    val tripStateMachine = TripStateMachine.instance

    /**
     * Resets the state machine before the dialog is shown and again when it is dismissed, so the
     * reset happens whichever button the user picks.
     */
    private fun handleVoucherCodeError(error: VoucherCodeError, activity: ViaRiderBaseActivity) {
        tripStateMachine.reset()

        AnnouncementDialogFragment.builder()
            .setAnnouncement(error.announcement)
            .setCallback { openPromoOrBilling(activity, it) }
            .setDismissListener { _ -> resetStateMachine() }
            .build()
            .show(activity.supportFragmentManager, MapActivity::class.java.simpleName)
    }

    /**
     * Only OPEN_PROMO and OPEN_BILLING start a screen, with request codes 7 and 4, through the
     * activity's result path; any other action does nothing here.
     */
    private fun openPromoOrBilling(
        activity: ViaRiderBaseActivity,
        action: AnnouncementButtonAction,
    ) {
        if (action == AnnouncementButtonAction.OPEN_PROMO) {
            activity.startActivityForResultDefault(
                Intent(
                    ViaRiderApplication.getInstance(),
                    PromoCodesActivity::class.java,
                ),
                7,
            )
        } else if (action == AnnouncementButtonAction.OPEN_BILLING) {
            activity.startActivityForResultDefault(
                Intent(
                    ViaRiderApplication.getInstance(),
                    EditCreditCardActivityKT::class.java,
                ),
                4,
            )
        }
    }

    private fun resetStateMachine() {
        tripStateMachine.reset()
    }

    private fun handlePaymentMethodNotSupported(
        error: PaymentMethodNotSupported,
        activity: ViaRiderBaseActivity,
        proposalDialognavigator: ProposalDialogNavigator,
    ) {
        // If the announcement helper reports that it showed nothing, the navigator's generic error
        // display is used instead; either dialog button resets the state machine.
        if (!AnnouncementHandler.showAnnouncementFromScreen(
                activity,
                error.announcement,
                object : DefaultAnnouncementDialog.AnnouncementListener {
                    override fun onPositiveClicked() {
                        tripStateMachine.reset()
                    }

                    override fun onNegativeClicked() {
                        tripStateMachine.reset()
                    }
                },
                null,
                AccessFromScreenEnum.Proposal,
            )
        ) {
            proposalDialognavigator.showError(error)
        }
    }

    fun handleError(
        proposalDialognavigator: ProposalDialogNavigator,
        error: Throwable,
        context: Context,
    ) {
        // The cases are tested in order, and any other Throwable goes to the generic error
        // display. The two cast branches throw ClassCastException unless the context is a
        // ViaRiderBaseActivity.
        when (error) {
            is UnsupportedAppVersion -> proposalDialognavigator.showUnsupportedAppVersion(context, error)
            is VoucherCodeError -> handleVoucherCodeError(error, context as ViaRiderBaseActivity)
            is PaymentMethodNotSupported -> handlePaymentMethodNotSupported(error, context as ViaRiderBaseActivity, proposalDialognavigator)
            else -> {
                proposalDialognavigator.showError(error)
            }
        }
    }
}
