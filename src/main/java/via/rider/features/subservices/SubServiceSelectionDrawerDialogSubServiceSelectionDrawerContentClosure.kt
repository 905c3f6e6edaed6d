package via.rider.features.subservices

import via.rider.features.subservices.analytics.SubServiceListDrawerClose

/**
 * Fires [SubServiceListDrawerClose] analytics when the sub-service drawer is closed via the back button.
 */
internal class SubServiceSelectionDrawerDialogSubServiceSelectionDrawerContentClosure(
    private val subServicesViewModel: SubServicesViewModel,
) : () -> Unit {

    /**
     * The trigger is always BackButtonTap here, so this closure should be wired only to the
     * back-button path and not to other ways of closing the drawer.
     */
    override fun invoke() {
        subServicesViewModel.trackSubServiceListDrawerClose(SubServiceListDrawerClose.Trigger.BackButtonTap)
    }
}
