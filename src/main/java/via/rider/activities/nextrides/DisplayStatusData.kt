/*
 * Optional status type and title; counts as complete only when both are set.
 */
package via.rider.activities.nextrides

data class DisplayStatusData(
    val type: String?,
    val title: String?) {

    fun hasTypeAndTitle() = type != null && title != null
}
