package via.rider.features.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelvevan.design_system.ViaTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import via.rider.features.settings.SettingsStability
import via.rider.features.splash.usecase.OnGetStartedButtonClickedUseCase
import via.rider.infra.logging.ViaLogger
import via.rider.repository.IsInLogoutFlowRepository

@AndroidEntryPoint
class GetStartedFragment : Hilt_GetStartedFragment() {

    @Inject
    lateinit var onGetStartedButtonClickedUseCase: OnGetStartedButtonClickedUseCase

    @Inject
    lateinit var launchSettingsActivityUseCase: SettingsStability

    @Inject
    lateinit var mIsInLogoutFlowRepository: IsInLogoutFlowRepository

    /**
     * These are fragment fields rather than remembered values, so other code can call
     * startLoginLoading or continueToGetStarted and Compose reads the new value on recomposition.
     */
    private val showAnimation = mutableStateOf(false)
    private val isLoadingLogin = mutableStateOf(false)

    private fun setShowAnimation(show: Boolean) {
        showAnimation.value = show
    }

    private fun setIsLoadingLogin(show: Boolean) {
        isLoadingLogin.value = show
    }

    private fun getShowAnimation(): Boolean = showAnimation.value

    private fun getIsLoadingLogin(): Boolean = isLoadingLogin.value

    @Composable
    fun MapAnimation(
        showAnimation: Boolean
    ) {
        val composition by rememberLottieComposition(

            spec = LottieCompositionSpec.Asset("animations/splash_background_map_animation_grey.json"),
            onRetry = { _, exception ->
                logger.error("Failed to load map animation", exception)
                false
            }
        )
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
            // Disposes the composition when the view tree's lifecycle is destroyed, which matches
            // the fragment's view lifecycle instead of the window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ViaTheme {
                    // This local state is separate from the fragment-level isLoadingLogin. It is
                    // only changed by the use-case callback and drives showLoading, while the
                    // fragment field drives showLoadingLoginAnimation and the map visibility.
                    val isLoadingLogin = remember { mutableStateOf(false) }
                    Box(contentAlignment = Alignment.TopStart) {
                        // The background map is hidden while the login loading animation runs
                        MapAnimation(!getIsLoadingLogin())

                        GetStartedAnimator(
                            modifier = Modifier.fillMaxSize(),
                            showAnimation = getShowAnimation(),
                            showLoadingLoginAnimation = getIsLoadingLogin(),
                            showLoading = isLoadingLogin.value,
                            launchSettingsActivityUseCase = launchSettingsActivityUseCase,
                            onGetStartedClicked = {
                                onGetStartedButtonClickedUseCase.onGetStartedClicked(
                                    requireActivity() as SplashActivity
                                ) {
                                    logger.info("showLoading: $it")
                                    // The callback writes Compose state, so the GetStartedAnimator
                                    // recomposes with the new showLoading value.
                                    isLoadingLogin.value = it
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    @Suppress("ImplicitUnitReturnType")
    fun startLoginLoading() {
        // Hides the background map and turns on the login loading animation in the same
        // recomposition.
        setIsLoadingLogin(true)
    }

    fun continueToGetStarted() {
        // Runs on the fragment's lifecycleScope, so the logout reset and the delayed reveal are
        // cancelled if the fragment is destroyed first. setLogout(false) always finishes before
        // the animation flag is set.
        lifecycleScope.launch {
            mIsInLogoutFlowRepository.setLogout(false)
            // Waits 300 ms before showing the animation, which is the same length as the fade-in
            // and fade-out set in MapAnimation.
            delay(300)
            setShowAnimation(true)
        }
    }

    companion object {
        private val logger = ViaLogger.getLogger(GetStartedFragment::class.java)
    }
}
