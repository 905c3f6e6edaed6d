package via.rider.features.splash

/**
 * Determines whether the [SplashState] represents a login screen exit point that is ready.
 *
 * ## Logic
 * A login screen exit is considered "Ready" if and only if:
 * 1. The state is [SplashState.SplashStateComplete]
 * 2. The [SplashDestination] is [SplashDestination.LoginScreen]
 * 3. The [SplashDestination.LoginScreen.isDataReady] flag is true
 *
 */
fun SplashState.isCompleteWithBlockingExit(): Boolean =
    this is SplashState.SplashStateComplete &&
        exitPoint is SplashDestination.LoginScreen &&
        exitPoint.isDataReady
