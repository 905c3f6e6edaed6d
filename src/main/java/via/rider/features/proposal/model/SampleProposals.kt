package via.rider.features.proposal.model

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.activities.multileg.MultiLegType
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideSupplier

/**
 * Fixed card models with placeholder text, coordinates and prices for previews.
 */
@StabilityInferred(parameters = 0)
object SampleProposals {
    /**
     * Shows the promotional price label together with both discounted and original prices, the
     * toll line and two leg labels.
     */
    private val sampleBuyOneGetOne: ProposalCardUIModel =
        ProposalCardUIModel(
            requestId = ProposalId("foo", 1),
            proposalId = "1",
            pickupTimeEstimateInMinutes = "4 min",
            pickupParagraph = "from 1 Sample Street, Exampletown",
            legs =
                listOf(
                    ProposalLeg(
                        legType = MultiLegType.WALKING,
                        verticalHeight = 3,
                    ),
                    ProposalLeg(
                        legType = MultiLegType.VIA,
                        verticalHeight = 0,
                    ),
                    ProposalLeg(
                        legType = MultiLegType.WALKING,
                        verticalHeight = 5,
                    ),
                ),
            priceLabel = "Buy 1 Get 1 Free",
            discountedPriceLabel = "₪70.50",
            originalPriceLabel = "₪65.20",
            maxTollPriceLabel = "+ ₪5.95 max toll",
            dropOffTimeEstimateInMinutes = "Arrive at 10:38 AM",
            totalTravelTimeEstimateInMinutes = "1 hr 04 min",
            displayTitle = "",
            currency = "",
            rideSupplier = RideSupplier.VIA,
            proposalLabels = setOf(LegLabel.SHORT_CONNECTION, LegLabel.HIGH_DEMAND),
            originLatLng = ViaLatLng(32.171, 34.844),
            destinationLatLng = ViaLatLng(32.171, 34.844),
            driverLatLng = ViaLatLng(32.171, 34.844),
            riderPickupLatLng = ViaLatLng(32.171, 34.844),
        )

    /**
     * Leaves discountedPriceLabel and maxTollPriceLabel null so the card renders without those
     * price lines, and turns on the reserved-for-you flag.
     */
    private val sampleNoPrice: ProposalCardUIModel =
        ProposalCardUIModel(
            requestId = ProposalId("foo", 0),
            proposalId = "1",
            pickupTimeEstimateInMinutes = "4 min",
            pickupParagraph = "from 1 Sample Street, Exampletown",
            legs =
                listOf(
                    ProposalLeg(
                        legType = MultiLegType.WALKING,
                        verticalHeight = 3,
                    ),
                    ProposalLeg(
                        legType = MultiLegType.BUS,
                        verticalHeight = 0,
                    ),
                    ProposalLeg(
                        legType = MultiLegType.WALKING,
                        verticalHeight = 5,
                    ),
                ),
            discountedPriceLabel = null,
            originalPriceLabel = "₪65.20",
            maxTollPriceLabel = null,
            dropOffTimeEstimateInMinutes = "Arrive at 10:38 AM",
            totalTravelTimeEstimateInMinutes = "1 hr 04 min",
            displayTitle = "",
            currency = "",
            showReservedForYou = true,
            rideSupplier = RideSupplier.VIA,
            originLatLng = ViaLatLng(32.171, 34.844),
            destinationLatLng = ViaLatLng(32.171, 34.844),
            driverLatLng = ViaLatLng(32.171, 34.844),
            riderPickupLatLng = ViaLatLng(32.171, 34.844),
        )

    /**
     * The only sample exposed publicly; the other samples are private.
     */
    val noPriceSample: ProposalCardUIModel get() = sampleNoPrice

    /**
     * Differs from the other samples by its request UUID, "bar", so its ProposalId does not equal
     * theirs.
     */
    private val sampleBar: ProposalCardUIModel =
        ProposalCardUIModel(
            requestId = ProposalId("bar", 1),
            proposalId = "1",
            pickupTimeEstimateInMinutes = "4 min",
            pickupParagraph = "from 1 Sample Street, Exampletown",
            legs =
                listOf(
                    ProposalLeg(
                        legType = MultiLegType.WALKING,
                        verticalHeight = 3,
                    ),
                    ProposalLeg(
                        legType = MultiLegType.BUS,
                        verticalHeight = 0,
                    ),
                    ProposalLeg(
                        legType = MultiLegType.WALKING,
                        verticalHeight = 5,
                    ),
                ),
            discountedPriceLabel = "₪70.50",
            originalPriceLabel = "₪65.20",
            maxTollPriceLabel = null,
            dropOffTimeEstimateInMinutes = "Arrive at 10:38 AM",
            totalTravelTimeEstimateInMinutes = "1 hr 04 min",
            displayTitle = "",
            currency = "",
            rideSupplier = RideSupplier.VIA,
            originLatLng = ViaLatLng(32.171, 34.844),
            destinationLatLng = ViaLatLng(32.171, 34.844),
            driverLatLng = ViaLatLng(32.171, 34.844),
            riderPickupLatLng = ViaLatLng(32.171, 34.844),
        )

    /**
     * Turns on showProposalWithToll and carries a max toll label. Its ProposalId equals the one in
     * sampleNoPrice.
     */
    private val sampleToll: ProposalCardUIModel =
        ProposalCardUIModel(
            requestId = ProposalId("foo", 0),
            proposalId = "1",
            pickupTimeEstimateInMinutes = "4 min",
            pickupParagraph = "from 1 Sample Street, Exampletown",
            legs =
                listOf(
                    ProposalLeg(
                        legType = MultiLegType.WALKING,
                        verticalHeight = 3,
                    ),
                    ProposalLeg(
                        legType = MultiLegType.BUS,
                        verticalHeight = 0,
                    ),
                    ProposalLeg(
                        legType = MultiLegType.WALKING,
                        verticalHeight = 5,
                    ),
                ),
            discountedPriceLabel = "₪70.50",
            originalPriceLabel = "₪65.20",
            maxTollPriceLabel = "+ ₪5.95 max toll",
            dropOffTimeEstimateInMinutes = "Arrive at 10:38 AM",
            totalTravelTimeEstimateInMinutes = "1 hr 04 min",
            displayTitle = "",
            currency = "",
            showProposalWithToll = true,
            rideSupplier = RideSupplier.VIA,
            originLatLng = ViaLatLng(32.171, 34.844),
            destinationLatLng = ViaLatLng(32.171, 34.844),
            driverLatLng = ViaLatLng(32.171, 34.844),
            riderPickupLatLng = ViaLatLng(32.171, 34.844),
        )
}
