/*
 * Holds the child views of one multileg route list item and fills them with leg data: pickup and
 * drop-off times, price, line badge and a current-leg arrow. Callers reach most child views
 * directly through public fields. The price, arrow, line image and bottom container stay private
 * and are changed only through this holder's methods. updateBottomContainerMargin reads the
 * visibility of the price and line rows, so it gives the right margin only when called after those
 * rows have been bound.
 */
package via.rider.activities.multileg

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ridewithvia.mts.maricopamet.R
import via.rider.components.CustomTextView
import via.rider.databinding.ListItemMultilegRouteBinding
import via.rider.frontend.entity.directions.TimeAndZone
import via.rider.frontend.entity.ride.TimeDisplayType
import via.rider.util.DateUtils2
import via.rider.util.TextFormatUtils

class MultilegRouteViewHolder(
    binding: ListItemMultilegRouteBinding
) : RecyclerView.ViewHolder(binding.root) {
    val gapView: View = binding.gapView
    val icon: ImageView = binding.ivRouteLegIcon
    private val indicatorArrow: ImageView = binding.ivRouteLegIndicatorArrow
    val bottomDivider: ViewGroup = binding.llBottomDivider

    //leg details
    val legDetails: ViewGroup = binding.llLegDetails
    /**
     * Its visibility is set through bindPrice and is one of the two inputs
     * updateBottomContainerMargin checks.
     */
    private val price: CustomTextView = binding.tvRouteLegPrice
    val pickupTimeTitle: CustomTextView = binding.tvRouteLegPickupTimeTitle
    val pickupTime: CustomTextView = binding.tvRouteLegPickupTime
    val dropoffTimeTitle: CustomTextView = binding.tvRouteLegDropoffTimeTitle
    val dropoffTime: CustomTextView = binding.tvRouteLegDropoffTime

    //line view
    val lineAndDestination: View = binding.llLineAndDestination
    internal val lineBadge: MultilegRouteLineBadgeView = binding.tvRouteLegLineTitle
    private val lineImage: ImageView = binding.tvRouteLegLineImage
    val verticalLineIcon: ImageView = binding.multilegVerticalLineIcon
    val verticalLineView: MultilegVerticalLineView = binding.multilegVerticalLineView
    val lineBoundDestination: CustomTextView = binding.tvRouteLegLineBoundDestination

    //leg info
    val routeLeg: View = binding.llRouteLeg
    val routeLegTitle: CustomTextView = binding.tvRouteLegTitle
    val instructions: CustomTextView = binding.tvInstructions
    val secInstructions: CustomTextView = binding.tvLegSecInstructions
    val routeLegId: CustomTextView = binding.tvRouteLegId

    /**
     * Private; only updateBottomContainerMargin changes its top margin.
     */
    private val bottomContainer: View = binding.llBottomContainer

    val walkingLegId: TextView = binding.tvRouteWalkingLegId

    fun updateBottomContainerMargin() {
        // The cast assumes the parent layout supplies margin params; any other params type throws
        // ClassCastException.
        val layoutParams = bottomContainer.layoutParams as ViewGroup.MarginLayoutParams
        // For example, a hidden price with a visible line row still counts as present and gets the
        // dimension-sized margin. Both rows GONE or INVISIBLE gives 0.
        val legDetsPresent = price.visibility == View.VISIBLE || lineAndDestination.visibility == View.VISIBLE
        val margin = if (legDetsPresent)
            bottomContainer.resources.getDimensionPixelSize(R.dimen.multi_leg_list_item_bottom_container_top_margin)
        else 0
        // Only the top margin changes; the left, right and bottom margins are copied back as they
        // were.
        layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin)
        // Assigning the params back makes the view apply them and request a new layout; editing
        // the object in place would not.
        bottomContainer.layoutParams = layoutParams
    }

    fun setArrowVisible(current: Boolean?) {
        // A null flag counts as not current, so the arrow is removed from layout.
        indicatorArrow.visibility = if (current == true) View.VISIBLE else View.GONE
    }

    fun bindDropoffTime(timeAndZone: TimeAndZone?, title: String?) {
        // A null TimeAndZone and a null timestamp both just hide the time; the title is still
        // bound below.
        if (timeAndZone?.timestamp == null) {
            dropoffTime.visibility = View.GONE
        } else {
            TextFormatUtils.bindTextOrHide(DateUtils2.formatTime(timeAndZone.timestamp), dropoffTime)
        }
        TextFormatUtils.bindTextOrHide(title, dropoffTimeTitle)
    }

    fun bindPickupTime(timeAndZone: TimeAndZone?, title: String?, isLiveEta: Boolean = false) {
        if (timeAndZone?.timestamp == null) {
            pickupTime.visibility = View.GONE
        } else {
            var timeText: String? = null
            // the title is hidden when an ETA is shown instead of a fixed time
            var showTitle = true
            val timeDisplayType = timeAndZone.timeDisplayType
            // A null display type falls back to the fixed-time style. Colour and drawables are
            // reset here because a recycled holder may still carry styling from an earlier ETA
            // bind.
            if (timeDisplayType == null || timeDisplayType == TimeDisplayType.PICKUP_WINDOW) {
                val color = ContextCompat.getColor(pickupTime.context, com.adyen.checkout.base.ui.R.color.black)
                pickupTime.setTextColor(color)
                pickupTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                timeText = DateUtils2.formatTime(timeAndZone.timestamp)
            } else if (timeDisplayType == TimeDisplayType.PICKUP_ETA) {
                if (isLiveEta) {
                    pickupTime.applyLiveStyle()
                } else {
                    pickupTime.applyGreyStyle()
                }
                timeText = timeAndZone.timestamp?.let { formatRelativeTime(it, null) }
                showTitle = false
            }
            // Any other display type leaves timeText null and keeps the view's earlier colour and
            // drawables.
            TextFormatUtils.bindTextOrHide(timeText, pickupTime)
            // Returning here skips the last two lines, which would make the title visible again.
            if (!showTitle) {
                pickupTimeTitle.visibility = View.GONE
                return
            }
        }
        // Reached when the timestamp is missing or the type is not PICKUP_ETA, so the title shows
        // even when no time is shown beside it.
        pickupTimeTitle.visibility = View.VISIBLE
        pickupTimeTitle.text = title
    }

    /**
     * Update price tag text
     */
    fun bindPrice(priceStr: String?) {
        TextFormatUtils.bindTextOrHide(priceStr, price)
    }

    /**
     * Passes the private line image together with the badge view to MultiLegRouteHelper; the
     * holder adds no logic here.
     */
    fun bindLineBadge(color: Int, tintable: Boolean, lineIconUrl: String?, lineName: String?) = MultiLegRouteHelper.bindRouteLegView(lineImage, lineBadge, color, tintable, lineIconUrl, lineName)
}
