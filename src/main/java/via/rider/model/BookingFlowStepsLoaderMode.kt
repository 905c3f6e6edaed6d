package via.rider.model

/**
 * The loading indicator or skeleton shown by the booking flow steps.
 */
enum class BookingFlowStepsLoaderMode {
    /**
     * NONE means no loader or skeleton is shown.
     */
    NONE,
    PROPOSAL_SPINNER,
    DETAILS_SKELETON,
    EXTRA_PASSENGERS_SKELETON,
    SCHEDULE_SKELETON,
    LOADER_SKELETON
}
