/*
 * Groups payment provider configs in a nullable map keyed by string.
 */
package via.rider.frontend.response.account

import com.fasterxml.jackson.annotation.JsonCreator

class PaymentProviderConfigs @JsonCreator constructor(val paymentProviderPublicConfigs: Map<String,
        PaymentProviderConfig>?)
