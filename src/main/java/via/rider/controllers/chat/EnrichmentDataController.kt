/*
 * Builds a map of rider, ride and city details for chat, keyed by data-capture field paths.
 * getEnrichmentData reads the rider profile from the account data source and returns an empty map
 * when it is absent. Otherwise it fills eight entries through private helpers that read the ride
 * details, credentials and city repositories. Each key comes from EnrichmentKey.description, which
 * prefixes a field name read from app configuration or a fixed fallback. Any exception while
 * filling is logged, and the entries set so far are still returned.
 */
package via.rider.controllers.chat

import java.util.Locale
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.city.CityManagerProvider
import via.rider.frontend.entity.person.ContactDetails
import via.rider.frontend.entity.person.PersonName
import via.rider.frontend.entity.ride.RideDetails
import via.rider.infra.logging.ViaLogger
import via.rider.managers.ConfigManager
import via.rider.repository.repository.RepositoriesContainer

class EnrichmentDataController {
    companion object {
        private val logger = ViaLogger.getLogger(EnrichmentDataController::class.java)

        /**
         * A missing ride, ride info or driver id yields the string "-1" rather than null, so every
         * map value stays non-null.
         */
        private fun getDriverId(rideDetails: RideDetails?): String =
            rideDetails?.rideInfo?.driverId?.toString() ?: "-1"

        private fun getRideId(rideDetails: RideDetails?): String =
            rideDetails?.rideId?.toString() ?: "-1"

        private fun getEmail(contactDetails: ContactDetails): String = contactDetails.email

        private fun getPhoneE164(contactDetails: ContactDetails): String = contactDetails.phoneDetails.e164Format

        /**
         * First name A and last name B give "A B", joined by one space.
         */
        private fun getFullName(personName: PersonName): String {
            return "${personName.firstName} ${personName.lastName}"
        }

        private fun getRiderId(): String = RepositoriesContainer.getInstance().credentialsRepository.riderId.toString()

        private fun getCityId(): String = CityManagerProvider.getCityManager().getCityId().toString()

        /**
         * This city id comes from the city repository's current city info, not from the city
         * manager that getCityId uses. City 5 and app name "X" give
         * "city_id_5,rider,app_name_rider_x". A null city or app name is interpolated as the text
         * "null".
         */
        private fun buildTags(): String {
            val cityId =
                RepositoriesContainer.getInstance().cityRepository
                    .getCurrentCityInfo()
                    ?.cityId
            // Lowercasing with Locale.US keeps the tag the same whatever the device locale, for
            // example under Turkish dotted and dotless i rules.
            val appName = "app_name_rider_${ConfigManager.getAppNameOrNull()}".lowercase(Locale.US)
            return listOf("city_id_$cityId", "rider", appName).joinToString(",")
        }

        @JvmStatic
        fun getEnrichmentData(): HashMap<String, Any> {
            val result = hashMapOf<String, Any>()
            try {
                val riderProfile = AccountDataSource.get().data.value?.riderAccount?.riderProfile
                // With no profile, none of the eight entries are set and the caller gets an empty
                // map.
                if (riderProfile == null) {
                    logger.warning("Unable to add enrichment data because our rider user is null")
                    return result
                }

                val rideDetails = RepositoriesContainer.getInstance().rideDetailsRepository.rideDetails

                // Entries are set in this order, so if a later helper throws, the earlier entries
                // stay in the returned map.
                result[EnrichmentKey.FULL_NAME.description] = getFullName(riderProfile.name)
                result[EnrichmentKey.RIDER_EMAIL.description] = getEmail(riderProfile.contact)
                result[EnrichmentKey.TAGS.description] = buildTags()
                result[EnrichmentKey.RIDE_ID.description] = getRideId(rideDetails)
                result[EnrichmentKey.RIDER_ID.description] = getRiderId()
                result[EnrichmentKey.RIDER_PHONE.description] = getPhoneE164(riderProfile.contact)
                result[EnrichmentKey.CITY_ID.description] = getCityId()
                result[EnrichmentKey.DRIVER_ID.description] = getDriverId(rideDetails)
            } catch (e: Exception) {
                logger.warning("Failed to getEnrichmentData", e)
            }
            return result
        }
    }

    enum class EnrichmentKey(
        key: String,
    ) {
        FULL_NAME("full_name"),
        RIDER_EMAIL("rider_email"),
        TAGS("tags"),
        RIDE_ID("ride_id"),
        RIDER_ID("rider_id"),
        RIDER_PHONE("rider_phone"),
        CITY_ID("city_id"),
        DRIVER_ID("driver_id"),
        ;

        /**
         * Re-read from the configuration repository on each access. Any missing level in the chain
         * falls back to the per-key default below.
         */
        private val resolvedValue: String
            get() {
                val chatEnrichmentFields =
                    RepositoriesContainer.getInstance().riderConfigurationRepository
                        .getAppConfigurationMap()
                        ?.chatConfigurationMetadata
                        ?.enrichmentFields
                return when (this) {
                    FULL_NAME -> chatEnrichmentFields?.fullName ?: "name"
                    RIDER_EMAIL -> chatEnrichmentFields?.riderEmail ?: "email"
                    TAGS -> chatEnrichmentFields?.tags ?: "tags"
                    RIDE_ID -> chatEnrichmentFields?.rideId ?: "360002271671"
                    RIDER_ID -> chatEnrichmentFields?.riderId ?: "360002252972"
                    RIDER_PHONE -> chatEnrichmentFields?.riderPhone ?: "360006413632"
                    CITY_ID -> chatEnrichmentFields?.cityId ?: "360006230071"
                    DRIVER_ID -> chatEnrichmentFields?.driverId ?: "360007449491"
                }
            }

        /**
         * Requester fields, system fields and ticket fields get different prefixes. With no
         * configuration, FULL_NAME gives "dataCapture.systemField.requester.name" and TAGS gives
         * "dataCapture.systemField.tags". RIDE_ID gives "dataCapture.ticketField." followed by its
         * fallback id.
         */
        val description: String
            get() =
                when (this) {
                    FULL_NAME, RIDER_EMAIL -> "dataCapture.systemField.requester.$resolvedValue"
                    TAGS -> "dataCapture.systemField.$resolvedValue"
                    else -> "dataCapture.ticketField.$resolvedValue"
                }
    }
}
