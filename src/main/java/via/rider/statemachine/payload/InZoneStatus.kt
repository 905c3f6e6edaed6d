package via.rider.statemachine.payload

/**
 * Represents whether a user is in a permitted zone.
 *
 * @see OutOfPermitted
 * @see InZone
 * @see OutOfZone
 */
sealed class InZoneStatus
