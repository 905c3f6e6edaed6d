/*
 * Turns a rider's ride proposal into the objects the proposal screen shows: a container that wraps
 * a rebuilt proposal, and a card UI model with text, trip legs, labels and two sets of map
 * elements. toProposalModel is the entry point for the card, and every private helper below serves
 * it, reading only the passed RideProposal and RideSchedule. Transit proposals whose first
 * non-walking leg has alternative lines follow a departures path, and the others follow a
 * pickup-time path. Localized strings come from the application singleton. Proposal-option icons
 * and names are fetched by blocking on a suspend use case.
 */
package via.rider.features.proposal.mapper

import android.text.TextUtils
import android.text.format.DateUtils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.stream.Collectors
import java.util.stream.Stream

import kotlinx.coroutines.runBlocking

import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.activities.multileg.MultiLegType
import via.rider.components.map.ProposalMarkerView
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.flexity_reader.usecase.GetProposalOptionUseCase
import via.rider.features.map.ProposalGradientArc
import via.rider.features.map.IdentifiableMapElementModel
import via.rider.features.map.MapElementsModels
import via.rider.features.map.ProposalMarker
import via.rider.features.map.ProposalStraightWalkingPolyline
import via.rider.features.map.ProposalWalkingDurationChipMarker
import via.rider.features.proposal.model.LegLabel
import via.rider.features.proposal.model.ProposalCardUIModel
import via.rider.features.proposal.model.ProposalId
import via.rider.features.proposal.model.ProposalLeg
import via.rider.features.proposal.model.ProposalLegLine
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.frontend.entity.ride.ProposalType
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.RideProposal
import via.rider.frontend.entity.ride.RideProposalContainer
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.ride.TimeDisplayType
import via.rider.frontend.entity.ride.recurring.LegPreview
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ObjectUtils
import via.rider.model.AddressEntity
import via.rider.model.MarkerType
import via.rider.util.DateUtils2
import via.rider.util.RelativeDateTimeUtils

/**
 * Holds no mutable state, so one instance can map many proposals. The only collaborator is the use
 * case that looks up proposal options by id.
 */
class ProposalMapper(
    private val getProposalOptionUseCase: GetProposalOptionUseCase,
) {
    /**
     * Rebuilds the proposal from its own fields, then wraps it as an IMMEDIATE container. The
     * supplier defaults to VIA, and the other container slots get fixed null or false values.
     */
    fun toProposalContainer(currentProposal: RideProposal): RideProposalContainer {
        val rideProposal =
            RideProposal(
                currentProposal.proposalId,
                currentProposal.prescheduledRideId,
                currentProposal.proposalUUID,
                currentProposal.rideInfo,
                currentProposal.issueTime,
                currentProposal.expiryTime,
                currentProposal.timeToExpiry,
                currentProposal.isSharedTaxiBeta,
                currentProposal.isNew,
                currentProposal.isHighWay,
                currentProposal.descriptionLabel,
                currentProposal.isLowEmission,
                currentProposal.isQrBadgeDisplayed,
                currentProposal.proposalType,
                currentProposal.doEtaInfo,
                currentProposal.rideCategoryLabel,
                currentProposal.rideSupplier,
                currentProposal.callToActionButtonText,
                currentProposal.isShowPublicTransportWfr,
                currentProposal.currency,
                currentProposal.canShowRoute(),
            )
        // This local keeps the type from before the default is applied, and the scheduled flag
        // below is computed from it.
        val proposalType = rideProposal.proposalType
        // An empty or null type becomes "scheduled_rides", so later readers always see a non-empty
        // type.
        rideProposal.setProposalType(
            if (!TextUtils.isEmpty(proposalType)) {
                proposalType
            } else {
                "scheduled_rides"
            },
        )
        // The flag is true unless the original type is one of the two multi-leg kinds. For
        // example, null gives true and "multi_providers" gives false.
        rideProposal.setScheduledRidesProposal(
            "multi_leg_public_transportation" != proposalType && "multi_providers" != proposalType,
        )
        // An empty button text becomes null here, so the container gets either real text or null
        // and never an empty string.
        val rideProposalType =
            if (!TextUtils.isEmpty(rideProposal.callToActionButtonText)) {
                rideProposal.callToActionButtonText
            } else {
                null
            }
        return RideProposalContainer(
            ProposalType.IMMEDIATE,
            rideProposal,
            rideProposal.rideSupplier ?: RideSupplier.VIA,
            null,
            false,
            rideProposal.currency,
            null,
            false,
            rideProposal.rideCategoryLabel,
            null,
            rideProposal.doEtaInfo,
            false,
            rideProposal.isShowPublicTransportWfr,
            rideProposalType,
            rideProposal.canShowRoute(),
        )
    }

    /**
     * Builds the card model. The legs from the ride info are used when present; otherwise legs are
     * made from the supplier. The departures text and the preschedule ETA are each gated by
     * hasTransitAlternatives, in opposite directions, so at most one of them is set. Origin and
     * destination coordinates must be non-null, or this throws.
     */
    fun toProposalModel(
        it: RideProposal,
        rideSchedule: RideSchedule,
        originAddress: AddressEntity?,
        requestId: String?,
    ): ProposalCardUIModel {
        // Computed once because the same value also sets isFromPrefixNeeded below. That flag is
        // true when the chosen text equals the short description.
        val pickupDescription = resolvePickupDescription(it, originAddress)
        return ProposalCardUIModel(
            proposalId = ProposalId(it.proposalUUID, it.proposalId),
            requestId = requestId,
            pickupETADescription = formatPickupEta(it.rideInfo),
            pickupAddressDescription = pickupDescription,
            tripLegList =
                it.rideInfo.legsPreview?.map { leg -> createLegItem(it.rideInfo, leg) }
                    ?: run {
                        // A proposal with no legs preview and no supplier is drawn as a Via ride.
                        val supplier = it.rideSupplier ?: RideSupplier.VIA
                        buildSupplierLegs(it.rideInfo, supplier, it.rideCategoryLabel)
                    },
            priceChangeReason = getPriceChangeReason(it.rideInfo),
            originalRideCost = getOriginalPriceText(it.rideInfo),
            actualRideCost = resolvePriceText(it.rideInfo),
            tollPrice = it.rideInfo.tollRoadText,
            arrivalTime =
                if (it.rideInfo.timeDisplayType != null &&
                    rideSchedule.startTime == null
                ) {
                    // Arrival text is shown only when a display type is set and the schedule has
                    // no start time. The dropoff ETA is a Double that gets truncated to a Long.
                    val etaTs = it.rideInfo.dropoff?.etaTime?.toLong()
                    formatArrivalText(etaTs)
                } else {
                    null
                },
            totalTripDuration = formatDuration(it.rideInfo.duration),
            alternativeDeparturesDescription = if (hasTransitAlternatives(it.rideInfo)) buildDepartureText(it.rideInfo) else null,
            pickupPrescheduleEtaDescription = if (!hasTransitAlternatives(it.rideInfo)) buildScheduleLabel(it.rideInfo, rideSchedule) else null,
            rideSupplier = it.rideSupplier,
            labels = collectLegLabels(it.rideInfo.legsPreview),
            pickupMapElementsModels = buildPickupMapFeatures(it),
            routeOverviewMapElementsModels = buildRouteMapFeatures(it),
            isFromPrefixNeeded =
                it.rideInfo.pickupShortDescription == pickupDescription,
            isHighWay = it.isHighWay ?: false,
            isQrBadgeDisplayed = it.isQrBadgeDisplayed,
            isPrivateRide = it.rideSupplier == RideSupplier.VIA_PRIVATE,
            isExpressRide = it.rideSupplier == RideSupplier.VIA_EXPRESS,
            originLatLng = it.rideInfo.origin.latlng!!,
            destinationLatLng = it.rideInfo.destination.latlng!!,
            pickupLatLng = it.rideInfo.pickup?.location?.latlng,
            dropoffLatLng = it.rideInfo.dropoff?.location?.latlng,
            isExternalProvider = hasThirdPartyOption(it),
        )
    }

    /**
     * Picks the first non-empty text, in this order: the pickup location description, the pickup
     * short description, then the user's origin address. If all three are empty it returns an
     * empty string rather than null.
     */
    private fun resolvePickupDescription(
        proposal: RideProposal,
        originAddress: AddressEntity?,
    ): String {
        val pickupLocationDescription = proposal.rideInfo.pickup?.location?.description
        val shortDescription = proposal.rideInfo.pickupShortDescription
        val userOriginAddress = originAddress?.getDefaultAddress()

        return when {
            !pickupLocationDescription.isNullOrEmpty() -> pickupLocationDescription
            !shortDescription.isNullOrEmpty() -> shortDescription
            !userOriginAddress.isNullOrEmpty() -> userOriginAddress
            else -> ""
        }
    }

    /**
     * Returns a relative pickup time only for PICKUP_ETA display and never for transit with
     * alternatives. The pickup start timestamp wins over the pickup ETA. Both are treated as epoch
     * seconds.
     */
    private fun formatPickupEta(rideInfo: RideInfo): String? =
        if (hasTransitAlternatives(rideInfo)) {
            null
        } else {
            val eta = rideInfo.pickup?.etaTime
            if (TimeDisplayType.PICKUP_ETA == rideInfo.timeDisplayType) {
                rideInfo.pickupStartTs?.let(::formatRelativeTime) ?: eta?.toLong()?.let(::formatRelativeTime)
            } else {
                null
            }
        }

    /**
     * The pickup marker is added whenever the pickup has coordinates. The walk line, the origin
     * marker and the walking-time chip are added only when the walk to pickup counts as long. Here
     * the origin marker gets no labels.
     */
    private fun buildPickupMapFeatures(rideProposal: RideProposal): MapElementsModels {
        val features = mutableListOf<IdentifiableMapElementModel<*>>()
        addPickupMarker(features, rideProposal)
        if (hasLongWalkToPickup(rideProposal)) {
            addWalkPolyline(features, rideProposal)
            addOriginMarker(features, rideProposal, anchorLabelToOutsideLoc = false)
            addWalkingMarker(features, rideProposal)
        }
        return MapElementsModels(features.toList())
    }

    /**
     * Route overview: a gradient arc from origin to destination, then the origin marker labelled
     * with the pickup text, then the destination marker. Each element is skipped when its
     * coordinates are missing.
     */
    private fun buildRouteMapFeatures(rideProposal: RideProposal): MapElementsModels {
        val features = mutableListOf<IdentifiableMapElementModel<*>>()
        addRouteArc(features, rideProposal)
        addOriginMarker(features, rideProposal, anchorLabelToOutsideLoc = true)
        addDestinationMarker(features, rideProposal)
        return MapElementsModels(features.toList())
    }

    /**
     * Public-transport suppliers get the transit pickup style. The marker id comes from the marker
     * type and position, so two pickups at the same point with the same type share an id.
     */
    private fun addPickupMarker(
        features: MutableList<IdentifiableMapElementModel<*>>,
        rideProposal: RideProposal,
    ) {
        rideProposal.rideInfo.pickup
            ?.location
            ?.latlng
            ?.let { latLng ->
                val markerType =
                    if (rideProposal.rideSupplier == RideSupplier.PUBLIC_TRANSPORT) {
                        ProposalMarkerView.ProposalMarkerType.PICKUP_PUBLIC_TRANSPORT
                    } else {
                        ProposalMarkerView.ProposalMarkerType.PICKUP
                    }
                val markerKey = ProposalMarker.Keys.buildMarkerId(markerType, latLng)
                features.add(
                    element =
                        IdentifiableMapElementModel(
                            markerKey,
                            ProposalMarker(
                                zIndex = 10f,
                                latLng = latLng,
                                address = rideProposal.rideInfo.pickup
                                    ?.location
                                    ?.description,
                                description = rideProposal.rideInfo.nearStartPointText,
                                rideSupplier = rideProposal.rideSupplier,
                                markerType = MarkerType.PICKUP_MARKER,
                                proposalMarkerType = markerType,
                            ),
                        ),
                )
            }
    }

    /**
     * Draws a straight two-point line from the trip origin to the pickup, under a fixed tag. It is
     * skipped when either point is null.
     */
    private fun addWalkPolyline(
        features: MutableList<IdentifiableMapElementModel<*>>,
        rideProposal: RideProposal,
    ) {
        val startPoint = rideProposal.rideInfo.origin.latlng
        val endPoint = rideProposal.rideInfo.pickup?.location?.latlng
        if (startPoint != null && endPoint != null) {
            val polyKey =
                ProposalStraightWalkingPolyline.tagFor(ProposalStraightWalkingPolyline.PolylineType.WalkToPickup)
            features.add(
                IdentifiableMapElementModel(
                    polyKey,
                    ProposalStraightWalkingPolyline(listOf(startPoint, endPoint)),
                ),
            )
        }
    }

    /**
     * The chip needs the first leg to be a walking leg with a duration. Otherwise the early return
     * adds nothing.
     */
    private fun addWalkingMarker(
        features: MutableList<IdentifiableMapElementModel<*>>,
        rideProposal: RideProposal,
    ) {
        val walkingLeg =
            rideProposal.rideInfo.legsPreview
                ?.firstOrNull()
                ?.takeIf { it.isWalkingType() }
        // The elvis return also covers a missing legs preview and a first leg that is not walking,
        // because takeIf yields null for those.
        val walkDurationSeconds = walkingLeg?.duration ?: return
        val rideInfo = rideProposal.rideInfo
        val walkingRouteStart = rideInfo.origin.latlng
        val walkingRouteEnd = rideInfo.pickup?.location?.latlng
        if (walkingRouteStart != null && walkingRouteEnd != null) {
            val walkingSectionPoints =
                ProposalWalkingDurationChipMarker.Keys.interpolateMidpoint(walkingRouteStart, walkingRouteEnd)
            // The leg duration is used as the minute count without conversion and is clamped to at
            // least 1. For example, a duration of 0 shows 1.
            val walkingMinutes = maxOf(walkDurationSeconds.toInt(), 1)
            val durationMarker =
                ProposalWalkingDurationChipMarker(
                    latLng = walkingSectionPoints.toViaLatLng(),
                    minutesToWalk = walkingMinutes,
                    legIndex = 0,
                )
            features.add(
                IdentifiableMapElementModel(ProposalWalkingDurationChipMarker.Keys.buildMarkerKey(), durationMarker),
            )
        }
    }

    /**
     * The arc uses one constant key, so each overview model holds at most one arc.
     */
    private fun addRouteArc(
        features: MutableList<IdentifiableMapElementModel<*>>,
        rideProposal: RideProposal,
    ) {
        val userTripOrigin = rideProposal.rideInfo.origin.latlng
        val userTripDestination = rideProposal.rideInfo.destination.latlng
        if (userTripOrigin != null && userTripDestination != null) {
            features.add(
                IdentifiableMapElementModel("ProposalGradientArc", ProposalGradientArc(userTripOrigin, userTripDestination)),
            )
        }
    }

    /**
     * Z-index 9 keeps the destination marker below the pickup and origin markers, which use 10,
     * where they overlap.
     */
    private fun addDestinationMarker(
        features: MutableList<IdentifiableMapElementModel<*>>,
        rideProposal: RideProposal,
    ) {
        val markerPosition = rideProposal.rideInfo.destination.latlng
        if (markerPosition != null) {
            features.add(
                IdentifiableMapElementModel(
                    ProposalMarker.Keys.buildMarkerId(
                        ProposalMarkerView.ProposalMarkerType.DESTINATION,
                        markerPosition,
                    ),
                    ProposalMarker(
                        zIndex = 9f,
                        latLng = markerPosition,
                        address = rideProposal.rideInfo.destination.description,
                        description = rideProposal.rideInfo.nearEndPointText,
                        rideSupplier = rideProposal.rideSupplier,
                        markerType = MarkerType.DESTINATION_MARKER,
                        proposalMarkerType = ProposalMarkerView.ProposalMarkerType.DESTINATION,
                    ),
                ),
            )
        }
    }

    /**
     * Returns the result of features.add when a marker was added, or null when the origin has no
     * coordinates. Callers ignore it. With anchorLabelToOutsideLoc the origin marker borrows the
     * pickup address and the near-start text.
     */
    private fun addOriginMarker(
        features: MutableList<IdentifiableMapElementModel<*>>,
        rideProposal: RideProposal,
        anchorLabelToOutsideLoc: Boolean,
    ): Boolean? =
        rideProposal.rideInfo.origin.latlng?.let { latLng ->
            features.add(
                IdentifiableMapElementModel(
                    ProposalMarker.Keys.buildMarkerId(ProposalMarkerView.ProposalMarkerType.ORIGIN, latLng),
                    ProposalMarker(
                        zIndex = 10f,
                        latLng = latLng,
                        address = if (anchorLabelToOutsideLoc) rideProposal.rideInfo.pickup?.location?.description else null,
                        description = if (anchorLabelToOutsideLoc) rideProposal.rideInfo.nearStartPointText else null,
                        rideSupplier = rideProposal.rideSupplier,
                        markerType = MarkerType.ORIGIN_MARKER,
                        proposalMarkerType = ProposalMarkerView.ProposalMarkerType.ORIGIN,
                    ),
                ),
            )
        }

    /**
     * Counts as long from 10 meters up. For example, 9.9 is false, 10.0 is true, and a missing
     * distance is false.
     */
    private fun hasLongWalkToPickup(rideProposal: RideProposal): Boolean =
        rideProposal.rideInfo.pickup
            ?.walkingDistanceInMeters
            ?.let { it >= 10 } ?: false

    /**
     * Puts the supplier leg between optional walking legs at pickup and at dropoff. A distance is
     * truncated to Int first, so 0.7 meters becomes 0 and adds no walking leg.
     */
    private fun buildSupplierLegs(
        rideInfo: RideInfo,
        rideSupplier: RideSupplier,
        description: String?,
    ): List<ProposalLeg> {
        val legsList = mutableListOf<ProposalLeg>()
        rideInfo.pickup
            ?.walkingDistanceInMeters
            ?.let { distance ->
                createWalkingLeg(distance.toInt())?.let(legsList::add)
            }
        legsList.add(createSupplierItem(rideSupplier, description))
        rideInfo.dropoff
            ?.walkingDistanceInMeters
            ?.let { distance ->
                createWalkingLeg(distance.toInt())?.let(legsList::add)
            }
        return legsList
    }

    /**
     * Public transport becomes a bus leg whose one line is named by the ride category label, with
     * no color; without a label it has no lines. Every other supplier, VIA included, becomes a Via
     * leg. All synthesized legs report 0 minutes.
     */
    private fun createSupplierItem(
        rideSupplier: RideSupplier,
        description: String?,
    ): ProposalLeg =
        when (rideSupplier) {
            RideSupplier.VIA -> {
                ProposalLeg(type = MultiLegType.VIA, durationMinutes = 0)
            }

            RideSupplier.PUBLIC_TRANSPORT -> {
                ProposalLeg(
                    type = MultiLegType.BUS,
                    lines =
                        description?.let { lineName ->
                            listOf(
                                ProposalLegLine.LegLineEntry(
                                    name = lineName,
                                    color = null,
                                ),
                            )
                        } ?: emptyList(),
                    durationMinutes = 0,
                )
            }

            else -> {
                ProposalLeg(type = MultiLegType.VIA, durationMinutes = 0)
            }
        }

    /**
     * A null type, or one MultiLegType cannot map, uses the generic transit fallback. Only walking
     * legs carry their duration. Icon and name each trigger a separate blocking lookup when the
     * leg has an options id.
     */
    private fun createLegItem(
        rideInfo: RideInfo,
        leg: LegPreview,
    ): ProposalLeg =
        with(leg) {
            ProposalLeg(
                type = type?.let { MultiLegType.fromType(it) } ?: MultiLegType.GENERIC_PUBLIC_TRANSIT_FALLBACK,
                durationMinutes = if (isWalkingType()) duration ?: 0 else 0,
                shortTransfer = isShortConnection(),
                lines = buildLegLines(rideInfo, this),
                icon = getIconForProposalOptions(leg.proposalOptionsId),
                name = getNameForProposalOptions(leg.proposalOptionsId),
            )
        }

    /**
     * Non-positive distances yield null, so callers add no walking leg for them.
     */
    private fun createWalkingLeg(walkingDistance: Int): ProposalLeg? =
        if (walkingDistance > 0) {
            ProposalLeg(type = MultiLegType.WALKING, durationMinutes = 0)
        } else {
            null
        }

    private fun formatDuration(duration: String?): String? = duration

    /**
     * Flattens the labels of every leg and drops raw labels that LegLabel does not recognize. The
     * Set removes duplicates across legs. A null legs preview gives an empty set.
     */
    private fun collectLegLabels(legsPreview: List<LegPreview>?): Set<LegLabel> =
        legsPreview
            ?.mapNotNull { it.labels }
            ?.flatten()
            ?.mapNotNull { LegLabel.fromLabel(it) }
            ?.toSet()
            .orEmpty()

    /**
     * The change reason is shown only when a cost string exists. Otherwise resolvePriceText may
     * already show that reason in the cost slot.
     */
    private fun getPriceChangeReason(rideInfo: RideInfo?): String? =
        if (rideInfo != null &&
            rideInfo.rideCostAsString != null
        ) {
            rideInfo.priceDetails?.priceChangeReasonText
        } else {
            null
        }

    private fun getOriginalPriceText(rideInfo: RideInfo?): String? = rideInfo?.originalPriceAsString

    /**
     * When there is no cost string, the price change reason text fills the price slot.
     */
    private fun resolvePriceText(rideInfo: RideInfo?): String? =
        rideInfo?.rideCostAsString
            ?: rideInfo?.priceDetails?.priceChangeReasonText

    /**
     * Prefixes the formatted ETA with the localized arrival word and one space. Returns null when
     * there is no ETA.
     */
    private fun formatArrivalText(etaTs: Long?): String? =
        if (etaTs != null) {
            val formatted = DateUtils2.getTimeFormatted(etaTs)
            ViaRiderApplication
                .getInstance()
                .applicationContext
                .getString(R.string.arrival_string) + " " + formatted
        } else {
            null
        }

    /**
     * Keeps only departures strictly after the planned time. A missing departure counts as 0, so
     * it is dropped for any non-negative plannedTs. The list is sorted with
     * PlannedDepartureComparator and limited to two.
     */
    private fun getNextAlternativeLines(
        leg: LegPreview,
        plannedTs: Long,
    ): List<AlternativeLine> =
        leg.alternativeLines
            ?.filter { (it.trip?.plannedDepartureTs ?: 0L) > plannedTs }
            ?.sortedWith(PlannedDepartureComparator())
            ?.take(2)
            ?: emptyList()

    /**
     * Gives the localized depart prefix, the planned pickup time, then up to two later departures,
     * all separated by commas. For example, a pickup at 8:00 with alternatives at 7:50, 8:10, 8:20
     * and 8:30 lists 8:00, 8:10, 8:20.
     */
    private fun buildDepartureText(rideInfo: RideInfo): String? {
        val context = ViaRiderApplication.getInstance()
        val plannedTs = rideInfo.pickup?.etaTime?.toLong()
        // The leg is chosen by comparing the raw type with the walking type string, so the first
        // leg with any other type is used.
        val leg = rideInfo.legsPreview?.find { it.type != MultiLegType.WALKING.type }

        return if (hasTransitAlternatives(rideInfo) && plannedTs != null && leg != null) {
            val alternatives = getNextAlternativeLines(leg, plannedTs)
            val builder = StringBuilder(context.getString(R.string.depart_at))
            builder.append(" ${DateUtils2.getTimeFormatted(plannedTs)}")
            alternatives.forEach {
                it.trip?.plannedDepartureTs?.let { departureTs ->
                    builder.append(", ${DateUtils2.getTimeFormatted(departureTs)}")
                }
            }
            builder.toString()
        } else {
            null
        }
    }

    /**
     * The branches are tried in order. Alternative trips take precedence, and when there is no
     * pickup ETA the function returns an empty list at once.
     */
    private fun buildLegLines(
        rideInfo: RideInfo,
        leg: LegPreview,
    ): List<ProposalLegLine.LegLineEntry> =
        when {
            hasAlternativeTrips(leg) -> {
                val plannedTs = rideInfo.pickup?.etaTime?.toLong() ?: return emptyList()
                buildAlternativeLegs(plannedTs, leg)
            }

            (leg.isTrainType() || leg.isSubwayType() || leg.isTramType()) && leg.stops?.isNotEmpty() == true -> {
                listOf(
                    ProposalLegLine.LegLineEntry(
                        name = leg.lineId,
                        color = ProposalColorMapper.fromLineColor(leg.lineColor),
                    ),
                )
            }

            !leg.isWalkingType() && leg.lineId != null -> {
                listOf(
                    ProposalLegLine.LegLineEntry(
                        name = leg.lineId,
                        color = ProposalColorMapper.fromLineColor(leg.lineColor),
                    ),
                )
            }

            else -> {
                emptyList()
            }
        }

    /**
     * The primary line always comes first, with an empty name if lineId is null. The alternatives
     * after it are de-duplicated by short name, keeping the earliest, and any whose name equals
     * the primary line is dropped. There are at most three entries, e.g. primary 12 with
     * alternatives 12 and 7 gives [12, 7].
     */
    private fun buildAlternativeLegs(
        departureText: Long,
        leg: LegPreview,
    ): List<ProposalLegLine.LegLineEntry> {
        val lines = mutableListOf<ProposalLegLine.LegLineEntry>()
        val primaryLine =
            ProposalLegLine.LegLineEntry(
                name = leg.lineId ?: "",
                color = ProposalColorMapper.fromLineColor(leg.lineColor),
            )
        lines.add(primaryLine)
        // Only alternatives departing after the timestamp passed as departureText are considered.
        val alternatives = getNextAlternativeLines(leg, departureText)
        val seen = HashSet<String?>()
        alternatives
            .filter { seen.add(it.lineInfo?.shortName) }
            .filter { it.lineInfo?.shortName != (leg.lineId ?: "") }
            .map { alternativeLine ->
                ProposalLegLine.LegLineEntry(
                    name = alternativeLine.lineInfo?.shortName ?: "",
                    color = ProposalColorMapper.fromLineColor(alternativeLine.lineInfo?.color),
                )
            }.let(lines::addAll)
        return lines
    }

    /**
     * Both a non-empty alternatives list and a line id are required. This matches the guard
     * buildLegLines uses before it builds alternative entries.
     */
    private fun hasAlternativeTrips(leg: LegPreview): Boolean = leg.alternativeLines?.isNotEmpty() == true && leg.lineId != null

    /**
     * Only the first non-walking leg is checked. Later legs with alternatives do not count.
     */
    private fun hasTransitAlternatives(rideInfo: RideInfo): Boolean =
        rideInfo.legsPreview
            ?.find { !it.isWalkingType() }
            ?.let { hasAlternativeTrips(it) } ?: false

    /**
     * Counts only when the proposal has no supplier and some third-party leg carries a non-blank
     * options id.
     */
    private fun hasThirdPartyOption(proposal: RideProposal): Boolean {
        val legsPreview = proposal.rideInfo.legsPreview
        return proposal.rideSupplier == null &&
            legsPreview?.any { leg ->
                leg.isThirdPartyType() && !leg.proposalOptionsId.isNullOrBlank()
            } ?: false
    }

    /**
     * Builds the preschedule pickup label when there are no transit alternatives and the display
     * is not PICKUP_ETA. This is the complement of formatPickupEta.
     */
    private fun buildScheduleLabel(
        proposal: RideInfo,
        rideTask: RideSchedule,
    ): String? {
        val hasAlternativeTrips = hasTransitAlternatives(proposal)

        if (!hasAlternativeTrips &&
            TimeDisplayType.PICKUP_ETA != proposal.timeDisplayType
        ) {
            val etaTs = proposal.pickup?.etaTime
            val recurringType = resolveRecurringType(rideTask)
            var isOnTimeRide = false
            var pickupString = ""
            var shouldAddOnPrefix = false
            // One-time rides with a pickup start become on-time rides. Daily, weekly and CD series
            // get a frequency phrase and the "at" prefix instead.
            if (proposal.pickupStartTs != null && recurringType == RecurringType.OT) {
                // The result is not used.
                DateUtils.isToday(TimeUnit.SECONDS.toMillis(proposal.pickupStartTs))
                isOnTimeRide = true
            } else if (recurringType in setOf(RecurringType.D, RecurringType.W, RecurringType.CD)) {
                pickupString = proposal.frequencyTemplate?.let { constructFrequencyString(proposal, it) } ?: ""
                shouldAddOnPrefix = true
            }
            // With no display type the pickup prefix is always shown. Otherwise it is shown only
            // for on-time rides, so a recurring series gives e.g. "<frequency> <at> <time>".
            val isPickupPrefixVisible = if (proposal.timeDisplayType != null) isOnTimeRide else true
            return buildPickupString(isPickupPrefixVisible, shouldAddOnPrefix, pickupString, proposal, etaTs)
        }
        return null
    }

    /**
     * Puts the optional pickup prefix, the frequency text, the optional "at" prefix and the pickup
     * time in that order. It keeps those that pass ProposalMapperBuildPickupStringClosure and
     * joins them with single spaces.
     */
    private fun buildPickupString(
        isPickupPrefixVisible: Boolean,
        isOnPrefixVisible: Boolean,
        pickupString: String,
        proposal: RideInfo,
        etaTs: Double?,
    ): String {
        val context = ViaRiderApplication.getInstance()
        return Stream.of(
            if (isPickupPrefixVisible) context.getString(R.string.pickup_string) else null,
            pickupString,
            if (isOnPrefixVisible) context.getString(R.string.at_time_prefix) else null,
            formatPickupTime(proposal, etaTs?.toLong()),
        ).filter(ProposalMapperBuildPickupStringClosure)
            .collect(Collectors.joining(" "))
    }

    /**
     * Replaces every "{frequency}" in the template with the localized day names, joined by ", ".
     * With no arguments the template is returned unchanged.
     */
    private fun constructFrequencyString(
        proposal: RideInfo,
        frequencyTemplate: String,
    ): String {
        val frequencyArgs =
            proposal.frequencyArgs
                ?: return frequencyTemplate
        val frequencyArgsString = frequencyArgs.joinToString(", ") { dayOfWeek -> localizeDayOfWeek(dayOfWeek) }
        return frequencyTemplate.replace("{frequency}", frequencyArgsString)
    }

    /**
     * Parses a full English day name and reformats it as the short name in the default locale,
     * dropping a trailing period. In a US locale, "Monday" gives "Mon". On failure it logs the
     * error and returns the input.
     */
    private fun localizeDayOfWeek(dayOfWeekInEnglish: String): String {
        return try {
            val englishFormat = SimpleDateFormat("EEEE", Locale.US)
            val date = englishFormat.parse(dayOfWeekInEnglish)
            val localizedFormat = SimpleDateFormat("EEE", Locale.getDefault())
            localizedFormat.format(date).removeSuffix(".")
        } catch (e: Exception) {
            logger.error("failed to localize day of week: $dayOfWeekInEnglish", e)
            dayOfWeekInEnglish
        }
    }

    /**
     * Uses the pickup window when both ends exist, else the start time alone, also when range
     * formatting returns null. Next comes the ETA, and an empty string when none of these exist.
     */
    private fun formatPickupTime(
        proposal: RideInfo,
        etaTs: Long?,
    ): String =
        proposal.pickupStartTs?.let {
            (
                if (proposal.pickupEndTs != null) {
                    DateUtils2.getTimeRangeFormatted(proposal.pickupStartTs, proposal.pickupEndTs)
                } else {
                    null
                }
            ) ?: DateUtils2.getTimeFormatted(proposal.pickupStartTs)
        } ?: if (etaTs != null) DateUtils2.getTimeFormatted(etaTs) else ""

    /**
     * A schedule with no series type resolves to one-time (OT).
     */
    private fun resolveRecurringType(schedule: RideSchedule): RecurringType =
        ObjectUtils.resolveOrElse({ schedule.recurringSeriesType }, RecurringType.OT)!!

    /**
     * Takes epoch seconds and converts them to milliseconds for the relative formatter, in the
     * short time and minute style.
     */
    private fun formatRelativeTime(timestamp: Long): String {
        val appContext =
            ViaRiderApplication.getInstance()
        return RelativeDateTimeUtils.formatRelativeTime(
            appContext,
            TimeUnit.SECONDS.toMillis(timestamp),
            timeFormat = RelativeDateTimeUtils.TimeFormat.Short,
            minutesFormat = RelativeDateTimeUtils.MinutesFormat.Min,
        )
    }

    /**
     * runBlocking blocks the calling thread until the lookup finishes. Any exception, or an
     * unknown option, yields null.
     */
    private fun getIconForProposalOptions(proposalOptionsId: String?): String? =
        proposalOptionsId?.let { id ->
            runBlocking {
                try {
                    getProposalOptionUseCase.getProposalOption(id)?.rectangleIconUrl
                } catch (e: Exception) {
                    null
                }
            }
        }

    /**
     * Makes its own lookup, separate from the icon lookup, so a leg with an options id blocks
     * twice. Failures yield null.
     */
    private fun getNameForProposalOptions(proposalOptionsId: String?): String? =
        proposalOptionsId?.let { id ->
            runBlocking {
                try {
                    getProposalOptionUseCase.getProposalOption(id)?.name
                } catch (e: Exception) {
                    null
                }
            }
        }

    companion object {
        /**
         * Used only by localizeDayOfWeek to report day names that could not be parsed.
         */
        private val logger = ViaLogger.getLogger(ProposalMapper::class.java)
    }
}
