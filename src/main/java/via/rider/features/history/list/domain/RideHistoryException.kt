/*
 * Domain failure whose messageError is also passed as the exception message.
 */
package via.rider.features.history.list.domain

class RideHistoryException(
    val messageError: String
) : Exception(messageError)
