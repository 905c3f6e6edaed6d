/*
 * Trip state whose payload is an Exception, reporting Exception as its payload class type.
 */
package via.rider.statemachine.states

class AuthErrorState : BaseRiderTripState<Exception>() {
    override fun getPayloadClassType(): Class<*> =
        Exception::class.java
}
