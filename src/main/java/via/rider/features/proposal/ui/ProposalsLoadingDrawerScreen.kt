/*
 * Shows the drawer displayed while proposals load: a looping Lottie animation tinted with the
 * theme's loading color, then a centered status message exposed to accessibility services as an
 * assertive live region. On first composition the screen asks ProposalsLoadingViewModel to animate
 * the map. WithScope runs around Content, providing a DrawerConfiguration with takesAllHeight set
 * and registering a back callback tied to the proposal dialog navigator. Equality is by runtime
 * class, so any two instances of this screen compare equal.
 */
package via.rider.features.proposal.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.pelvevan.design_system.ViaDesignSystemTheme
import ridewithvia.mts.maricopamet.R
import via.rider.features.common.drawer.DrawerConfiguration
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.common.drawer.LocalDrawerConfiguration
import via.rider.features.proposal.di.ProposalNavigatorEntryPoint
import via.rider.util.ResourceIdUtils

class ProposalsLoadingDrawerScreen : DrawerScreen.Regular() {
    @Composable
    override fun Content(
        onHeightCallback: (Int) -> Unit,
        onCoordinatesReady: (LayoutCoordinates) -> Unit,
        interactionSource: MutableInteractionSource,
    ) {
        // viewModel() scopes the instance to the nearest ViewModelStoreOwner, so recompositions
        // reuse the same view model.
        val viewModel = viewModel<ProposalsLoadingViewModel>()
        // The constant key makes the effect launch once when Content enters composition; it only
        // runs again if the screen leaves and re-enters composition.
        LaunchedEffect(true) {
            viewModel.animateMap()
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    horizontal = ViaDesignSystemTheme.dimensions.spacingMedium,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.spacingSmall))
            LoadingAnimation()
            Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.spacingMedium))
            // The same string feeds both the visible text and the content description, so what is
            // shown and what is announced stay identical.
            val message = stringResource(R.string.dropoff_contacting_permanent_message)
            val tag = ResourceIdUtils.getResourceId("loadingProposalsTextId")
            // clearAndSetSemantics drops the Text's own semantics and replaces them with just this
            // description and an assertive live region, so a screen reader announces the message
            // at once when it appears.
            val a11yModifier =
                Modifier
                    .focusable()
                    .clearAndSetSemantics {
                        contentDescription = message
                        liveRegion = LiveRegionMode.Assertive
                    }.semantics {
                        // testTagsAsResourceId exposes the test tag as a resource id, letting UI
                        // Automator tests find the message.
                        testTagsAsResourceId = true
                    }.testTag(tag)
            Text(
                text = message,
                modifier = a11yModifier,
                color = ViaDesignSystemTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = ViaDesignSystemTheme.labels.body,
            )
            Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.spacingLarge))
        }
    }

    @Composable
    override fun WithScope(content: @Composable (MutableInteractionSource) -> Unit) {
        val context = LocalContext.current
        // The entry point is resolved from the composition's Context on each composition of
        // WithScope.
        val proposalActivityModuleEntrypoint = ProposalNavigatorEntryPoint.getEntryPoint(context)
        // BackHandler's first argument is its enabled flag; while it is false this callback does
        // not receive back presses.
        BackHandler(false) {
            proposalActivityModuleEntrypoint.proposalDialogNavigator.navigateBack()
        }
        // Everything composed inside content can read this configuration through
        // LocalDrawerConfiguration.
        CompositionLocalProvider(
            LocalDrawerConfiguration provides
                DrawerConfiguration(
                    takesAllHeight = true,
                ),
        ) {
            // The content receives the interaction source remembered by the drawer screen, not one
            // created here.
            content(rememberInteractionSource())
        }
    }

    /**
     * Any instance equals any other of exactly this class, whatever object identity it has.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other != null && javaClass == other.javaClass)
    }

    /**
     * A constant hash keeps hashCode consistent with equals, since all instances are equal.
     */
    override fun hashCode(): Int {
        return 1
    }
}


@Composable
fun LoadingAnimation() {
    // The keyPath "**" matches every layer, so the color property overrides the fill and stroke
    // colors stored in the asset across the whole animation.
    val dynamicProperties =
        rememberLottieDynamicProperties(
            rememberLottieDynamicProperty(
                property = LottieProperty.COLOR,
                value = ViaDesignSystemTheme.colors.loadingIndicator.toArgb(),
                keyPath = arrayOf("**"),
            ),
        )
    // The composition is null until the asset finishes loading; LottieAnimation draws nothing
    // until then.
    val composition by rememberLottieComposition(
        spec =
            LottieCompositionSpec.Asset(
                "animations/proposals_loading_animation_lottie.json",
            ),
    )
    // Int.MAX_VALUE iterations is Lottie's value for repeating forever, so the animation loops
    // until the drawer leaves composition; its height is fixed at 72dp.
    LottieAnimation(
        composition = composition,
        modifier = Modifier.height(72.dp),
        iterations = Int.MAX_VALUE,
        dynamicProperties = dynamicProperties,
    )
}
