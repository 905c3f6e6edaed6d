/*
 * Holds an account response and its city details together as one value.
 */
package via.rider.features.signup.usecase

import via.rider.frontend.entity.location.CityDetails
import via.rider.frontend.response.GetAccountResponse

/**
 * Both fields are non-null, so neither part can be absent.
 */
data class AccountAndCityResult(
    val accountResponse: GetAccountResponse,
    val city: CityDetails
)
