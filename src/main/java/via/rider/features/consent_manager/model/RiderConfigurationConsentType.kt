/*
 * Serializable wrapper holding the mapped consent entries in input order.
 */
package via.rider.features.consent_manager.model

import java.io.Serializable

class RiderConfigurationConsentType(
    val riderConfigurationConsentType: List<RiderConfigurationConsentObject>
) : Serializable
