/*
 * One mapped consent entry; key is null when the configured string matched no RiderConsentKey.
 */
package via.rider.features.consent_manager.model

import java.io.Serializable

class RiderConfigurationConsentObject(
    val key: RiderConsentKey?,
    val name: String?,
    val editable: Boolean?,
    val description: String?
) : Serializable
