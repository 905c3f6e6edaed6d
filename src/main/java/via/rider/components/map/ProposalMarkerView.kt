/*
 * Fills a pin-and-text marker layout entirely from its constructor arguments. The init block binds
 * the child views, picks the pin drawable from the point type and ride supplier, and sets both
 * texts. The view is therefore ready to be drawn into a bitmap as soon as it is built, and no
 * setter changes it afterwards.
 */
package via.rider.components.map

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.ride.RideSupplier

/**
 * Map marker of a proposal's point (origin, pick-up, drop-off, destination): the point's pin with
 * its address and, when given, a description beside it.
 */
class ProposalMarkerView(
    context: Context,
    address: String?,
    description: String?,
    proposalMarkerType: ProposalMarkerType,
    rideSupplier: RideSupplier
) : MarkerBaseView(context) {

    enum class ProposalMarkerType {
        ORIGIN,
        PICKUP,
        PICKUP_PUBLIC_TRANSPORT,
        DROPOFF,
        DESTINATION
    }

    private var iconView: ImageView? = null
    private var addressView: TextView? = null
    private var descriptionView: TextView? = null

    /**
     * The null initializers above run after the base constructor's bindViews and before this
     * block, so the views are bound once more here.
     */
    init {
        bindViews()
        iconView?.setImageResource(getPinRes(proposalMarkerType, rideSupplier))
        addressView?.text = address
        descriptionView?.text = description
        // A null or empty description is hidden, so the address stands alone.
        descriptionView?.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.proposal_marker_view
    }

    override fun bindViews() {
        iconView = findViewById(R.id.ivProposalMarkerPin)
        addressView = findViewById(R.id.tvProposalMarkerAddress)
        descriptionView = findViewById(R.id.tvProposalMarkerDescription)
    }

    @DrawableRes
    private fun getPinRes(type: ProposalMarkerType, rideSupplier: RideSupplier): Int =
        when (type) {
            ProposalMarkerType.ORIGIN -> R.drawable.ic_marker_top_origin
            ProposalMarkerType.DESTINATION -> R.drawable.ic_marker_top_destination
            ProposalMarkerType.DROPOFF -> R.drawable.express_dropoff_marker
            ProposalMarkerType.PICKUP_PUBLIC_TRANSPORT -> R.drawable.public_transport_marker
            // Only pick-up pins depend on the supplier: express rides get the express pin, and
            // every other supplier gets the van pin.
            ProposalMarkerType.PICKUP ->
                if (rideSupplier == RideSupplier.VIA_EXPRESS) R.drawable.express_pickup_marker else R.drawable.van_pickup_marker
        }
}
