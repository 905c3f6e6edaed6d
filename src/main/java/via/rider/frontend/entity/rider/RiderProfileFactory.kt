/*
 * Offers a single static entry point for building a RiderProfile. Only contactDetails is required,
 * and every other argument defaults to null. With @JvmStatic and @JvmOverloads, Java callers call
 * build on the class itself and get overloads that omit trailing defaulted arguments.
 */
package via.rider.frontend.entity.rider

import java.util.HashMap
import via.rider.frontend.entity.person.ContactDetails
import via.rider.frontend.entity.person.PersonName
import via.rider.frontend.entity.rider.configurations.HiddenAccountFields

class RiderProfileFactory {
    companion object {
        /**
         * Builds [RiderProfile]s.
         */
        @JvmStatic
        @JvmOverloads
        fun build(
                personName: PersonName? = null,
                contactDetails: ContactDetails,
                marketingText: String? = null,
                isWavRequired: Boolean? = null,
                disabledAccountFields: List<DisabledAccountFields?>? = null,
                hiddenAccountFields: List<HiddenAccountFields?>? = null,
                riderConsent: HashMap<String?, String?>? = null
        ): RiderProfile {
            // Arguments pass through unchanged, in the constructor's parameter order.
            return RiderProfile(
                    personName,
                    contactDetails,
                    marketingText,
                    isWavRequired,
                    disabledAccountFields,
                    hiddenAccountFields,
                    riderConsent
            )
        }
    }
}
