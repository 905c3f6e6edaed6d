package via.rider.eventbus.event

/**
 * Posted when the attribution provider reports an error or a result without data.
 */
class AttributionErrorEvent(
    val source: String,
    val errorCode: String,
    val message: String?,
)
