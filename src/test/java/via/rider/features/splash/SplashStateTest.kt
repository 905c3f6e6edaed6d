package via.rider.features.splash

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The get-started button opens login at once only when the splash has completed on the login
 * screen with its data loaded; otherwise it waits for the splash to finish.
 */
class SplashStateTest {

    @Test
    fun loginExitWithLoadedDataLetsLoginOpen() {
        val state = SplashState.SplashStateComplete(SplashDestination.LoginScreen(isDataReady = true))

        assertTrue(state.isCompleteWithBlockingExit())
    }

    @Test
    fun loginExitWithoutDataOrAnotherStateMakesLoginWait() {
        assertFalse(SplashState.SplashStateComplete(SplashDestination.LoginScreen(isDataReady = false)).isCompleteWithBlockingExit())
        assertFalse(SplashState.SplashStateComplete(SplashDestination.HomeScreen()).isCompleteWithBlockingExit())
        assertFalse(SplashState.SplashStateInProgress.isCompleteWithBlockingExit())
    }
}
