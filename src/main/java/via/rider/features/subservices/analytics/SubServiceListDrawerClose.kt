package via.rider.features.subservices.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.subservices.models.SubServiceModel
import via.sdk.consentmanager.ConsentType

/**
 * Tracks when the user cancels the sub-services drawer.
 *
 * **Discriminator Logic:**
 * - This event captures **Explicit Cancellation** (User Intent).
 * - It **IS** logged for Close Button, Back Button, or Outside Tap.
 *
 * Key: `current_service_name`, `trigger`
 */
class SubServiceListDrawerClose(
    currentSubService: SubServiceModel?,
    trigger: Trigger,
) : ConsentAwareAnalyticsLog(consentTypes = setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String = "services_list_cancel_tap"

    init {
        // With no current sub-service the key is left out entirely rather than sent empty.
        currentSubService?.let { parameters["current_service_name"] = it.title }
        parameters["trigger"] = trigger.analyticsValue
    }

    /**
     * The analyticsValue strings are what gets reported, so renaming an entry is harmless but
     * changing its string alters the logged data.
     */
    enum class Trigger(val analyticsValue: String) {
        CloseBtnTap("close_tap"),
        BackButtonTap("back"),
        OutsideTap("outside_tap")
    }
}
