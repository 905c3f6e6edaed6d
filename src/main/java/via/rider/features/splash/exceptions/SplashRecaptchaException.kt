package via.rider.features.splash.exceptions

/**
 * Thrown when reCAPTCHA fails. Wraps the original cause so callers can
 * inspect it when needed.
 */
class SplashRecaptchaException(
    message: String,
    cause: Throwable,
) : Exception(message, cause)
