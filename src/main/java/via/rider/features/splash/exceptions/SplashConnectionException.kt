package via.rider.features.splash.exceptions

/**
 * Thrown when the splash flow fails to connect.
 */
class SplashConnectionException(
    message: String,
) : Exception(message)
