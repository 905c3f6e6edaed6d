/*
 * Holds an API name and timeout read from JSON, either possibly absent.
 */
package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonProperty

data class ApiConfig(
    @param:JsonProperty("name")
    val name: String?,

    @param:JsonProperty("timeout")
    val timeout: Int?
)
