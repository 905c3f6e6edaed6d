/*
 * Groups per-city rider configuration read from snake_case JSON keys, from proposal options,
 * agreements and sub-services through capping types and working days to a support-portal URL
 * format and Android version thresholds. Every field is nullable, so any absent key leaves null
 * and callers must handle it.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.services.FlexitySubServiceEntity

data class FlexityReaderSettings(
    @param:JsonProperty("city_id") val cityId: Int?,
    @param:JsonProperty("proposal_options") val proposalOptions: List<ProposalOption>?,
    @param:JsonProperty("rider_agreements") val riderAgreements: List<RiderAgreement>?,
    @param:JsonProperty("detailed_sub_services") val detailedSubServices: List<FlexitySubServiceEntity>?,
    @param:JsonProperty("capping_types") val cappingTypes: List<RideCappingType>?,
    @param:JsonProperty("url_format_for_external_support_portal") val urlFormatForExternalSupportPortal: String?,
    @param:JsonProperty("working_days") val workingDays: List<WorkingDay>?,
    @param:JsonProperty("rider_android_minimum_version_required") val requiredAppVersion: String?,
    @param:JsonProperty("rider_android_minimum_version_recommended") val recommendedAppVersion: String?
)
