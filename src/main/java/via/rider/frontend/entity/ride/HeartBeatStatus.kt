/*
 * Lists three assignment states. There is no toString override, so the text equals the constant
 * name.
 */
package via.rider.frontend.entity.ride

enum class HeartBeatStatus {
    PENDING_FOR_ASSIGNMENT, FAILED_ASSIGNMENT, DELAYED_ASSIGNMENT
}
