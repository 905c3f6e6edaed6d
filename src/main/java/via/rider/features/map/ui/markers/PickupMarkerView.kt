package via.rider.features.map.ui.markers

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import ridewithvia.mts.maricopamet.R
import via.rider.components.CustomTextView
import via.rider.components.map.MarkerBaseView

/**
 * The van pickup pin of a trip: the pickup icon, with a bubble holding [text] above it when there
 * is a text, and the live badge when [isLive].
 */
class PickupMarkerView(
    context: Context,
    text: String?,
    isLive: Boolean,
) : MarkerBaseView(context) {
    private lateinit var liveIcon: ImageView
    private lateinit var pickupIcon: ImageView
    private lateinit var bubble: RelativeLayout
    private lateinit var bubbleText: CustomTextView

    init {
        pickupIcon.setImageResource(R.drawable.van_pickup_marker)
        liveIcon.visibility = if (isLive) View.VISIBLE else View.GONE
        bubble.visibility = if (text != null) View.VISIBLE else View.GONE
        bubbleText.text = text
    }

    override fun getLayoutId(): Int = R.layout.van_pickup_marker_view

    override fun bindViews() {
        liveIcon = findViewById(R.id.ivLive)
        pickupIcon = findViewById(R.id.ivPickupIcon)
        bubble = findViewById(R.id.rlBubble)
        bubbleText = findViewById(R.id.tvText)
    }
}
