package via.rider.statemachine.states

/**
 * Error state whose payload is the exception that caused it.
 */
class AuthErrorState : BaseRiderTripState<Exception>() {
    override val payloadClassType: Class<*>
        get() = Exception::class.java
}
