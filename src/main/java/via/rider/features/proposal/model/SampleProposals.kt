/*
 * Holds fixed ProposalCardUIModel instances, built once when the object is first accessed. Each
 * card has three legs: a walk, a middle leg and a walk. All cards share the request id, ETA,
 * pickup address, arrival time, total duration and one coordinate pair used for origin,
 * destination, pickup and dropoff. They differ only in ProposalId, price fields, toll text,
 * labels, price change reason and middle leg type.
 */
package via.rider.features.proposal.model

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.activities.multileg.MultiLegType
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideSupplier

/**
 * Every sample gives its middle leg durationMinutes 0 and its walks 3 and 5, and leaves
 * alternativeDeparturesDescription and pickupPrescheduleEtaDescription null. Only
 * sampleBuyOneGetOne sets priceChangeReason and labels, and only it uses a VIA middle leg; the
 * others use BUS.
 */
@StabilityInferred(parameters = 0)
object SampleProposals {
    /**
     * Shows the promotional price reason together with both discounted and original prices, the
     * toll line and two leg labels.
     */
    private val sampleBuyOneGetOne: ProposalCardUIModel =
        ProposalCardUIModel(
            proposalId = ProposalId("foo", 1),
            requestId = "1",
            pickupETADescription = "4 min",
            pickupAddressDescription = "from 1 Sample Street, Exampletown",
            tripLegList =
                listOf(
                    ProposalLeg(
                        type = MultiLegType.WALKING,
                        durationMinutes = 3,
                    ),
                    ProposalLeg(
                        type = MultiLegType.VIA,
                        durationMinutes = 0,
                    ),
                    ProposalLeg(
                        type = MultiLegType.WALKING,
                        durationMinutes = 5,
                    ),
                ),
            priceChangeReason = "Buy 1 Get 1 Free",
            actualRideCost = "₪70.50",
            originalRideCost = "₪65.20",
            tollPrice = "+ ₪5.95 max toll",
            arrivalTime = "Arrive at 10:38 AM",
            totalTripDuration = "1 hr 04 min",
            alternativeDeparturesDescription = null,
            pickupPrescheduleEtaDescription = null,
            rideSupplier = RideSupplier.VIA,
            labels = setOf(LegLabel.SHORT_CONNECTION, LegLabel.HIGH_DEMAND),
            originLatLng = ViaLatLng(32.171, 34.844),
            destinationLatLng = ViaLatLng(32.171, 34.844),
            pickupLatLng = ViaLatLng(32.171, 34.844),
            dropoffLatLng = ViaLatLng(32.171, 34.844),
        )

    /**
     * Leaves actualRideCost and tollPrice null so the card renders without those
     * price lines.
     */
    private val sampleNoPrice: ProposalCardUIModel =
        ProposalCardUIModel(
            proposalId = ProposalId("foo", 0),
            requestId = "1",
            pickupETADescription = "4 min",
            pickupAddressDescription = "from 1 Sample Street, Exampletown",
            tripLegList =
                listOf(
                    ProposalLeg(
                        type = MultiLegType.WALKING,
                        durationMinutes = 3,
                    ),
                    ProposalLeg(
                        type = MultiLegType.BUS,
                        durationMinutes = 0,
                    ),
                    ProposalLeg(
                        type = MultiLegType.WALKING,
                        durationMinutes = 5,
                    ),
                ),
            actualRideCost = null,
            originalRideCost = "₪65.20",
            tollPrice = null,
            arrivalTime = "Arrive at 10:38 AM",
            totalTripDuration = "1 hr 04 min",
            alternativeDeparturesDescription = null,
            pickupPrescheduleEtaDescription = null,
            rideSupplier = RideSupplier.VIA,
            originLatLng = ViaLatLng(32.171, 34.844),
            destinationLatLng = ViaLatLng(32.171, 34.844),
            pickupLatLng = ViaLatLng(32.171, 34.844),
            dropoffLatLng = ViaLatLng(32.171, 34.844),
        )

    /**
     * A getter that returns the one sampleNoPrice instance, so every read gives the same object
     * rather than a new card; originalRideCost stays set on it while actualRideCost and tollPrice
     * are null.
     */
    val noPriceSample: ProposalCardUIModel get() = sampleNoPrice

    /**
     * Has both prices but no toll, and sampleToll differs from it only in ProposalId and
     * tollPrice. Its ProposalId("bar", 1) shares the numeric id with sampleBuyOneGetOne's ("foo",
     * 1), yet the two ids are unequal because ProposalId also compares the UUID; its resolvedUuid
     * is "bar".
     */
    private val sampleBar: ProposalCardUIModel =
        ProposalCardUIModel(
            proposalId = ProposalId("bar", 1),
            requestId = "1",
            pickupETADescription = "4 min",
            pickupAddressDescription = "from 1 Sample Street, Exampletown",
            tripLegList =
                listOf(
                    ProposalLeg(
                        type = MultiLegType.WALKING,
                        durationMinutes = 3,
                    ),
                    ProposalLeg(
                        type = MultiLegType.BUS,
                        durationMinutes = 0,
                    ),
                    ProposalLeg(
                        type = MultiLegType.WALKING,
                        durationMinutes = 5,
                    ),
                ),
            actualRideCost = "₪70.50",
            originalRideCost = "₪65.20",
            tollPrice = null,
            arrivalTime = "Arrive at 10:38 AM",
            totalTripDuration = "1 hr 04 min",
            alternativeDeparturesDescription = null,
            pickupPrescheduleEtaDescription = null,
            rideSupplier = RideSupplier.VIA,
            originLatLng = ViaLatLng(32.171, 34.844),
            destinationLatLng = ViaLatLng(32.171, 34.844),
            pickupLatLng = ViaLatLng(32.171, 34.844),
            dropoffLatLng = ViaLatLng(32.171, 34.844),
        )

    /**
     * Carries a max toll label. Its ProposalId equals the one in
     * sampleNoPrice.
     */
    private val sampleToll: ProposalCardUIModel =
        ProposalCardUIModel(
            proposalId = ProposalId("foo", 0),
            requestId = "1",
            pickupETADescription = "4 min",
            pickupAddressDescription = "from 1 Sample Street, Exampletown",
            tripLegList =
                listOf(
                    ProposalLeg(
                        type = MultiLegType.WALKING,
                        durationMinutes = 3,
                    ),
                    ProposalLeg(
                        type = MultiLegType.BUS,
                        durationMinutes = 0,
                    ),
                    ProposalLeg(
                        type = MultiLegType.WALKING,
                        durationMinutes = 5,
                    ),
                ),
            actualRideCost = "₪70.50",
            originalRideCost = "₪65.20",
            tollPrice = "+ ₪5.95 max toll",
            arrivalTime = "Arrive at 10:38 AM",
            totalTripDuration = "1 hr 04 min",
            alternativeDeparturesDescription = null,
            pickupPrescheduleEtaDescription = null,
            rideSupplier = RideSupplier.VIA,
            originLatLng = ViaLatLng(32.171, 34.844),
            destinationLatLng = ViaLatLng(32.171, 34.844),
            pickupLatLng = ViaLatLng(32.171, 34.844),
            dropoffLatLng = ViaLatLng(32.171, 34.844),
        )
}
