/*
 * Lists the booking-flow steps, each paired with its header title string. convertToType maps a
 * step name to its constant after checking it exists, so null or unknown names give null instead
 * of valueOf throwing.
 */
package via.rider.components.tracking

import ridewithvia.mts.maricopamet.R

enum class BookingFlowTrackingStep(val titleId: Int) {
    DETAILS(R.string.details_header),
    SCHEDULE(R.string.scheduler_header),
    LOADER(R.string.loader_header),
    EXTRA_PASSENGERS(R.string.passengers_header),
    PROPOSALS(R.string.proposals_header);

    companion object Companion {
        @JvmStatic
        fun convertToType(type: String?): BookingFlowTrackingStep? {
            return if (type != null && containsType(type)) {
                valueOf(type)
            } else {
                null
            }
        }

        @JvmStatic
        fun containsType(type: String?): Boolean {
            return BookingFlowTrackingStep.values().any { it.name == type }
        }
    }
}
