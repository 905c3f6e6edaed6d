package via.rider.features.live_activity.data

import com.google.gson.annotations.SerializedName

/**
 * Ride details received via push notification.
 */
data class RideDetailsPushMessage(
    @SerializedName("cityId") var cityId: Int?,
    @SerializedName("driverFirstName") var driverFirstName: String?,
    @SerializedName("driverImageUrl") var driverImageUrl: String?,
    @SerializedName("driverLastName") var driverLastName: String?,
    @SerializedName("dropoffAddress") var dropOffAddress: String?,
    @SerializedName("dropoffEta") var dropOffEta: Double?,
    @SerializedName("pickupAddress") var pickupAddress: String?,
    @SerializedName("pickupEta") var pickupEta: Double?,
    @SerializedName("rideId") var rideId: String?,
    @SerializedName("rideStatus") var rideStatus: TripPushNotificationRideStatus?,
    @SerializedName("riderId") var riderId: String?,
    @SerializedName("tenantId") var tenantId: String?,
    @SerializedName("vanQrCode") var vanQrCode: String?,
    @SerializedName("vehicleNumber") var vehicleNumber: String?,
    @SerializedName("vehiclePlate") var vehiclePlate: String?,
    @SerializedName("vehicleType") var vehicleType: String?,
)
