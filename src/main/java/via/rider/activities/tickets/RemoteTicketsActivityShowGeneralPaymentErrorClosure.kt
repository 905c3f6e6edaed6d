/*
 * Empty no-argument callback that has no effect when invoked.
 */
package via.rider.activities.tickets

// Does nothing.
internal object RemoteTicketsActivityShowGeneralPaymentErrorClosure : Function0<Unit> {
    override fun invoke() {
    }
}
