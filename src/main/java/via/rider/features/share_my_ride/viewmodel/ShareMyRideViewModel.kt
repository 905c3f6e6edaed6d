/*
 * Turns the current heartbeat state into a plain-text ride summary and sends it out with an
 * ACTION_SEND intent. shareRide drives the flow. buildShareMessage reads the heartbeat state once,
 * then picks one of three string templates. The choice depends on whether both van model and plate
 * are present and on whether the driver-info toggle is on. getRideId works on its own, reading the
 * ride id from the ride repository rather than from the heartbeat.
 */
package via.rider.features.share_my_ride.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.infra.R
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.RideRepository
import via.rider.util.DateUtils2

class ShareMyRideViewModel(
    private val rideRepository: RideRepository,
    private val rideStateRepository: HeartBeatManager,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository
) : ViewModel() {

    /**
     * Returns empty text when the heartbeat has no ride id. For example, a model with a blank
     * plate makes hasVanInfo false, so the message falls back to the template without vehicle or
     * driver details.
     */
    private fun buildShareMessage(context: Context): String {
        val heartbeatInfo = rideStateRepository.state

        val vanModel = heartbeatInfo.vanInfo?.vanModel
        val vanPlateNumber = heartbeatInfo.vanInfo?.plateNumberStr
        val hasRideId = heartbeatInfo.hasRideId

        if (!hasRideId) {
            return ""
        }
        val hasVanInfo = !vanModel.isNullOrBlank() && !vanPlateNumber.isNullOrBlank()

        return if (hasVanInfo) {
            // The driver-info toggle is checked only when vehicle details exist, because it
            // decides only between the two vehicle templates.
            val isDriverInfoEnabled = localFeatureToggleRepository.showDriverInfoInWaitForRide()
            if (isDriverInfoEnabled) {
                buildMessageWithDriverInfo(context, heartbeatInfo)
            } else {
                buildMessageWithoutDriverInfo(context, heartbeatInfo)
            }
        } else {
            buildMessageWithoutMTInfo(context, heartbeatInfo)
        }
    }

    /**
     * Each null field becomes an empty string, so the template always gets six arguments in a
     * fixed order. The drop-off ETA is widened to Long before it is formatted as a time.
     */
    private fun buildMessageWithDriverInfo(context: Context, heartbeatInfo: HeartbeatInfo): String {
        return context.getString(
            ridewithvia.mts.maricopamet.R.string.shareMyRideMessage,
            context.getString(R.string.app_name),
            heartbeatInfo.dropoffLocation?.shortDescription ?: "",
            heartbeatInfo.driverInfo?.name?.firstName ?: "",
            heartbeatInfo.vanInfo?.vanModel ?: "",
            heartbeatInfo.vanInfo?.plateNumberStr ?: "",
            heartbeatInfo.dropoffEtaTime?.let { DateUtils2.formatTime(it.toLong()) } ?: "",
        )
    }

    private fun buildMessageWithoutDriverInfo(context: Context, heartbeatInfo: HeartbeatInfo): String {
        return context.getString(
            ridewithvia.mts.maricopamet.R.string.shareMyRiderMessageWithoutDriverInfo,
            context.getString(R.string.app_name),
            heartbeatInfo.dropoffLocation?.shortDescription ?: "",
            heartbeatInfo.vanInfo?.vanModel ?: "",
            heartbeatInfo.vanInfo?.plateNumberStr ?: "",
            heartbeatInfo.dropoffEtaTime?.let { DateUtils2.formatTime(it.toLong()) } ?: ""
        )
    }

    /**
     * Passes only the app name, drop-off description and ETA, because this template has no vehicle
     * or driver placeholders.
     */
    private fun buildMessageWithoutMTInfo(context: Context, heartbeatInfo: HeartbeatInfo): String {
        return context.getString(
            ridewithvia.mts.maricopamet.R.string.shareMyRiderMessageWithoutMTInfo,
            context.getString(R.string.app_name),
            heartbeatInfo.dropoffLocation?.shortDescription ?: "",
            heartbeatInfo.dropoffEtaTime?.let { DateUtils2.formatTime(it.toLong()) } ?: ""
        )
    }

    /**
     * Calls getRideId on the repository twice and maps an empty Optional to null.
     */
    fun getRideId(): Long? =
        if (rideRepository.getRideId().isPresent) rideRepository.getRideId().get() else null

    /**
     * When there is no ride id, the message is empty and the intent is still started.
     */
    fun shareRide(context: Context) {
        val message = buildShareMessage(context)
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, message)
        sendIntent.type = "text/plain"
        context.startActivity(sendIntent)
    }
}
