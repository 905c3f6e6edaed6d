package via.rider.features.trip_details.model

object DefaultDriverProvider {
    /**
     * Fixed driver details with placeholder values, always reporting the driver as on trip.
     */
    val defaultDriver = DriverDetailsUiModel(
        fullName = "Alex R",
        imageLink = "https://avatars.example/images/male/45.png",
        carName = "Toyota Yaris",
        carColor = "180",
        carPlate = "54035701",
        isOnTrip = true,
        waitingIcon = "123456789",
        null,
    )
}
