package via.rider.features.proposal.ui

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.airbnb.lottie.LottieProperty
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * Loading spinner for the proposals drawer, tinted with the design-system loading colour so the
 * asset keeps no fixed colour of its own.
 */
@Composable
fun LoadingAnimation() {
    // The "**" key path matches every layer in the composition, so the colour override reaches all
    // of them.
    val dynamicProperties =
        rememberLottieDynamicProperties(
            rememberLottieDynamicProperty(
                property = LottieProperty.COLOR,
                value = ViaDesignSystemTheme.colors.loadingIndicator.toArgb(),
                keyPath = arrayOf("**"),
            ),
        )
    val composition by rememberLottieComposition(
        spec =
            LottieCompositionSpec.Asset(
                "animations/proposals_loading_animation_lottie.json",
            ),
    )
    LottieAnimation(
        composition = composition,
        modifier = Modifier.height(72.dp),
        iterations = Int.MAX_VALUE,
        dynamicProperties = dynamicProperties,
    )
}
