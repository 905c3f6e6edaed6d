/*
 * Indicator levels, from plenty of rides left (GOOD) to none (EMPTY).
 */
package via.rider.features.ride_capping.model

enum class RideCappingIndicatorCircleState {
    GOOD,
    WARNING,
    ERROR,
    EMPTY
}
