/*
 * Holds one payment provider's publish key and account id.
 */
package via.rider.frontend.response.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The constructor and getter annotations share the snake_case names, so reading and writing JSON
 * use the same keys.
 */
class PaymentProviderConfig @JsonCreator constructor(@JsonProperty("client_sdk_publish_key") @get:JsonProperty("client_sdk_publish_key") val clientSdkPublishKey: String?,
                                                     @JsonProperty("account_id") @get:JsonProperty("account_id") val accountId: String?)
