/*
 * Checks the current state against several classes; an empty list gives false.
 */
package via.rider.statemachine

fun TripStateMachine.isInAnyState(vararg states: Class<*>): Boolean {
    return states.any { isStateInstanceOf(it) }
}
