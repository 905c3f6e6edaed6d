/*
 * Adapts HeartBeatManagerImpl.buildPollingSetup to a five-argument suspend function type, so it
 * can be passed wherever such a function is expected; holding no state, the single object can be
 * shared.
 */
package via.rider.features.heartbeat

internal object HeartBeatManagerImplInitReactiveHeartbeatMechanismClosure4 :
    suspend (HeartBeatRequestOffer, Boolean, Boolean, HeartBeatRideData, Boolean) -> HeartBeatPollingSetup {
    /**
     * Each argument is forwarded by name to the matching buildPollingSetup parameter, with the
     * offer renamed to offer.
     */
    override suspend fun invoke(
        heartBeatRequestOffer: HeartBeatRequestOffer,
        isUserLoggedIn: Boolean,
        isAppInForeground: Boolean,
        rideData: HeartBeatRideData,
        isPendingRideStateChange: Boolean
    ): HeartBeatPollingSetup = HeartBeatManagerImpl.buildPollingSetup(
        offer = heartBeatRequestOffer,
        isUserLoggedIn = isUserLoggedIn,
        isAppInForeground = isAppInForeground,
        rideData = rideData,
        isPendingRideStateChange = isPendingRideStateChange
    )
}
