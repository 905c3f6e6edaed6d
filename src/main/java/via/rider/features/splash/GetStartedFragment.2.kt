/*
 * Builds the Compose UI for a splash screen that hands off to a get-started screen.
 * GetStartedAnimator hosts an AnimatedContent inside a SharedTransitionLayout and switches content
 * when showGetStarted changes. SplashComposable and GetStartedComposable both tag the main logo
 * with the key "logo" and the provider logo with the key "branding", so during a switch the
 * matching images move and resize between their two layouts instead of fading separately.
 * GetStartedComposable also slides and fades in GetStartedCTA, the title, description and button,
 * once it enters composition.
 */
package via.rider.features.splash

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.features.settings.SettingsStability
import ridewithvia.mts.maricopamet.R
import via.rider.infra.R as InfraR

/**
 * Uses showGetStarted as the AnimatedContent target. The content object receives the
 * SharedTransitionLayout scope, and AnimatedContent supplies the AnimatedVisibilityScope, which
 * are the two scopes the sharedElement calls below need. The modifier is applied to
 * AnimatedContent, not to the outer layout.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun GetStartedAnimator(
    modifier: Modifier = Modifier,
    showGetStarted: Boolean,
    showHomescreen: Boolean,
    isLoading: Boolean = false,
    launchSettingsActivityUseCase: SettingsStability,
    onGetStartedClick: () -> Unit = GetStartedFragmentGetStartedAnimatorClosure
) {
    SharedTransitionLayout {
        // When targetState flips, the outgoing and incoming content are composed together for the
        // length of the transition, and shared elements with equal keys are matched only during
        // that overlap.
        AnimatedContent(
            targetState = showGetStarted,
            modifier = modifier,
            label = "basic_transition",
            content = GetStartedFragmentGetStartedAnimatorClosure2x1(showHomescreen, this@SharedTransitionLayout, onGetStartedClick, isLoading)
        )

        val context = LocalContext.current
    }
}

/**
 * Stacks a centred title and description above the button, with 24dp of horizontal padding on the
 * whole column.
 */
@Composable
private fun GetStartedCTA(
    onGetStartedClick: () -> Unit,
    isLoading: Boolean
) {
    Column(modifier = Modifier
        .padding(horizontal = 24.dp)
        .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

        // Passing true as mergeDescendants makes accessibility services treat the title and
        // description as a single node.
        Column(
            modifier = Modifier.semantics(true, GetStartedFragmentGetStartedCTAClosure1x1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.home_first_page_title),
                textAlign = TextAlign.Center,
                style = ViaDesignSystemTheme.labels.titleStyle()
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.home_first_page_description),
                textAlign = TextAlign.Center,
                style = ViaDesignSystemTheme.labels.descriptionStyle()
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // Keying remember on onGetStartedClick keeps the same onClick instance across
        // recompositions until the callback itself changes. isLoading is passed through so the
        // button can show its loading state.
        PlexCtaButton(
            text = stringResource(R.string.get_started),
            colors = CtaButtonDefaults.primaryButtonColors(),
            loading = isLoading,
            onClick = remember(onGetStartedClick) { { onGetStartedClick() } }
        )
    }
}

/**
 * The two weight(1f) boxes share the leftover height equally, so the logo sits midway between the
 * top inset and the block formed by the CTA, spacers and provider logo.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
private fun GetStartedComposable(
    onGetStartedClick: () -> Unit,
    isLoading: Boolean,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    // Starts false and is set to true after the first composition, so AnimatedVisibility sees a
    // false-to-true change and plays its enter animation. If it started true, the CTA would appear
    // without animating. Plain remember means this starts at false again each time the composable
    // re-enters composition.
    val visible = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        visible.value = true
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(R.drawable.splash_logo),
            contentDescription = stringResource(R.string.getStartedLogoAccessibilityLabel, stringResource(InfraR.string.app_name)),
            modifier = with(sharedTransitionScope) {
                // Size 288dp matches SplashComposable's 288 × logoSizeFactor when the factor is 1,
                // so in that case the shared "logo" element only moves and does not resize.
                Modifier
                    .size(288.dp)
                    .sharedElement(
                        rememberSharedContentState("logo"),
                        animatedVisibilityScope
                    )
            }
        )

        Box(modifier = Modifier.weight(1f))

        // Enter combines a vertical slide with a fade, each driven by its own keyframes spec. Exit
        // is only a default fade.
        AnimatedVisibility(
            visible = visible.value,
            enter = slideInVertically(
                keyframes(GetStartedFragmentGetStartedComposableClosure2x1x1),
                GetStartedFragmentGetStartedComposableClosure2x1x2
            ) + fadeIn(
                keyframes(GetStartedFragmentGetStartedComposableClosure2x1x3)
            ),
            exit = fadeOut()
        ) {
            GetStartedCTA(onGetStartedClick = onGetStartedClick, isLoading = isLoading)
        }

        Spacer(modifier = Modifier.height(32.dp))

        Image(
            painter = painterResource(R.drawable.splash_provider_logo),
            contentDescription = stringResource(R.string.poweredByViaAccessibilityLabel),
            modifier = with(sharedTransitionScope) {
                // The fixed 200×80dp and the "branding" key match SplashComposable's provider
                // logo, so only its position changes during the transition.
                Modifier
                    .width(200.dp)
                    .height(80.dp)
                    .sharedElement(
                        rememberSharedContentState("branding"),
                        animatedVisibilityScope
                    )
            }
        )

        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * Control points (0.42, 0) and (1, 1) give an ease-in curve that starts slowly and ends at full
 * speed. Both tweens in SplashComposable share this curve.
 */
private val easing = CubicBezierEasing(0.42f, 0f, 1f, 1f)

/**
 * Centres the logo, with animated size and alpha, and pins the provider logo to the bottom. Both
 * images carry the same shared keys as GetStartedComposable.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
private fun SplashComposable(
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    logoSizeFactor: Float,
    isLogoVisible: Boolean,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Moves to 1 or 0 over 300ms whenever isLogoVisible changes. On the first composition it
        // starts at its target value, so nothing animates then.
        val alpha by animateFloatAsState(
            targetValue = if (isLogoVisible) 1f else 0f,
            animationSpec = tween(durationMillis = 300, easing = easing),
            label = "alpha",
        )

        // Target is 288 × logoSizeFactor in dp, for example a factor of 0.5 gives 144dp. Each
        // change of the factor animates over 300ms.
        val size by animateFloatAsState(
            targetValue = 288f * logoSizeFactor,
            animationSpec = tween(durationMillis = 300, easing = easing),
            label = "size",
        )

        Image(
            painter = painterResource(R.drawable.splash_logo),
            contentDescription = null,
            modifier = with(sharedTransitionScope) {
                Modifier
                    .align(Alignment.Center)
                    .size(size.dp)
                    .alpha(alpha)
                    .sharedElement(
                        rememberSharedContentState("logo"),
                        animatedVisibilityScope
                    )
            }
        )

        Image(
            painter = painterResource(R.drawable.splash_provider_logo),
            contentDescription = null,
            modifier = with(sharedTransitionScope) {
                // systemBarsPadding is applied before the 36dp bottom padding, so the gap is
                // measured from the navigation bar rather than from the screen edge.
                Modifier
                    .align(Alignment.BottomCenter)
                    .systemBarsPadding()
                    .padding(bottom = 36.dp)
                    .width(200.dp)
                    .height(80.dp)
                    .sharedElement(
                        rememberSharedContentState("branding"),
                        animatedVisibilityScope
                    )
            }
        )
    }
}
