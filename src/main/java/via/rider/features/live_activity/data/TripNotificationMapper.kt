/*
 * Turns a ride-details push message into the model that the trip live-activity notification shows.
 * toTripDetailsNotificationUIModel is the entry point. It asks buildNotificationContent for the
 * title, ETA and body text that fit the ride status, takes the raw ETA timestamp for the same
 * status, and adds driver details from toDriverDetailsUiModel. ETAs arrive as seconds, and
 * formatEtaTime turns them into a clock time before they go into a string resource.
 */
package via.rider.features.live_activity.data

import android.content.Context

import java.util.Date

import ridewithvia.mts.maricopamet.R

import via.rider.ViaRiderApplication
import via.rider.features.common.secondsToMillis
import via.rider.features.live_activity.ui.TripDetailsNotificationUIModel
import via.rider.features.trip_details.model.DriverDetailsUiModel
import via.rider.util.DateTimeFormatters

/**
 * The name always joins first and last name with a space, so when both are missing the result is a
 * single space, not null. Phone data is never carried over, and the number is always marked as
 * masked.
 */
internal fun RideDetailsPushMessage.toDriverDetailsUiModel() = DriverDetailsUiModel(
    driverName = "${driverFirstName.orEmpty()} ${driverLastName.orEmpty()}",
    driverImage = driverImageUrl,
    carModel = vehicleType,
    vehicleNumber = vehicleNumber,
    plateNumber = vehiclePlate,
    isPhoneNumberMasked = true,
    phoneNumber = null,
    rideSupplier = null,
)

internal fun RideDetailsPushMessage.buildNotificationContent(
    context: Context,
    rideStatus: TripPushNotificationRideStatus?
): EtaDetails {
    // A null status, or any status not listed here, falls to the last branch and yields an empty
    // title, empty text and no ETA.
    return when (rideStatus) {
        TripPushNotificationRideStatus.WAIT_FOR_RIDE -> {
            val title = context.getString(R.string.android_trip_push_notification_wait_for_pickup)
            // If there is no pickup ETA, or formatting returns null, the ETA line is left out
            // instead of showing an empty time.
            val eta = pickupEta?.let {
                val time = formatEtaTime(it)
                time?.let {
                    context.getString(
                        R.string.android_trip_push_notification_eta,
                        time
                    )
                }
            }
            val text = context.getString(R.string.push_notification_meet_at, pickupAddress)
            EtaDetails(title, eta, text)
        }

        TripPushNotificationRideStatus.DROPPEDOFF -> {
            val title = context.getString(R.string.liveActivityRateYourRide)
            val eta = null
            val text = context.getString(
                R.string.push_notification_thanks_for_riding_with,
                context.getString(via.rider.infra.R.string.app_name)
            )
            EtaDetails(title, eta, text)
        }

        TripPushNotificationRideStatus.DRIVER_IS_HERE -> {
            val title = context.getString(R.string.liveActivityYourRideIsHere)
            // The driver has already arrived, so the ETA slot shows the localized "now" string
            // instead of a clock time.
            val eta = context.getString(R.string.now)
            val text = context.getString(R.string.meet_at, pickupAddress)
            EtaDetails(title, eta, text)
        }

        TripPushNotificationRideStatus.BOARDED -> {
            val title = context.getString(R.string.android_trip_push_notification_riding)
            // Once the rider is on board, the ETA comes from the drop-off time instead of the
            // pickup time.
            val eta = dropOffEta?.let {
                val time = formatEtaTime(it)
                time?.let {
                    context.getString(
                        R.string.android_trip_push_notification_eta,
                        time
                    )
                }
            }
            val text = context.getString(R.string.push_notification_to, dropOffAddress)
            EtaDetails(title, eta, text)
        }

        TripPushNotificationRideStatus.NOSHOW -> {
            val title = context.getString(R.string.liveActivityNoShowTitle)
            val eta = null
            val text = context.getString(R.string.liveActivityNoShowSubTitle)
            EtaDetails(title, eta, text)
        }

        else -> EtaDetails("", null, "")
    }

}

/**
 * Date expects epoch milliseconds, so the seconds are converted first. The formatter is built from
 * the application instance, not from a caller's Context, so callers don't need to pass one.
 */
internal fun formatEtaTime(seconds: Double): String? {
    val driverEtaLocal = Date(seconds.secondsToMillis())
    val context = ViaRiderApplication.getInstance()
    return DateTimeFormatters.createFormatter(context, DateTimeFormatters.RiderDateTimeFormat.Time).format(driverEtaLocal)
}

internal fun RideDetailsPushMessage.toTripDetailsNotificationUIModel(
    context: Context,
): TripDetailsNotificationUIModel {
    val details = buildNotificationContent(
        context,
        rideStatus = rideStatus,
    )
    // The raw timestamp is kept only for waiting and boarded rides; other statuses carry a
    // text ETA at most.
    val etaTs = when (rideStatus) {
        TripPushNotificationRideStatus.WAIT_FOR_RIDE -> pickupEta
        TripPushNotificationRideStatus.BOARDED -> dropOffEta
        else -> null
    }
    // Only the push status is filled here, while status and rideProgress stay empty. showQr is
    // true whenever the message holds any QR code, and the ride id is exposed as visualId.
    return TripDetailsNotificationUIModel(
        pushNotificationRideStatus = this.rideStatus,
        status = null,
        pickupAddress = this.pickupAddress,
        dropoffAddress = this.dropOffAddress,
        eta = details.eta,
        title = details.title,
        text = details.text,
        etaTs = etaTs,
        driverDetailsUiModel = toDriverDetailsUiModel(),
        showQr = vanQrCode != null,
        visualId = this.rideId,
        riderId = this.riderId
    )


}
