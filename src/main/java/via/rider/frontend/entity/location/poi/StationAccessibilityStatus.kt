package via.rider.frontend.entity.location.poi

/**
 * Enum for station accessibility status
 */
enum class StationAccessibilityStatus {
    /**
     * UNKNOWN is a value of its own, separate from a null status on WheelchairBoarding.
     */
    UNKNOWN,
    PARTIAL_ACCESSIBILITY,
    NO_ACCESSIBILITY,
    ACCESSIBLE
}
