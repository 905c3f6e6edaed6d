package via.rider.components.tracking

class BookingFlowTracker : TrackingSession() {

    companion object {
        @Volatile
        private var instance: BookingFlowTracker? = null

        // Lazily created shared instance, using double-checked locking
        @JvmStatic
        fun getSharedInstance(): BookingFlowTracker {
            return instance ?: synchronized(this) {
                instance ?: BookingFlowTracker().also { instance = it }
            }
        }
    }
}
