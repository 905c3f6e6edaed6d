/*
 * Builds the add-payment-card page view event and passes the operational consent type to the base
 * class. It keeps its values in its own map, which getParameters returns in place of the inherited
 * one.
 */
package via.rider.analytics.logs.account

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.frontend.entity.person.PersonaInfo
import via.sdk.consentmanager.ConsentType

class AddPaymentCardPageViewAnalyticsLog(
    accessFromScreen: AccessFromScreenEnum,
    personaInfo: PersonaInfo?,
    is3rdPartyOptionEnabled: Boolean
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    /**
     * A null persona or persona type becomes "none". The third-party flag maps true to "success"
     * and false to "fail".
     */
    private val eventParameters: HashMap<String, String> = hashMapOf(
        "source" to accessFromScreen.value,
        "profile_type" to (personaInfo?.personaType?.name ?: "none"),
        "3rd_party_option" to if (is3rdPartyOptionEnabled) "success" else "fail"
    )

    override fun getName(): String = "addPaymentCardPageView"

    override fun getParameters(): HashMap<String, String> = eventParameters

    override fun getType(): String = MParticle.EventType.Other.toString()
}
