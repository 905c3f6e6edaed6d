/*
 * Converts a nullable list of configuration consent types into a serializable
 * RiderConfigurationConsentType, resolving each string key to a RiderConsentKey. The map function
 * simply delegates to mapConsentTypes.
 */
package via.rider.features.consent_manager.mapper

import kotlin.jvm.JvmStatic

import via.rider.features.consent_manager.model.RiderConfigurationConsentObject
import via.rider.features.consent_manager.model.RiderConfigurationConsentType
import via.rider.features.consent_manager.model.RiderConsentKey
import via.rider.frontend.entity.rider.configurations.ConfigurationConsentType

class ConsentTypeMapper {

    companion object {

        @JvmStatic
        fun map(list: List<ConfigurationConsentType>?): RiderConfigurationConsentType {
            return mapConsentTypes(list)
        }

        /**
         * Matching ignores case, so "Analytics_Tracking" resolves to ANALYTICS_TRACKING; a null
         * key and a key matching no stringKey both give null.
         */
        private fun findConsentKey(key: String?): RiderConsentKey? {
            key?.let {
                return RiderConsentKey.values().find { it.stringKey.equals(key, ignoreCase = true) }
            }
            return null
        }

        @JvmStatic
        fun mapConsentTypes(configTypeList: List<ConfigurationConsentType>?): RiderConfigurationConsentType {
            val list = mutableListOf<RiderConfigurationConsentObject>()

            // A null input list yields an empty wrapper, not null. Entries with unresolved keys
            // are still kept, so count and order match the input.
            configTypeList?.forEach { type ->
                list.add(
                    RiderConfigurationConsentObject(
                        findConsentKey(type.key),
                        type.name,
                        type.editable,
                        type.description
                    )
                )
            }
            return RiderConfigurationConsentType(list)
        }

    }
}
