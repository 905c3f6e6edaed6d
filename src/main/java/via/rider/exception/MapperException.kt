/*
 * Exception whose message is required and non-null, passed through to Exception.
 */
package via.rider.exception

class MapperException(
    override val message: String,
) : Exception(message)
