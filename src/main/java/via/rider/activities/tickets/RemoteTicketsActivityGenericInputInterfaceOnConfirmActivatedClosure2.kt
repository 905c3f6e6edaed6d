/*
 * Empty no-argument callback, usable wherever a Function0<Unit> action is required.
 */
package via.rider.activities.tickets

// Does nothing.
internal object RemoteTicketsActivityGenericInputInterfaceOnConfirmActivatedClosure2 : Function0<Unit> {
    override fun invoke() {
    }
}
