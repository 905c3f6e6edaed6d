/*
 * Adds two extensions to the payment methods activity. One logs a payment-method-list impression
 * event in the lifecycle scope, and the other opens the edit payment methods screen for a result
 * with the chosen persona.
 */
package via.rider.activities

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import timber.log.Timber
import via.rider.frontend.entity.person.PersonaType

fun BasePaymentMethodsActivity.reportPageImpressionEvent() {
    lifecycleScope.launch {
        try {
            eventLogger.trackAnalyticsLog(
                analyticsLogFactory.paymentMethodListImpressionAnalyticsEvent(
                    accessFromScreen = fromScreen,
                    personaInfo = personaInfo,
                )
            )
        } catch (ex: IllegalStateException) {
            // An IllegalStateException while building or sending the event is only logged as a
            // warning and does not reach the screen.
            Timber.w(ex, "Could not report PaymentMethodListImpression event")
        }
    }
}

fun BasePaymentMethodsActivity.openPaymentMethodsScreen() {
    var personaId: Long? = null
    var personaType: PersonaType? = null
    // An id and type are passed only when both profilesFlow and personaInfo exist; otherwise
    // ChangePaymentMethodActivity gets SELF_BUSINESS with a null id, and any other activity passes
    // both as null.
    if (profilesFlow != null && personaInfo != null) {
        personaId = personaInfo.personaId
        personaType = personaInfo.personaType
    } else if (this is ChangePaymentMethodActivity) {
        personaType = PersonaType.SELF_BUSINESS
    }

    startActivityForResultDefault(
        EditPaymentMethodsActivityKt.buildIntent(
            context = this,
            accessFromScreenEnum = fromScreen,
            personaId = personaId,
            ccBins = commuterBenefitBins,
            personaType = personaType,
        ),
        4,
    )
}
