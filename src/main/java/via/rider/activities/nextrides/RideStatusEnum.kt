/*
 * Lists the two ride states: approved or on the waiting list.
 */
package via.rider.activities.nextrides

enum class RideStatusEnum {
    APPROVED,WAITING_LIST
}
