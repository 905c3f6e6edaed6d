/*
 * Jackson-mapped body holding one non-null email, read and written under the key email.
 */
package via.rider.frontend.request

import com.fasterxml.jackson.annotation.JsonProperty

class EmailRequestBody(
    @JsonProperty("email") val email: String
)
