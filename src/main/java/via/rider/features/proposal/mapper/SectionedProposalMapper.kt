/*
 * Sorts the proposals and unavailable providers of a prescheduled-ride validation response into
 * titled list sections. mapPrescheduledRide starts with an empty list for each SectionType. It
 * picks each item's section with sectionTypeFor, then converts proposals through the injected
 * ProposalMapper and unavailable providers through UnavailableProviderMapper. buildSchedule then
 * resolves section titles from resources and drops empty sections. Within a section, items keep
 * the order they were added: the single proposal, then the proposals list, then unavailable
 * providers.
 */
package via.rider.features.proposal.mapper

import android.content.res.Resources
import androidx.compose.runtime.internal.StabilityInferred
import via.rider.ViaRiderApplication
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.proposal.di.ProposalFlowsEntryPoint
import via.rider.features.proposal.model.ProposalItem
import via.rider.features.proposal.model.ProposalListSectionUIModel
import via.rider.features.proposal.model.ProposalsBySectionMap
import via.rider.features.proposal.model.SectionType
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.response.ValidatePrescheduledRideResponse
import via.rider.model.AddressEntity

@StabilityInferred(parameters = 0)
class SectionedProposalMapper(
    private val resources: Resources,
    private val supportPriceBreakdown: Boolean,
    private val originAddress: AddressEntity?,
) {
    /**
     * Looked up once, when the mapper is built, through the application-level entry point, so
     * construction needs the application instance to be reachable.
     */
    private val proposalMapper: ProposalMapper =
        ProposalFlowsEntryPoint.getEntryPoint(ViaRiderApplication.getInstance()).proposalMapper

    /**
     * Each call returns fresh mutable lists, one per SectionType in declaration order. Since every
     * constant has a key, the later sectionMap[...]?.add calls always find a list, and the
     * result's section order follows the enum.
     */
    private fun createEmptySectionMap(): Map<SectionType, MutableList<ProposalItem>> =
        SectionType.values().associateWith { emptyList<ProposalItem>().toMutableList() }

    private fun buildSchedule(
        enumMap: Map<SectionType, List<ProposalItem>>,
        rideSchedule: RideSchedule,
    ): ProposalsBySectionMap {
        // Replaces each enum key with a UI model carrying its resolved title; a type whose title
        // is null keeps a null title and getString is not called.
        val mapWithTitles =
            enumMap.entries
                .associate { (type, proposals) ->
                    ProposalListSectionUIModel(
                        type = type,
                        title = type.title?.let { resources.getString(it) },
                    ) to proposals
                }
        // Only non-empty sections survive: if just MicroTransit and PublicTransportation received
        // items, the result holds those two entries, still in enum order.
        return ProposalsBySectionMap(
            schedule = rideSchedule,
            proposalsBySections =
                mapWithTitles
                    .filter { (_, proposals) -> proposals.isNotEmpty() },
        )
    }

    /**
     * proposalType is checked before the supplier, so ("third_party", PUBLIC_TRANSPORT) gives
     * ThirdParty. Otherwise "multi_providers" gives InterModal only for VIA or FLEX, so
     * ("multi_providers", VIA_EXPRESS) gives MicroTransit. A null supplier with "multi_providers"
     * recurses as VIA and gives InterModal; the recursion stops after one step because VIA is
     * matched directly.
     */
    fun sectionTypeFor(
        rideSupplier: RideSupplier?,
        proposalType: String?,
        isAirPortExpress: Boolean = false,
        isLowEmission: Boolean = false,
    ): SectionType =
        when (proposalType) {
            "bookable_fixed_line" -> SectionType.BookableFR
            "third_party" -> SectionType.ThirdParty
            else -> {
                when (rideSupplier) {
                    RideSupplier.VIA, RideSupplier.FLEX -> {
                        if (proposalType == "multi_providers") {
                            SectionType.InterModal
                        } else {
                            SectionType.MicroTransit
                        }
                    }
                    RideSupplier.VIA_EXPRESS, RideSupplier.VIA_PRIVATE, RideSupplier.AUTONOMOUS_VEHICLE -> {
                        SectionType.MicroTransit
                    }

                    RideSupplier.PUBLIC_TRANSPORT -> {
                        SectionType.PublicTransportation
                    }
                    // Missing or other suppliers are sectioned like VIA
                    else -> sectionTypeFor(RideSupplier.VIA, proposalType, isAirPortExpress, isLowEmission)
                }
            }
        }

    fun mapPrescheduledRide(
        validatePrescheduledRideResponse: ValidatePrescheduledRideResponse,
        rideSchedule: RideSchedule,
    ): ProposalsBySectionMap {
        val sectionMap = createEmptySectionMap()

        // The response's single proposal, when present, is placed first; it and the list below use
        // the response's requestId.
        validatePrescheduledRideResponse.proposal?.let { proposal ->
            sectionTypeFor(
                rideSupplier = proposal.rideSupplier,
                proposalType = proposal.proposalType,
                isAirPortExpress = false,
                isLowEmission = proposal.isLowEmission,
            ).let { sectionType ->
                val proposalModel =
                    proposalMapper.toProposalModel(
                        it = proposal,
                        rideSchedule = rideSchedule,
                        originAddress = originAddress,
                        requestId = validatePrescheduledRideResponse.requestId,
                    )
                // The copy replaces whatever price-breakdown flag toProposalModel produced with
                // the value given to this mapper.
                sectionMap[sectionType]?.add(proposalModel.copy(shouldShowPriceBreakdown = supportPriceBreakdown))
            }
        }

        // A null proposals list adds nothing, leaving only the single proposal and unavailable
        // providers.
        validatePrescheduledRideResponse.proposals?.forEach { proposal ->
            sectionTypeFor(
                rideSupplier = proposal.rideSupplier,
                proposalType = proposal.proposalType,
                isAirPortExpress = false,
                isLowEmission = proposal.isLowEmission,
            ).let { sectionType ->
                val proposalModel =
                    proposalMapper.toProposalModel(
                        it = proposal,
                        rideSchedule = rideSchedule,
                        originAddress = originAddress,
                        requestId = validatePrescheduledRideResponse.requestId,
                    )
                sectionMap[sectionType]?.add(proposalModel.copy(shouldShowPriceBreakdown = supportPriceBreakdown))
            }
        }

        // Unavailable providers are sectioned by supplier and proposal type alone, so one with
        // supplier PUBLIC_TRANSPORT lands as a card in the PublicTransportation section beside
        // real proposals.
        validatePrescheduledRideResponse.unavailableProviders?.forEach { unavailableProvider ->
            sectionTypeFor(
                rideSupplier = unavailableProvider.rideSupplier,
                proposalType = unavailableProvider.proposalType,
            ).let { sectionType ->
                val unavailableProviderCard =
                    UnavailableProviderMapper.mapUnavailableProvider(unavailableProvider)
                sectionMap[sectionType]?.add(unavailableProviderCard)
            }
        }

        return buildSchedule(sectionMap, rideSchedule)
    }
}
