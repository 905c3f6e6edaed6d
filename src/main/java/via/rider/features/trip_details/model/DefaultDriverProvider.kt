/*
 * Supplies one fixed driver details model that is built once, when the object is first accessed.
 */
package via.rider.features.trip_details.model

object DefaultDriverProvider {
    /**
     * The final argument is passed by position as null, so it depends on the constructor's
     * parameter order.
     */
    val defaultDriver = DriverDetailsUiModel(
        driverName = "Alex R",
        driverImage = "https://avatars.example/images/male/45.png",
        carModel = "Toyota Yaris",
        vehicleNumber = "180",
        plateNumber = "54035701",
        isPhoneNumberMasked = true,
        phoneNumber = "123456789",
        null,
    )
}
