package via.rider.features.live_activity.data

/**
 * Contains ETA information for a notification message.
 *
 * @property title Optional status title
 * @property eta ETA time string
 * @property text The message text
 */
data class EtaDetails(
    val title: String? = null,
    val eta: String? = null,
    val text: String
)
