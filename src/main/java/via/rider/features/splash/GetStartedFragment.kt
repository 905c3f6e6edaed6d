/*
 * Renders the get-started screen as Compose content inside a fragment. A looping Lottie map fills
 * the background, while GetStartedAnimator uses AnimatedContent inside a SharedTransitionLayout to
 * switch screens on the showGetStarted flag. Two fragment-level state fields drive it:
 * continueToGetStarted sets showAnimation after a 300 ms pause, and startLoginLoading sets
 * isLoadingLogin, which hides the map and is passed on as showHomescreen. Both fields are Compose
 * state read during composition, so setting them from these methods recomposes the view.
 * GetStartedComposable and SplashComposable tag their logo images with the same shared keys,
 * "logo" and "branding", so the layout can animate those images between the two screens.
 */
package via.rider.features.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.ViaTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.features.settings.SettingsStability
import via.rider.features.splash.usecase.OnGetStartedButtonClickedUseCase
import via.rider.infra.R as InfraR
import via.rider.infra.logging.ViaLogger
import via.rider.repository.IsInLogoutFlowRepository

/**
 * Fragment whose only view is a ComposeView; Hilt fills the three injected fields when the
 * fragment attaches, so reading them before that throws for an uninitialized lateinit property.
 */
@AndroidEntryPoint
class GetStartedFragment : Hilt_GetStartedFragment() {

    @Inject
    lateinit var onGetStartedButtonClickedUseCase: OnGetStartedButtonClickedUseCase

    @Inject
    lateinit var launchSettingsActivityUseCase: SettingsStability

    /**
     * Cleared in continueToGetStarted before the get-started content is revealed.
     */
    @Inject
    lateinit var mIsInLogoutFlowRepository: IsInLogoutFlowRepository

    /**
     * Held by the fragment rather than remembered in composition, so its value outlives the
     * ComposeView if the view is recreated; it becomes the AnimatedContent target.
     */
    private val showAnimation = mutableStateOf(false)
    /**
     * Becomes true in startLoginLoading; no method of this class sets it back to false.
     */
    private val isLoadingLogin = mutableStateOf(false)

    private fun setShowAnimation(show: Boolean) {
        showAnimation.value = show
    }

    private fun setIsLoadingLogin(show: Boolean) {
        isLoadingLogin.value = show
    }

    private fun getShowAnimation(): Boolean = showAnimation.value

    private fun getIsLoadingLogin(): Boolean = isLoadingLogin.value

    /**
     * Loads the grey map Lottie asset and loops it forever behind the other content, fading it in
     * or out whenever showAnimation changes.
     */
    @Composable
    fun MapAnimation(
        showAnimation: Boolean
    ) {
        // Returning false from onRetry stops any retry after a load failure, which is only logged.
        val composition by rememberLottieComposition(

            spec = LottieCompositionSpec.Asset("animations/splash_background_map_animation_grey.json"),
            onRetry = { _, exception ->
                logger.error("Failed to load map animation", exception)
                false
            }
        )
        // Keyframes that set only a duration interpolate linearly, so each fade is a plain 300 ms
        // ramp.
        AnimatedVisibility(
            visible = showAnimation,
            enter = fadeIn(
                animationSpec = keyframes {
                    // Duration - maximum animation time
                    durationMillis = 300
                }
            ),
            exit = fadeOut(
                animationSpec = keyframes {
                    // Duration - maximum animation time
                    durationMillis = 300
                }
            )
        ) {
            // Crop scales the map to cover the whole box, cutting off edges instead of leaving
            // bars when the aspect ratios differ.
            LottieAnimation(
                composition = composition,
                modifier = Modifier.fillMaxSize(),
                iterations = LottieConstants.IterateForever,
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
        }
    }

    @Suppress("ReturnCount")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so a later
            // onCreateView builds a fresh composition while the fragment-level state fields keep
            // their values.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ViaTheme {
                    // Distinct from the isLoadingLogin field: this local state tracks only the
                    // button's loading state reported by the click use case, and it is lost when
                    // the composition is disposed.
                    val isLoadingLogin = remember { mutableStateOf(false) }
                    // TopStart stacks the map first and the animator above it, both anchored to
                    // the top-left corner.
                    Box(contentAlignment = Alignment.TopStart) {
                        // The background map is hidden while the login loading animation runs
                        MapAnimation(!getIsLoadingLogin())

                        // showGetStarted comes from continueToGetStarted and showHomescreen from
                        // startLoginLoading. The click handler casts the host activity to
                        // SplashActivity, so any other host fails at that cast.
                        GetStartedAnimator(
                            modifier = Modifier.fillMaxSize(),
                            showGetStarted = getShowAnimation(),
                            showHomescreen = getIsLoadingLogin(),
                            isLoading = isLoadingLogin.value,
                            launchSettingsActivityUseCase = launchSettingsActivityUseCase,
                            onGetStartedClick = {
                                onGetStartedButtonClickedUseCase.onGetStartedClicked(
                                    requireActivity() as SplashActivity
                                ) {
                                    // Each Boolean the use case passes back is logged and stored,
                                    // turning the CTA button's loading state on or off.
                                    logger.info("showLoading: $it")
                                    isLoadingLogin.value = it
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Writing the state field recomposes the ComposeView, which hides the map background and
     * passes showHomescreen = true to GetStartedAnimator.
     */
    @Suppress("ImplicitUnitReturnType")
    fun startLoginLoading() {
        setIsLoadingLogin(true)
    }

    /**
     * Runs in lifecycleScope, so if the fragment is destroyed during the 300 ms delay the
     * coroutine is cancelled and showAnimation stays false.
     */
    fun continueToGetStarted() {
        lifecycleScope.launch {
            // The logout flag is cleared first, before the pause and the reveal.
            mIsInLogoutFlowRepository.setLogout(false)
            delay(300)
            setShowAnimation(true)
        }
    }

    companion object {
        /**
         * One logger shared by every instance, used by the map's retry handler and the click
         * callback.
         */
        private val logger = ViaLogger.getLogger(GetStartedFragment::class.java)
    }
}

/**
 * AnimatedContent animates each change of showGetStarted. The content lambda is built from
 * showHomescreen, the shared-transition scope, the click callback and isLoading, then invoked with
 * the AnimatedContent scope and the target Boolean. Both states live inside the same
 * SharedTransitionLayout so their shared elements can match up.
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
        AnimatedContent(
            targetState = showGetStarted,
            modifier = modifier,
            label = "basic_transition",
            content = { target -> GetStartedFragmentGetStartedAnimatorClosure2x1(showHomescreen, this@SharedTransitionLayout, onGetStartedClick, isLoading)(this, target) }
        )

        val context = LocalContext.current
    }
}

/**
 * Title, description and the primary Get Started button, stacked and centered with 24 dp side
 * padding; the button shows its loading state while isLoading is true.
 */
@Composable
private fun GetStartedCTA(
    onGetStartedClick: () -> Unit,
    isLoading: Boolean
) {
    Column(modifier = Modifier
        .padding(horizontal = 24.dp)
        .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

        // mergeDescendants = true makes the title and description one accessibility node, so a
        // screen reader reads them together.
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
        // Keying remember on the callback keeps the same onClick lambda across recompositions and
        // builds a new one only when onGetStartedClick changes.
        PlexCtaButton(
            text = stringResource(R.string.get_started),
            colors = CtaButtonDefaults.primaryButtonColors(),
            loading = isLoading,
            onClick = remember(onGetStartedClick) { { onGetStartedClick() } }
        )
    }
}

/**
 * Full-screen get-started layout: the logo sits in the space above the CTA, followed by the CTA
 * and then the provider logo near the bottom. Both images use the same shared keys as in
 * SplashComposable.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun GetStartedComposable(
    onGetStartedClick: () -> Unit,
    isLoading: Boolean,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    // Starts false and is set true by LaunchedEffect after the first composition, so
    // AnimatedVisibility sees a false-to-true change and plays its entrance instead of appearing
    // at once.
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
        // Equal weights above and below the logo split the leftover height evenly, centering the
        // logo between the top bar and the CTA block.
        Box(modifier = Modifier.weight(1f))

        // The accessibility label is formatted with the app name taken from the infra module's
        // resources.
        Image(
            painter = painterResource(R.drawable.splash_logo),
            contentDescription = stringResource(R.string.getStartedLogoAccessibilityLabel, stringResource(InfraR.string.app_name)),
            modifier = with(sharedTransitionScope) {
                Modifier
                    .size(288.dp)
                    .sharedElement(
                        rememberSharedContentState("logo"),
                        animatedVisibilityScope
                    )
            }
        )

        Box(modifier = Modifier.weight(1f))

        // Entrance combines a vertical slide with a fade, both driven by keyframe specs; the exit
        // is a default fade.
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
 * Ease-in curve: it starts slowly and reaches full speed at the end; both splash animations use
 * it.
 */
private val easing = CubicBezierEasing(0.42f, 0f, 1f, 1f)

/**
 * Splash layout with the main logo centered and the provider logo at the bottom; both images are
 * decorative with null descriptions and use the same shared keys as GetStartedComposable.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun SplashComposable(
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    logoSizeFactor: Float,
    isLogoVisible: Boolean,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Fades the logo between fully shown and hidden over 300 ms as isLogoVisible changes.
        val alpha by animateFloatAsState(
            targetValue = if (isLogoVisible) 1f else 0f,
            animationSpec = tween(durationMillis = 300, easing = easing),
            label = "alpha",
        )

        // The logo's edge in dp is 288 times logoSizeFactor, animated over 300 ms. For example, a
        // factor of 0.5 eases it to 144 dp, and 1 restores the full 288 dp that
        // GetStartedComposable uses.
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
                // systemBarsPadding is applied before the 36 dp padding, so the provider logo sits
                // 36 dp above the system bar inset rather than the screen edge.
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
