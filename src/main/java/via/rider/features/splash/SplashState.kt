package via.rider.features.splash

/**
 * Represents the possible states of the splash screen's initialization process.
 *
 * This sealed class defines the high-level states the splash screen can be in.
 */
sealed class SplashState {
    /**
     * The initial state before any splash screen logic has started.
     */
    data object SplashStateInitial : SplashState()

    /**
     * Indicates that permissions are being requested.
     */
    data object SplashStateRequestingPermissions : SplashState()

    /**
     * Indicates that the splash screen's initialization is in progress.
     */
    data object SplashStateInProgress : SplashState()

    /**
     * Indicates that the splash screen's logic is complete and the navigation
     * exit point has been determined.
     *
     * @property exitPoint The final navigation destination determined by the splash logic.
     */
    data class SplashStateComplete(val exitPoint: SplashDestination) : SplashState()
}
