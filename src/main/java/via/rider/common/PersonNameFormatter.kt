package via.rider.common

import android.content.res.Resources
import via.rider.frontend.entity.person.PersonName
import via.rider.repository.LocalRiderConfigurationRepository
import ridewithvia.mts.maricopamet.R

/**
 * formats person names based on the app configuration, whether to swap the first and last names or not.
 *
 * @param resources to join the first and lastName parts
 * @param configurationRepository used to check whether to swap first/last names or not
 */
class PersonNameFormatter(
    private val resources: Resources,
    private val configurationRepository: LocalRiderConfigurationRepository,
) {

    private fun joinNameParts(firstName: String?, lastName: String?): String {
        return when {
            firstName != null && lastName != null ->
                resources.getString(R.string.profile_user_name, firstName, lastName)

            // Covers both-null and last-only: with both null this yields an empty string, never
            // "null".
            firstName == null -> lastName ?: ""
            else -> firstName ?: ""
        }
    }

    /**
     * returns the full name as either FirstName LastName format or LastName FirstName format
     */

    fun formatName(name: PersonName): String {
        // A missing configuration map gives null, which is treated the same as false, so names
        // keep first-last order.
        val shouldSwapFirstLastNames = configurationRepository.getAppConfigurationMap()?.shouldSwapFirstLastNames()
        return if (shouldSwapFirstLastNames == true) {
            // Swapping happens by passing the parts in reverse to the same joiner, so the format
            // string always gets (first slot, second slot).
            joinNameParts(name.lastName, name.firstName)
        } else {
            joinNameParts(name.firstName, name.lastName)
        }
    }
}
