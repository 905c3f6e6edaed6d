package via.rider.features.trip_details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer

/**
 * Placeholder of the trip details drawer while its trip loads or has failed: shimmering bars in
 * the shape of the header and two legs, so the drawer can be measured before data arrives.
 * showHeader adds the header bar.
 */
class TripDetailsShimmerDrawerScreen(private val showHeader: Boolean) {

    @Composable
    fun Content() {
        // One shimmer is shared by every bar so they sweep in step.
        val shimmer = rememberShimmer(ShimmerBounds.View)
        val shape = RoundedCornerShape(6.dp)
        val color = ViaDesignSystemTheme.colors.skeleton
        Column(modifier = Modifier.fillMaxWidth().padding(ViaDesignSystemTheme.dimensions.screenPadding)) {
            if (showHeader) {
                Spacer(Modifier.fillMaxWidth(0.6f).height(22.dp).clip(shape).shimmer(shimmer).background(color))
                Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.sectionSpacing))
            }
            repeat(2) {
                Spacer(Modifier.fillMaxWidth(0.8f).height(18.dp).clip(shape).shimmer(shimmer).background(color))
                Spacer(Modifier.height(8.dp))
                Spacer(Modifier.fillMaxWidth(0.4f).height(14.dp).clip(shape).shimmer(shimmer).background(color))
                Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.sectionSpacing))
            }
        }
    }
}
