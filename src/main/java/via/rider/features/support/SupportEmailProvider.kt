/*
 * Returns the first non-empty support email address from the contact-support configuration.
 * Returns null when the configuration, its email details or every mail value is missing or empty.
 */
package via.rider.features.support

import via.rider.repository.LocalRiderConfigurationRepository

class SupportEmailProvider(private val localRiderConfigurationRepository: LocalRiderConfigurationRepository) {

    fun getSupportEmail(): String? {
        val configs = localRiderConfigurationRepository.getContactSupportConfigurations()
        val emailInfo = configs?.contactSupportItems?.emailDetails
        val intendedOption =
            emailInfo?.options?.firstOrNull { !it.mail.isNullOrEmpty() } ?: return null
        return intendedOption.mail
    }

}
