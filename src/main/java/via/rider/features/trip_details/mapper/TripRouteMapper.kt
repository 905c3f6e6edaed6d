/*
 * Builds the trip route screen's UI models from two kinds of input. A multi-leg proposal response
 * becomes a header, an ordered list of leg models, an optional call-to-action button and a footer
 * banner. Accepted or boarded ride details become a route of one or two legs. mapResponse passes
 * each response leg with its index to createLegModel, which picks the walking, VIA or public
 * transport builder by leg type and checks the neighbouring legs to decide where short-connection
 * titles and the late callback go. updateViaLeg rebuilds a VIA leg when the ride status changes
 * and keeps its callback and coordinates. Heartbeat state, feature toggles and the reader config
 * are read on each call, so the same input can map differently as they change.
 */
package via.rider.features.trip_details.mapper

import android.content.Context
import kotlinx.coroutines.runBlocking
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.activities.multileg.MultiLegRouteHelper
import via.rider.activities.multileg.MultiLegType
import via.rider.common.PersonNameFormatter
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.proposal.mapper.ProposalColorMapper
import via.rider.features.proposal.model.LegLabel
import via.rider.features.trip_details.model.BannerUIModel
import via.rider.features.trip_details.model.DriverDetailsUiModel
import via.rider.features.trip_details.model.TripDetailsButtonUIModel
import via.rider.features.trip_details.model.TripRouteEndLegUIModel
import via.rider.features.trip_details.model.TripRouteHeaderUIModel
import via.rider.features.trip_details.model.TripRouteLegUIModel
import via.rider.features.trip_details.model.TripRoutePublicTransportLegUIModel
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.trip_details.model.TripRouteViaLegUIModel
import via.rider.features.trip_details.model.TripRouteWalkingLegUIModel
import via.rider.features.trip_details.model.isInterModal
import via.rider.features.trip_details.usecase.IntermodalSeriesCheck
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.frontend.entity.directions.MultiLeg
import via.rider.frontend.entity.ride.RideDetails
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.frontend.response.MultilegProposalResponse
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.util.DateUtils2
import via.rider.util.RelativeDateTimeUtils

/**
 * Keeps no mutable state of its own. Each injected collaborator is queried during mapping, not at
 * construction.
 */
class TripRouteMapper(
    private val getPersonNameUseCase: PersonNameFormatter,
    private val heartbeatInfoRepository: HeartBeatManager,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository,
    private val shouldShowRecurringIntermodalDisclaimerUseCase: IntermodalSeriesCheck
) {

    /**
     * The passengers-and-luggage option needs both the local plus-one toggle and the rollout flag
     * to be true. If the toggle is false, the result is false no matter what the config says.
     * runBlocking holds the calling thread until loadConfig finishes, because the non-suspend
     * mappers also call this method. If the config loads but has no toggles object, the flag also
     * counts as true.
     */
    private fun canChangePassengersAndLuggageInWfr(): Boolean {
        val plusOneTypesEnabled = localFeatureToggleRepository.isPlusOneTypesEnabled
        // rollout flag counts as enabled when the config can't be loaded
        val changePassengersAndLuggageInWfrRolloutFlag = runBlocking {
            flexityReaderConfigRepository.loadConfig().getOrNull()?.growthBookFeatureToggles?.enablePassengersChangeInWfr ?: true
        }
        return plusOneTypesEnabled && changePassengersAndLuggageInWfrRolloutFlag
    }

    /**
     * Builds the full route for a proposal. The legs list holds the response legs in their
     * original order, followed by an optional end leg. A null response is thrown as an exception,
     * not mapped to an empty model.
     */
    suspend fun mapResponse(
        context: Context,
        proposalUuid: String?,
        proposalType: String?,
        recurringSeriesType: RecurringType?,
        response: MultilegProposalResponse?,
        onImLateClick: (() -> Unit)?,
        rideStatus: RideStatus?,
        allowShowingMicrotransitTripOptions: Boolean,
        allowShowingImLateOption: Boolean
    ): TripRouteUIModel {
        // Callers must expect this NullPointerException. No partial model is returned.
        if (response == null) throw NullPointerException("MultilegProposalResponse is null and cannot be mapped")

        val legs: MutableList<TripRouteLegUIModel> = mutableListOf()
        val responseLegs = response.legs
        if (responseLegs != null) {
            // Computed once from the raw response legs. Every public transport leg receives this
            // value, so its disclaimer reflects the whole trip and not just that leg.
            val isIntermodal = responseLegs.isInterModal()
            // The index is passed on so createLegModel can look up the previous and next legs in
            // response.legs.
            responseLegs.forEachIndexed { index, leg ->
                legs.add(
                    createLegModel(
                        context = context,
                        proposalUuid = proposalUuid,
                        recurringSeriesType = recurringSeriesType,
                        leg = leg,
                        index = index,
                        response = response,
                        onImLateClick = onImLateClick,
                        rideStatus = rideStatus,
                        allowShowingMicrotransitTripOptions = allowShowingMicrotransitTripOptions,
                        allowShowingImLateOption = allowShowingImLateOption,
                        isIntermodal = isIntermodal
                    )
                )
            }
        }
        val requestedDropoffTitle = response.requestedDropoffTitle

        // The end leg is appended after all real legs, so it is always last. If response.legs is
        // null but a title exists, the list holds only this end leg.
        if (requestedDropoffTitle != null) {
            legs.add(TripRouteEndLegUIModel(requestedDropoffTitle))
        }
        val scheduledHeader = response.scheduledHeader
        // A timestamp is preferred and formatted as a time. Without one, the header's raw text is
        // used. If both are missing, the value is null. The ETA header below follows the same
        // rule.
        val scheduledHeaderTime = scheduledHeader?.time?.timestamp?.let { DateUtils2.formatTime(it) } ?: scheduledHeader?.text
        val etaHeader = response.etaHeader
        val etaHeaderTime = etaHeader?.time?.timestamp?.let { DateUtils2.formatTime(it) } ?: etaHeader?.text
        // The arrival fields come from the ETA header and the departure fields from the scheduled
        // header. Labels are trimmed of surrounding whitespace.
        val headerModel = TripRouteHeaderUIModel(
            arrivalTitle = etaHeader?.label?.trim(),
            arrivalTime = etaHeaderTime,
            departureTitle = scheduledHeader?.label?.trim(),
            departureTime = scheduledHeaderTime
        )

        val callToAction = response.callToAction
        // The disclaimer is only shown as the button's secondary text, so it is computed only when
        // a call to action exists. This check runs on the mapped leg models, including any end
        // leg, not on the response legs.
        val disclaimer = if (callToAction == null) null else
            getIntermodalDisclaimerForBookButton(
                context,
                legs,
                recurringSeriesType
            )

        // Besides the call-to-action fields, the button carries the ride id and the proposal type
        // the caller passed in.
        val button = callToAction?.let {
            TripDetailsButtonUIModel(
                buttonText = callToAction.buttonText,
                type = callToAction.type,
                packageName = callToAction.packageName,
                url = callToAction.url,
                rideId = response.rideId,
                proposalType = proposalType,
                secondaryText = disclaimer
            )
        }

        val footerBanner = response.footerBanner
        // A banner is created only when there is a message. Its icon may still be null.
        val bannerUIModel = footerBanner?.message?.let { BannerUIModel(it, footerBanner.icon) }
        // A missing canShowRoute value means the route is not draggable.
        return TripRouteUIModel(
            header = headerModel,
            legs = legs,
            ctaButton = button,
            footerBanner = bannerUIModel,
            proposalUuid = proposalUuid,
            isDraggable = response.canShowRoute ?: false,
            rideId = response.rideId
        )
    }

    /**
     * Builds the accepted-ride route as exactly two legs: a walking model, then a VIA leg fixed to
     * ACCEPTED. The proposal UUID comes from the heartbeat state, not from the ride details, so it
     * is null whenever the heartbeat has no proposal id.
     */
    fun mapAcceptedRide(
        rideDetails: RideDetails,
        rideSupplier: RideSupplier?
    ): TripRouteUIModel {
        val rideInfo = rideDetails.rideInfo
        // The pickup location description goes into the walking model's durationTime slot. That
        // row therefore shows the pickup description instead of a duration, with the ride header
        // as its instructions.
        val contact = rideInfo.pickup?.location?.description
        val walkingLegModel =
            TripRouteWalkingLegUIModel(
                instructions = rideInfo.header,
                durationTime = contact
            )
        // The live pickup icon appears only when the pickup has a non-empty ETA description. The
        // QR code is shown only when the van info has one. Both trip option flags are forced to
        // true here.
        val viaLegModel = TripRouteViaLegUIModel(
            icon = MultiLegType.VIA.imageId,
            type = MultiLegType.VIA.type,
            pickupEta = getEtaText(rideInfo, RideStatus.ACCEPTED),
            showPickupLiveIcon = hasEtaDescription(rideInfo, RideStatus.ACCEPTED),
            dropoffInstructions = rideInfo.dropoff?.location?.shortDescription,
            driverDetailsUiModel = createDriverDetails(
                rideDetails = rideDetails,
                rideInfo = rideInfo,
                rideSupplier = rideSupplier,
                showDriverInfo = localFeatureToggleRepository.showDriverInfoInWaitForRide()
            ),
            rideState = RideStatus.ACCEPTED,
            numOfPassengers = rideInfo.passengers,
            allowChangePassengersAndLuggageInWfr = canChangePassengersAndLuggageInWfr(),
            pickupLatLng = rideInfo.pickup?.location?.latlng,
            showQrCode = rideInfo.vanInfo?.qrCode != null,
            allowShowingMicrotransitTripOptions = true,
            allowShowingImLateOption = true
        )

        return TripRouteUIModel(
            legs = listOf(walkingLegModel, viaLegModel),
            proposalUuid = heartbeatInfoRepository.state.proposalId?.toString(),
            rideStatus = RideStatus.ACCEPTED,
            rideId = rideDetails.rideId
        )
    }

    /**
     * Builds the boarded-ride route as a single VIA leg. It has no driver details or pickup
     * coordinates. For BOARDED, getEtaText reads the dropoff ETA, so the pickupEta slot holds the
     * arrival text. The label string comes from the application's Lokalise resources because no
     * Context is passed in.
     */
    fun mapBoardedRide(
        rideDetails: RideDetails
    ): TripRouteUIModel {
        val rideInfo = rideDetails.rideInfo
        val viaLegModel = TripRouteViaLegUIModel(
            icon = MultiLegType.VIA.imageId,
            type = MultiLegType.VIA.type,
            pickupEta = getEtaText(rideInfo, RideStatus.BOARDED),
            dropoffInstructions = rideInfo.dropoff?.location?.shortDescription,
            dropoffLabel = ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.arriving_to),
            rideState = RideStatus.BOARDED,
            numOfPassengers = rideInfo.passengers,
            allowChangePassengersAndLuggageInWfr = canChangePassengersAndLuggageInWfr(),
            allowShowingMicrotransitTripOptions = true,
            allowShowingImLateOption = true
        )

        return TripRouteUIModel(
            legs = listOf(viaLegModel),
            rideStatus = RideStatus.BOARDED,
            rideId = rideDetails.rideId
        )
    }

    /**
     * Creates a new VIA leg model rather than copying the old one. Text and driver fields are
     * recomputed from the ride details for the given status. The late callback, coordinates and
     * pickup timestamp are kept from leg. Fields not passed here, such as isHighDemand and
     * dropoffEta, are not carried over from leg.
     */
    fun updateViaLeg(
        leg: TripRouteViaLegUIModel,
        rideDetails: RideDetails,
        rideStatus: RideStatus,
        rideSupplier: RideSupplier?
    ): TripRouteViaLegUIModel {
        val rideInfo = rideDetails.rideInfo
        return TripRouteViaLegUIModel(
            icon = MultiLegType.VIA.imageId,
            type = MultiLegType.VIA.type,
            pickupEta = getEtaText(rideInfo, rideStatus),
            showPickupLiveIcon = hasEtaDescription(rideInfo, rideStatus),
            dropoffInstructions = getDropoffDescription(rideInfo, rideStatus),
            dropoffLabel = if (rideStatus == RideStatus.BOARDED) ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.arriving_to) else null,
            isShortConnection = if (rideStatus == RideStatus.ACCEPTED) leg.isShortConnection else false,
            shortConnectionTitle = if (rideStatus == RideStatus.ACCEPTED) leg.shortConnectionTitle else null,
            driverDetailsUiModel = if (rideStatus == RideStatus.ACCEPTED) rideInfo.let {
                // rideInfo.let only exposes the value as it. Driver details are built only in the
                // ACCEPTED branch.
                createDriverDetails(
                    rideDetails = rideDetails,
                    rideInfo = it,
                    rideSupplier = rideSupplier,
                    showDriverInfo = localFeatureToggleRepository.showDriverInfoInWaitForRide()
                )
            } else null,
            rideState = rideStatus,
            numOfPassengers = rideDetails.rideInfo.passengers,
            allowChangePassengersAndLuggageInWfr = canChangePassengersAndLuggageInWfr(),
            onImLateClick = leg.onImLateClick,
            pickupLatLng = leg.pickupLatLng,
            pickupTimestamp = leg.pickupTimestamp,
            dropoffLatLng = leg.dropoffLatLng,
            showQrCode = rideDetails.rideInfo?.vanInfo?.qrCode != null,
            allowShowingMicrotransitTripOptions = true,
            allowShowingImLateOption = true
        )
    }

    /**
     * showDriverInfo controls only the personal fields: name, image, phone and the masked-phone
     * flag. When it is false, these are null and isPhoneNumberMasked is false. Vehicle model,
     * vehicle number and plate are always filled. The name is passed through the formatter only
     * when it is non-null.
     */
    private fun createDriverDetails(
        rideDetails: RideDetails,
        rideInfo: RideInfo,
        rideSupplier: RideSupplier?,
        showDriverInfo: Boolean
    ): DriverDetailsUiModel {
        return DriverDetailsUiModel(
            driverName = if (showDriverInfo) rideInfo.driverInfo.name?.let { getPersonNameUseCase.formatName(it) } else null,
            driverImage = if (showDriverInfo) rideInfo.driverInfo.imageLink else null,
            carModel = rideInfo.vanInfo.vanModel,
            vehicleNumber = rideInfo.vanInfo.vanDescriptionSecond,
            plateNumber = rideInfo.vanInfo.plateNumberStr,
            isPhoneNumberMasked = if (showDriverInfo) rideDetails.isShowMaskedPhone else false,
            phoneNumber = if (showDriverInfo) rideInfo.driverInfo.contact.phone else null,
            rideSupplier = rideSupplier
        )
    }

    /**
     * Each leg gets neighbour flags from response.legs by index. The leg at index 0 never gets the
     * late callback. A walking leg gets it when the next leg is VIA, and a VIA leg gets it when no
     * walking leg comes before it. For example, with [bus, walking, VIA] the walking leg at index
     * 1 gets the callback and the VIA leg does not. With [bus, VIA], the VIA leg gets it. With
     * [VIA] alone, nothing does.
     */
    private suspend fun createLegModel(
        context: Context,
        proposalUuid: String?,
        recurringSeriesType: RecurringType?,
        leg: MultiLeg,
        index: Int,
        response: MultilegProposalResponse,
        onImLateClick: (() -> Unit)?,
        rideStatus: RideStatus?,
        allowShowingMicrotransitTripOptions: Boolean,
        allowShowingImLateOption: Boolean,
        isIntermodal: Boolean
    ): TripRouteLegUIModel {
        val isPrecededByWalking: Boolean = isPreviousLegWalking(index, response)
        val isFollowedByVia = isNextLegVia(index, response)
        val isFollowedByShortConnection = isNextLegShortConnection(index, response)

        // Any type other than walking or VIA, including an unrecognised one, is treated as public
        // transport.
        return when (leg.type) {
            // A walking leg takes its short-connection flag from the next leg. VIA and transit
            // legs skip their own flag when a walking leg precedes them. So for [walking, bus]
            // where the bus is a short connection, only the walking leg shows the title.
            MultiLegType.WALKING.type -> createWalkingLegModel(
                context = context,
                leg = leg,
                showShortConnection = isFollowedByShortConnection,
                onImLateClick = if (index > 0 && isFollowedByVia) onImLateClick else null
            )

            MultiLegType.VIA.type -> getViaLegModel(
                context = context,
                proposalUuid = proposalUuid,
                leg = leg,
                previousLegIsWalking = isPrecededByWalking,
                onImLateClick = if (index > 0 && !isPrecededByWalking) onImLateClick else null,
                rideStatus = rideStatus,
                allowShowingMicrotransitTripOptions = allowShowingMicrotransitTripOptions,
                allowShowingImLateOption = allowShowingImLateOption
            )

            else -> {
                getPublicTransportLegModel(
                    context = context,
                    leg = leg,
                    legIndex = index,
                    previousLegIsWalking = isPrecededByWalking,
                    recurringSeriesType = recurringSeriesType,
                    isIntermodal = isIntermodal
                )
            }
        }
    }

    private fun createWalkingLegModel(
        context: Context,
        leg: MultiLeg,
        showShortConnection: Boolean,
        onImLateClick: (() -> Unit)?,
    ): TripRouteWalkingLegUIModel {
        // If the polyline is null or empty, a straight two-point line from pickup to dropoff is
        // used. If either point is missing, the polyline is an empty list.
        val polylinePoints = leg.polyline
            ?.takeIf { it.isNotEmpty() }
            ?: run {
                val pickup = leg.pickupLatLng
                val drop = leg.dropoffLatLng
                if (pickup != null && drop != null) listOf(pickup, drop) else emptyList()
            }

        return TripRouteWalkingLegUIModel(
            instructions = listOfNotNull(leg.legInstructions, leg.destinationTitle).joinToString(separator = " "),
            durationTime = leg.legDescription,
            isShortConnection = showShortConnection,
            shortConnectionTitle = if (showShortConnection) {
                context.getString(R.string.short_connection)
            } else {
                null
            },
            onImLateClick = onImLateClick,
            polyline = polylinePoints
        )
    }

    /**
     * Always builds exactly one Line from the leg itself. Other options go in the alternative
     * lines and the departures subtitle. This function suspends because the disclaimer check
     * suspends.
     */
    private suspend fun getPublicTransportLegModel(
        context: Context,
        leg: MultiLeg,
        legIndex: Int,
        previousLegIsWalking: Boolean,
        recurringSeriesType: RecurringType?,
        isIntermodal: Boolean
    ): TripRouteLegUIModel {
        // Skipped when a walking leg precedes this one, because that walking leg already shows the
        // short-connection title.
        val isShortConnection = !previousLegIsWalking && leg.isShortConnection()
        return TripRoutePublicTransportLegUIModel(
            index = legIndex,
            imageId = MultiLegRouteHelper.getLegIconResource(leg.type),
            lines = listOf(
                TripRoutePublicTransportLegUIModel.Line(
                    name = leg.lineName,
                    lineColor = ProposalColorMapper.fromLineColor(leg.lineColor),
                    stops = leg.stops?.map { TripRoutePublicTransportLegUIModel.Line.Stop(name = it.name.orEmpty(), location = it.location) }.orEmpty(),
                    totalDurationDesc = leg.legDescription,
                    isLiveEta = leg.liveVehicleData?.firstOrNull()?.isRealTime == true,
                    pickupEta = leg.pickupTime?.timestamp?.let { formatLiveOrScheduledEta(
                            isLiveEta = leg.liveVehicleData?.firstOrNull()?.isRealTime == true,
                            eta = it,
                            context = context)
                    },
                    dropoffEta = leg.dropoffTime?.timestamp?.let { DateUtils2.formatTime(it) },
                )
            ),
            alternativeLines = leg.alternativeLines.orEmpty(),
            alternativeLinesAfterPickup = leg.getAlternativeLinesAfterPickupTime(),
            pickupLabel = leg.finalDestination,
            dropoffTimePrefix = leg.dropoffTitle,
            dropoffInstructions = leg.destinationTitle,
            type = leg.type,
            moreDeparturesSubtitle = formatAlternativeDepartureTimes(leg.getAlternativeLinesAfterPickupTime()),
            isShortConnection = isShortConnection,
            shortConnectionTitle = if (isShortConnection) context.getString(R.string.short_connection) else null,
            polyline = leg.polyline,
            lineColor = leg.lineColor,
            pickupLatLng = leg.pickupLatLng,
            dropoffLatLng = leg.dropoffLatLng,
            legSecInstructions = leg.legSecInstructions,
            disclaimerLabel = getIntermodalDisclaimerForPublicTransit(
                context = context,
                recurringSeriesType = recurringSeriesType,
                isIntermodalRide = isIntermodal
            )
        )
    }

    /**
     * A live ETA is shown as relative time using the short format and minutes unit. A scheduled
     * ETA is shown as a clock time. The relative formatter receives eta multiplied by 1000, so
     * 1,700,000,000 becomes 1,700,000,000,000. DateUtils2.formatTime receives eta unchanged.
     */
    private fun formatLiveOrScheduledEta(
        isLiveEta: Boolean,
        eta: Long,
        context: Context
    ): String {
        return if (isLiveEta) {
            RelativeDateTimeUtils.formatRelativeTime(
                context = context,
                timestamp = eta * 1000,
                timeFormat = RelativeDateTimeUtils.TimeFormat.Short,
                minutesFormat = RelativeDateTimeUtils.MinutesFormat.Min,
            )
        } else {
            DateUtils2.formatTime(eta)!!
        }
    }

    /**
     * Returns the public transit card disclaimer only when the use case reports an intermodal
     * series for this recurring type and trip. Otherwise it returns null, so no label is shown.
     */
    private suspend fun getIntermodalDisclaimerForPublicTransit(
        context: Context,
        recurringSeriesType: RecurringType?,
        isIntermodalRide: Boolean
    ): String? {
        return if (shouldShowRecurringIntermodalDisclaimerUseCase.isIntermodalSeries(
                recurringSeriesType = recurringSeriesType,
                isIntermodalRide = isIntermodalRide
            )
        ) {
            context.getString(R.string.intermodalRecurringRideDisclaimerPublicTransitCard)
        } else {
            null
        }
    }

    /**
     * Builds a VIA leg for a proposal. The raw pickup timestamp, the coordinates and the late
     * callback stored here are what updateViaLeg copies forward later. rideStatus may be null when
     * the caller has no ride yet.
     */
    private fun getViaLegModel(
        context: Context,
        proposalUuid: String?,
        leg: MultiLeg,
        previousLegIsWalking: Boolean,
        onImLateClick: (() -> Unit)?,
        rideStatus: RideStatus?,
        allowShowingMicrotransitTripOptions: Boolean,
        allowShowingImLateOption: Boolean,
    ): TripRouteViaLegUIModel {
        val isShortConnection = !previousLegIsWalking && leg.isShortConnection()
        return TripRouteViaLegUIModel(
            icon = MultiLegRouteHelper.getLegIconResource(leg.type),
            type = leg.type,
            pickupEta = leg.pickupTime?.timestamp?.let { DateUtils2.formatTime(it) },
            dropoffInstructions = leg.destinationTitle,
            dropoffEta = leg.dropoffTime?.timestamp?.let { DateUtils2.formatTime(it) },
            dropoffLabel = leg.legSecInstructions,
            isShortConnection = isShortConnection,
            shortConnectionTitle = if (isShortConnection) context.getString(R.string.short_connection) else null,
            isHighDemand = hasHighDemandLabel(proposalUuid, leg.labels),
            rideState = rideStatus,
            allowChangePassengersAndLuggageInWfr = canChangePassengersAndLuggageInWfr(),
            onImLateClick = onImLateClick,
            pickupLatLng = leg.pickupLatLng,
            pickupTimestamp = leg.pickupTime?.timestamp,
            dropoffLatLng = leg.dropoffLatLng,
            allowShowingMicrotransitTripOptions = allowShowingMicrotransitTripOptions,
            allowShowingImLateOption = allowShowingImLateOption
        )
    }

    /**
     * Builds a departures subtitle from at most the first two alternative lines, in list order.
     * Entries without a planned departure are skipped. For example, times [a, b] give "a, b", [a,
     * none] gives "a", [none, b] gives "b", and an empty list gives "".
     */
    private fun formatAlternativeDepartureTimes(
        lines: List<AlternativeLine>
    ): String {
        // minOf keeps subList within bounds for lists with fewer than two items.
        val latestLines = lines.subList(0, minOf(2, lines.size))
        val result = StringBuilder()
        latestLines.forEachIndexed { index, alternativeLine ->
            alternativeLine.trip?.plannedDepartureTs?.let {
                result.append(DateUtils2.formatTime(it))
                // The separator is added only when the next line also has a departure time, so
                // no trailing comma is left.
                if (index < latestLines.size - 1 && latestLines[index + 1].trip?.plannedDepartureTs != null) {
                    result.append(", ")
                }
            }
        }
        return result.toString()
    }

    /**
     * For ACCEPTED, the corner short description is preferred, falling back to the full
     * description. For BOARDED, the short description is used. Every other status gives null.
     */
    private fun getDropoffDescription(rideInfo: RideInfo, rideState: RideStatus): String? {
        return when (rideState) {
            RideStatus.ACCEPTED ->
                rideInfo.dropoff?.location?.let { it.cornerShortDescription ?: it.description }

            RideStatus.BOARDED ->
                rideInfo.dropoff?.location?.shortDescription

            else -> null
        }
    }

    /**
     * For ACCEPTED, the server's pickup ETA description is used when present. Otherwise the pickup
     * etaTime is formatted, falling back to internalEta. For BOARDED, the dropoff etaTime is
     * wrapped in the ride ETA string, or null is returned right away when it is missing. Other
     * statuses give null.
     */
    private fun getEtaText(rideInfo: RideInfo, rideState: RideStatus): String? {
        return when (rideState) {
            RideStatus.ACCEPTED -> {
                val pickupEtaDescription = rideInfo.pickup?.etaDescription

                // orEmpty sends both a null and an empty description on to the timestamp fallback.
                if (pickupEtaDescription.orEmpty().isNotEmpty()) {
                    pickupEtaDescription
                } else {
                    (rideInfo.pickup?.etaTime?.toLong() ?: rideInfo.pickup?.internalEta)
                        ?.let { DateUtils2.formatTime(it) }
                }
            }
            RideStatus.BOARDED -> {
                val value = rideInfo.dropoff?.etaTime ?: return null
                ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.ride_eta, DateUtils2.formatTime(value.toLong()))
            }
            else -> null
        }
    }

    /**
     * True only for ACCEPTED with a non-empty pickup ETA description. This matches the case where
     * getEtaText shows the server text instead of a formatted time.
     */
    private fun hasEtaDescription(rideInfo: RideInfo, rideStatus: RideStatus): Boolean {
        return when (rideStatus) {
            RideStatus.ACCEPTED -> rideInfo.pickup?.etaDescription.orEmpty().isNotEmpty()
            else -> false
        }
    }

    /**
     * getOrNull makes index - 1 at the first leg, index + 1 at the last leg, and a null legs list
     * all compare as false.
     */
    private fun isPreviousLegWalking(index: Int, response: MultilegProposalResponse): Boolean =
        response.legs?.getOrNull(index - 1)?.type == MultiLegType.WALKING.type

    private fun isNextLegVia(index: Int, response: MultilegProposalResponse): Boolean =
        response.legs?.getOrNull(index + 1)?.type == MultiLegType.VIA.type

    private fun isNextLegShortConnection(index: Int, response: MultilegProposalResponse): Boolean =
        response.legs?.getOrNull(index + 1)?.isShortConnection() == true

    /**
     * The high-demand label is suppressed when the heartbeat's intermodal data refers to this same
     * proposal and already reports a ride status. Two null UUIDs also count as equal here.
     * Otherwise the label is shown when any label parses to HIGH_DEMAND.
     */
    private fun hasHighDemandLabel(proposalUuidForLeg: String?, labels: List<String>?): Boolean {
        val interModalData = heartbeatInfoRepository.state.interModalData
        val proposalUuidFromHeartBeat = interModalData?.proposalUUID
        val selectedMultiLegRiderStatus = interModalData?.getRideStatus()

        if (proposalUuidForLeg == proposalUuidFromHeartBeat && selectedMultiLegRiderStatus != null) {
            // the heartbeat already reports a ride status for this proposal, so the label is not shown
            return false
        }

        // Null labels mean no high-demand label.
        if (labels == null) return false

        return labels.any { LegLabel.fromLabel(it) == LegLabel.HIGH_DEMAND }
    }

    /**
     * Same series check as the public transit disclaimer, but it returns the book-button wording.
     * mapResponse calls it only when a call to action exists.
     */
    private suspend fun getIntermodalDisclaimerForBookButton(
        context: Context,
        legs: List<TripRouteLegUIModel>,
        recurringRideType: RecurringType?
    ): String? {
        return if (shouldShowRecurringIntermodalDisclaimerUseCase.isIntermodalSeries(
                recurringSeriesType = recurringRideType,
                isIntermodalRide = legs.isInterModal()
            )
        ) {
            context.getString(R.string.intermodalRecurringRideDisclaimerTripDetailsBookRideButton)
        } else {
            null
        }
    }
}
