/*
 * Shows a trip's legs in a RecyclerView, turning each MultiLegViewWrapper in items into a header,
 * footer or leg row by its isHeader and isFooter flags, with onCreateViewHolder inflating the
 * matching binding. onBindViewHolder fills leg rows from the wrapped multiLeg. For each leg it
 * picks the line badge and vertical line colours, switches walking legs to a dashed style, and
 * installs an accessibility delegate that reads the row's visible text in a set order. Footer rows
 * take the adapter-wide tripPrices and disclaimer rather than data from their own item, and
 * binding a Via leg records its position in viaPosition.
 */
package via.rider.activities.multileg

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ridewithvia.mts.maricopamet.R
import via.rider.activities.multileg.MultilegVerticalLineView.LineMode
import via.rider.components.CustomTextView
import via.rider.databinding.ListItemMultilegRouteBinding
import via.rider.databinding.ListItemMultilegRouteFooterBinding
import via.rider.databinding.MultilegRouteHeaderBinding
import via.rider.frontend.entity.directions.MultiLegViewWrapper
import via.rider.frontend.entity.directions.TripPrice
import via.rider.util.LineColorUtils
import via.rider.util.TextFormatUtils

class MultiLegAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Positions index this list directly in getItem and onBindViewHolder, so getItemCount must
     * match its size.
     */
    private var items = java.util.ArrayList<MultiLegViewWrapper>()
    private var disclaimer: String? = null
    /**
     * Shared by every footer row and passed whole to PriceFooterViewHolder.bindPrices.
     */
    private var tripPrices: List<TripPrice>? = null
    /**
     * Written only while binding, so it holds the last Via leg position bound so far; rebinding
     * that position with a non-Via leg does not clear it.
     */
    private var viaPosition: Int? = null

    override fun getItemViewType(position: Int): Int {
        // The header flag is checked first, so an entry with both isHeader and isFooter set
        // becomes ROUTE_HEADER_TYPE (1); entries with neither flag become NORMAL_LEG_TYPE (2).
        return if (getItem(position).isHeader) ROUTE_HEADER_TYPE else if (getItem(position).isFooter) ROUTE_FOOTER_TYPE else NORMAL_LEG_TYPE
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun getItem(position: Int): MultiLegViewWrapper {
        return items[position]
    }

    /**
     * Plain string equality against MultiLegType.VIA.type.
     */
    private fun isViaType(type: String?): Boolean = MultiLegType.VIA.type == type

    // Collects the text of visible text views, descending into visible view groups
    private fun appendViewText(
        view: View,
        stringBuilder: java.lang.StringBuilder
    ) {
        // A visible group recurses into its children, while an invisible group falls to the else
        // branch and adds nothing, because a ViewGroup is never a TextView.
        if (view is ViewGroup && view.isVisible) {
            for (child in view.children) {
                appendViewText(child, stringBuilder)
            }
        } else {
            // isVisible is true only for VISIBLE, so INVISIBLE and GONE views both add nothing.
            // Each non-empty text is followed by a space: visible texts "Walk" and "5 min" give
            // "Walk 5 min ".
            val text: CharSequence? = if (view is TextView && view.isVisible) view.text else null
            if (text != null && text.isEmpty().not()) {
                stringBuilder.append("$text ")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than header or footer inflates a leg row.
        return when (viewType) {
            ROUTE_HEADER_TYPE -> {
                MultilegRouteHeaderBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ).let(::HeaderViewHolder)
            }

            ROUTE_FOOTER_TYPE -> {
                ListItemMultilegRouteFooterBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ).let(::PriceFooterViewHolder)
            }

            else -> {
                ListItemMultilegRouteBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ).let(::MultilegRouteViewHolder)
            }
        }
    }

    /**
     * Open so PriceFooterViewHolder can extend it and reuse the title view.
     */
    open class TitleViewHolder(binding: ListItemMultilegRouteFooterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val titleView: CustomTextView = binding.tvRequestedTitle
    }

    open class HeaderViewHolder(binding: MultilegRouteHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val titleView: CustomTextView = binding.tvRequestedTitle
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry: MultiLegViewWrapper = items[position]

        // The holder casts assume onCreateViewHolder built the holder for this view type; a
        // mismatch throws ClassCastException.
        when (getItemViewType(position)) {
            ROUTE_FOOTER_TYPE -> {
                with(holder as PriceFooterViewHolder) {
                    titleView.text = entry.requestedTitle
                    bindPrices(tripPrices)
                    setDisclaimer(disclaimer)
                }
            }

            ROUTE_HEADER_TYPE -> {
                (holder as HeaderViewHolder).titleView.text = entry.requestedTitle
            }

            NORMAL_LEG_TYPE -> {
                val leg = entry.multiLeg
                // A leg entry with a null multiLeg, or a holder of another class, is skipped, so
                // the recycled row keeps whatever it last showed.
                if (null != leg && holder is MultilegRouteViewHolder) {
                    val isViaType: Boolean = this.isViaType(leg.type)
                    if (isViaType) {
                        viaPosition = position
                    }
                    with(holder) {
                        icon.setImageResource(MultiLegRouteHelper.getLegIconResource(leg.type))

                        TextFormatUtils.bindTextOrHide(leg.legInstructions, instructions)

                        TextFormatUtils.bindTextOrHide(leg.destinationTitle, routeLegTitle)

                        // Pickup and leg descriptions, joined when both are present
                        val description: String? = if (leg.pickupDescription.isNullOrEmpty().not()) {
                            if (leg.legDescription.isNullOrEmpty().not()) {
                                "${leg.pickupDescription} | ${leg.legDescription}"
                            } else {
                                leg.pickupDescription
                            }
                        } else if (leg.legDescription.isNullOrEmpty().not()) {
                            leg.legDescription
                        } else {
                            null
                        }

                        TextFormatUtils.bindTextOrHide(description, routeLegId)

                        TextFormatUtils.bindTextOrHide(leg.finalDestination, lineBoundDestination)

                        TextFormatUtils.bindTextOrHide(leg.legSecInstructions, secInstructions)

                        // The walking branch below may rebind these two slots with different
                        // arguments.
                        bindPickupTime(leg.pickupTime, leg.pickupTitle, entry.isLiveEta)
                        bindDropoffTime(leg.dropoffTime, leg.dropoffTitle)
                        bindPrice(leg.priceStr)

                        setArrowVisible(leg.isCurrent)

                        // Via legs show their service icon and name; every other type shows the
                        // line icon and name.
                        val serviceIconUrl = when {
                            isViaType -> {
                                leg.serviceIconUrl
                            }

                            else -> {
                                leg.lineIconUrl
                            }
                        }

                        val serviceName = when {
                            isViaType -> {
                                leg.serviceName
                            }

                            else -> {
                                leg.lineName
                            }
                        }
                        // The line row is hidden only when icon, name and final destination are
                        // all empty, and then serviceColor is null.
                        val serviceColor = if (serviceIconUrl.isNullOrEmpty()
                            && serviceName.isNullOrEmpty()
                            && leg.finalDestination.isNullOrEmpty()
                        ) {
                            lineAndDestination.visibility = View.GONE
                            null
                        } else {
                            lineAndDestination.visibility = View.VISIBLE
                            // The colour is parsed from leg.lineColor even when that value is
                            // empty.
                            val color = LineColorUtils.parseLineColor(
                                lineBoundDestination.context,
                                leg.lineColor
                            )
                            if (leg.finalDestination.isNullOrEmpty().not()) {
                                lineBoundDestination.text = leg.finalDestination.orEmpty()
                            }
                            // Line badge with icon
                            bindLineBadge(
                                color,
                                leg.lineColor.isNullOrEmpty().not() || isViaType,
                                serviceIconUrl,
                                serviceName
                            )
                            color
                        }

                        verticalLineView.visibility = View.VISIBLE
                        // Checks leg.serviceName rather than the chosen serviceName, so any leg
                        // with a service name gets the accent colour whatever its type. Otherwise
                        // the line falls back to serviceColor, which may be null.
                        val verticalLineColor = leg.serviceName
                            .takeUnless { it.isNullOrEmpty() }
                            ?.let { ContextCompat.getColor(verticalLineView.context, R.color.colorAccent) }
                            ?: serviceColor

                        // With no colour, the line takes its default colour from
                        // setDefaultLineColor.
                        if (verticalLineColor != null) {
                            verticalLineView.setLineColor(verticalLineColor)
                            verticalLineIcon.setColorFilter(
                                verticalLineColor,
                                PorterDuff.Mode.MULTIPLY
                            )
                        } else {
                            with(verticalLineView) {
                                setDefaultLineColor(holder)
                            }
                        }

                        verticalLineView.setMode(LineMode.Default)

                        // Walking legs get a dashed line, no icon or divider, and a visible gap
                        // view.
                        if (leg.type.equals(MultiLegType.WALKING.type)) {
                            verticalLineView.setMode(LineMode.Dashed)
                            verticalLineIcon.visibility = View.GONE
                            bottomDivider.visibility = View.GONE
                            gapView.visibility = View.VISIBLE
                            // With instructions but no secondary ones, the dropoff title goes to the pickup binding
                            if (leg.legInstructions.isNullOrEmpty().not() &&
                                leg.legSecInstructions.isNullOrEmpty() &&
                                leg.dropoffTitle.isNullOrEmpty().not() &&
                                leg.dropoffTime?.timestamp != null
                            ) {
                                bindPickupTime(null, leg.dropoffTitle)
                                bindDropoffTime(leg.dropoffTime, null)
                            }
                            // Walking legs also show the joined description in walkingLegId.
                            TextFormatUtils.bindTextOrHide(description, walkingLegId)
                        } else {
                            // Holders are recycled, so a row last used for a walking leg must have
                            // its icon, divider, gap and line mode restored here.
                            verticalLineView.setMode(LineMode.Default)
                            verticalLineIcon.visibility = View.VISIBLE
                            bottomDivider.visibility = View.VISIBLE
                            gapView.visibility = View.GONE
                        }
                        updateBottomContainerMargin()

                        // Override Accessibility delegate so the leg's views are read in a fixed order

                        ViewCompat.setAccessibilityDelegate(holder.itemView, object : AccessibilityDelegateCompat(
                        ) {
                            override fun onInitializeAccessibilityNodeInfo(
                                host: View,
                                info: AccessibilityNodeInfoCompat
                            ) {
                                val stringBuilder = StringBuilder()
                                appendViewText(holder.instructions, stringBuilder)
                                // Walking legs read instructions, secondary instructions, leg id,
                                // badge and dropoff time. Other legs also read details, pickup
                                // time, divider and dropoff title, in this order.
                                if (leg.type == MultiLegType.WALKING.type) {
                                    appendViewText(holder.secInstructions, stringBuilder)
                                    appendViewText(holder.routeLegId, stringBuilder)
                                    appendViewText(holder.lineBadge, stringBuilder)
                                    appendViewText(holder.dropoffTime, stringBuilder)
                                } else {
                                    appendViewText(holder.legDetails, stringBuilder)
                                    appendViewText(holder.lineBadge, stringBuilder)
                                    appendViewText(holder.pickupTime, stringBuilder)
                                    appendViewText(holder.secInstructions, stringBuilder)
                                    appendViewText(holder.routeLegId, stringBuilder)
                                    appendViewText(holder.bottomDivider, stringBuilder)
                                    appendViewText(holder.dropoffTimeTitle, stringBuilder)
                                    appendViewText(holder.dropoffTime, stringBuilder)
                                }
                                // The concatenated text, trailing space included, becomes the
                                // node's text before the default initialisation runs.
                                info.text = stringBuilder.toString()
                                super.onInitializeAccessibilityNodeInfo(host, info)
                            }
                        }
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        const val ROUTE_HEADER_TYPE = 1

        const val NORMAL_LEG_TYPE = 2

        const val ROUTE_FOOTER_TYPE = 3
    }
}
