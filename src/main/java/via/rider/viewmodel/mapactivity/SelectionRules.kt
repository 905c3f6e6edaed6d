package via.rider.viewmodel.mapactivity

import via.rider.viewmodel.mapactivity.entities.LocationResolution
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

//region region Partial Selection Functions

/**
 * Determines whether a selection of user locations is considered a partial selection.
 *
 * @param selections A list of [UserLocationSelection] representing the user's selections.
 * @return `true` if the list contains one or no selections; `false` if it contains more than one selection.
 */
fun checkPartialSelection(selections: List<UserLocationSelection>) : Boolean {
    return isPartialSelection(selections)
}

/**
 * Determines whether all selections in the provided list are ready for booking.
 *
 * @param selections A list of [UserLocationSelection] objects to be evaluated.
 * @return `true` if there are at least two selections and every selection is resolved,
 *         not pending approval and in a valid zone; `false` otherwise.
 */
fun checkReadyForBooking(selections: List<UserLocationSelection>) : Boolean {
    return isReadyForBooking(selections)
}

/**
 * Determines whether the selections violate the polygon blocker logic.
 *
 * @param selections A list of [UserLocationSelection] objects representing the user's selections.
 * @return `true` if there are at least two selections, all of them are selected and at least
 *         one of them is outside a valid zone; `false` otherwise.
 */
fun isPolygonBlocked(selections: List<UserLocationSelection>) : Boolean {
    return isViolatingPolygonBlockerLogic(selections)
}

/**
 * Unlike checkReadyForBooking, this checks a single selection and treats null as not ready.
 */
fun isReadyForBookingFlow(selection: UserLocationSelection?) : Boolean {
    return selection != null && isLocationSelected(selection) && isLocationInValidZone(selection)
}

/**
 * Checks whether the location resolution of the provided [UserLocationSelection] reports
 * that the location is inside a valid zone.
 *
 * @param selection The [UserLocationSelection] representing the user's chosen location.
 * @return `true` if the location is in a valid zone; `false` otherwise, also when no resolution is known.
 */
private fun isLocationInValidZone(selection: UserLocationSelection): Boolean {
    // Comparing with true makes a missing resolution count as outside the zone.
    return selection.locationResolution?.isInZone == true
}

/**
 * Determines whether a [UserLocationSelection] is considered selected.
 *
 * The location is selected when it is resolved and not pending approval.
 *
 * @param selection The [UserLocationSelection] to be evaluated.
 * @return `true` if the location is selected; `false` otherwise.
 */
private fun isLocationSelected(selection: UserLocationSelection): Boolean {
    // Both conditions are required: a resolved point that still awaits approval does not count as
    // selected.
    return selection.locationResolution is LocationResolution.LocationResolved && !selection.isLocationPendingApproval
}

/**
 * Checks if the given list of user location selections contains at most one selection.
 *
 * @param selections A list of [UserLocationSelection] to be evaluated.
 * @return `true` if the list has one or no selections; `false` if it contains more than one.
 */
private fun isPartialSelection(selections: List<UserLocationSelection>) : Boolean {
    // An empty list also counts as partial, so every check built on this returns false for zero or
    // one selections.
    return selections.size <= 1
}

//endregion

//region region Complete Selection Functions

/**
 * Checks if all selections in the provided list are ready.
 *
 * The list must contain more than one selection, and every selection must be selected
 * ([isLocationSelected]) and in a valid zone ([isLocationInValidZone]).
 *
 * @param selections A list of [UserLocationSelection] objects to be evaluated.
 * @return `true` if the list contains more than one selection and all of them are ready;
 *         `false` otherwise.
 */
private fun isReadyForBooking(selections: List<UserLocationSelection>) : Boolean {
    // The size check comes first so that all() cannot return true for an empty list.
    return !isPartialSelection(selections) && selections.all {
        isLocationSelected(it) && isLocationInValidZone(it)
    }
}

/**
 * Determines if the provided user location selections violate the polygon blocker logic.
 *
 * The logic checks:
 * 1. If there are more than one selections.
 * 2. Whether all selections pass the [isLocationSelected] check.
 * 3. Whether at least one selection fails [isLocationInValidZone].
 *
 * @param selections A list of [UserLocationSelection] items.
 * @return `true` if all of the more than one selections are selected and at least one of them
 *         is outside a valid zone; `false` otherwise.
 */
private fun isViolatingPolygonBlockerLogic(selections: List<UserLocationSelection>): Boolean {
    // Returns false for partial, not-yet-selected sets, so a point outside the zone blocks only
    // once every point is resolved and approved; until then the state is simply not ready for
    // booking.
    if (isPartialSelection(selections)) return false
    val allSelected = selections.all { isLocationSelected(it) }
    if (!allSelected) return false
    return selections.any { !isLocationInValidZone(it) }
}

//endregion
