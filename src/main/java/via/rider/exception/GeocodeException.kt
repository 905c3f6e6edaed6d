package via.rider.exception

/**
 * A location could not be turned into an address, or an address into a location.
 */
class GeocodeException(
    message: String,
    cause: Throwable?,
) : Exception(message, cause)
