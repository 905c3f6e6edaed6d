package via.rider.components.tracking

class BookingFlowTracker : TrackingSession() {

    /** Name of the booking flow being tracked, such as "SCHEDULE". */
    var currentFlow: String? = null

    /** Set by the schedule step when prescheduling is not offered. */
    var isPreschedulingBlocked = false

    /** Whether the last move through the steps went back. */
    private var navigatingBack = false

    fun setNavigatingBack(navigatingBack: Boolean) {
        this.navigatingBack = navigatingBack
    }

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
