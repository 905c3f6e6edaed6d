/*
 * Treats a country as valid only when its iso string is non-empty.
 */
package via.rider.common.validators

import via.rider.configurations.Country

object CountryValidator {

    fun isValid(type: Country): Boolean {
        return type.iso.isNotEmpty()
    }
}
