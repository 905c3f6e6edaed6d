/*
 * Response carrying the rider app's configuration, from links and login and signup settings to
 * payment provider configs. Jackson fills each section through the annotated constructor from
 * snake_case keys, and uuid goes up to BaseResponse. Most properties also carry a getter
 * annotation, so they are written back under the same keys they were read from. Every value except
 * showNextRides is nullable, so callers must expect any block to be absent.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.configurations.AgreementsConfigurations
import via.rider.frontend.entity.rider.configurations.ConfigurationAnnouncements
import via.rider.frontend.entity.rider.configurations.ConfigurationConsentType
import via.rider.frontend.entity.rider.configurations.ContactSupportConfigurations
import via.rider.frontend.entity.rider.configurations.FlexityConfiguration
import via.rider.frontend.entity.rider.configurations.Integration
import via.rider.frontend.entity.rider.configurations.LoginSignupConfig
import via.rider.frontend.entity.rider.configurations.PhoneVerificationConfig
import via.rider.frontend.entity.rider.configurations.RiderConfiguration
import via.rider.frontend.entity.rider.configurations.RiderConfigurationLinks
import via.rider.frontend.entity.rider.configurations.SignUpConfig
import via.rider.frontend.entity.rider.dynamicmenu.MenuMetadata
import via.rider.frontend.response.account.PaymentProviderConfigs
import via.rider.infra.frontend.response.BaseResponse

/**
 * showNextRides is the one non-nullable value, so it always holds true or false. The integrations
 * and flexityConfigurationsPerSubService maps allow null values, so a key that is present can
 * still map to null. integrations and stripeAccountId carry only the parameter annotation, with no
 * getter-level one. shouldSendTokenToRecaptcha is marked deprecated, which gives Kotlin code that
 * reads it a warning, yet it is still read from its key like the rest.
 */
class GetRiderConfigurationResponse @JsonCreator constructor(
    @JsonProperty("uuid") uuid: String?,
    @JsonProperty("links") @get:JsonProperty("links") val links: RiderConfigurationLinks?,
    @JsonProperty("integrations") val integrations: Map<String, Integration?>?,
    @JsonProperty("app_configurations") @get:JsonProperty("app_configurations") val appConfigurationMap: RiderConfiguration?,
    @JsonProperty("menu_metadata") @get:JsonProperty("menu_metadata") val menuMetadata: MenuMetadata?,
    @JsonProperty("login_configurations") @get:JsonProperty("login_configurations") val loginConfigurations: LoginSignupConfig?,
    @JsonProperty("show_next_rides") @get:JsonProperty("show_next_rides") val showNextRides: Boolean,
    @JsonProperty("signup_configurations") @get:JsonProperty("signup_configurations") val signUpConfigurations: SignUpConfig?,
    @JsonProperty("agreements_configuration") @get:JsonProperty("agreements_configuration") val agreementsConfigurations: AgreementsConfigurations?,
    @JsonProperty("phone_verification_configuration") @get:JsonProperty("phone_verification_configuration") val phoneVerificationConfigurations: PhoneVerificationConfig?,
    @JsonProperty("consent_types") @get:JsonProperty("consent_types") val consentTypes: List<ConfigurationConsentType>?,
    @JsonProperty("help_center_configuration") @get:JsonProperty("help_center_configuration") val contactSupportConfigurations: ContactSupportConfigurations?,
    @JsonProperty("announcements") @get:JsonProperty("announcements") val configurationAnnouncements: ConfigurationAnnouncements?,
    @JsonProperty("show_subservice_selector") @get:JsonProperty("show_subservice_selector") val showSubServiceSelector: Boolean?,
    @Deprecated("")
    @JsonProperty("should_send_token_to_recaptcha") @get:JsonProperty("should_send_token_to_recaptcha") val shouldSendTokenToRecaptcha: Boolean?,
    @JsonProperty("flexity_configurations") @get:JsonProperty("flexity_configurations") val flexityConfigurationsPerSubService: Map<String, FlexityConfiguration?>?,
    @JsonProperty("payment_provider_public_configs") @get:JsonProperty("payment_provider_public_configs") val paymentProviderPublicConfigs: PaymentProviderConfigs?,
    @JsonProperty("partner_name") @get:JsonProperty("partner_name") val partnerName: String?,
    @JsonProperty("stripe_account_id") val stripeAccountId: String?,
) : BaseResponse(uuid)
