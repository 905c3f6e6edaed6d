/*
 * JSON body for the push-token POST. Each field has the same name on its constructor parameter and
 * its getter, so Jackson uses that name both when writing and when reading it.
 */
package via.rider.services.fcm.network

import com.fasterxml.jackson.annotation.JsonProperty

data class PushTokenRequest(
    @JsonProperty("userType") @get:JsonProperty("userType") val userType: String,
    @JsonProperty("deviceOS") @get:JsonProperty("deviceOS") val deviceOS: String,
    @JsonProperty("appId") @get:JsonProperty("appId") val appId: String,
    @JsonProperty("appVersion") @get:JsonProperty("appVersion") val appVersion: String,
    @JsonProperty("deviceToken") @get:JsonProperty("deviceToken") val deviceToken: String,
    @JsonProperty("deviceTokenType") @get:JsonProperty("deviceTokenType") val deviceTokenType: String
)
