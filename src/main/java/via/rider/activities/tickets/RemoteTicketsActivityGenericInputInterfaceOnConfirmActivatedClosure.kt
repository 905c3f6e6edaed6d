/*
 * Callback that forwards its stored ticket id to the activity's outputInterface.confirmActivated
 * when invoked.
 */
package via.rider.activities.tickets

internal class RemoteTicketsActivityGenericInputInterfaceOnConfirmActivatedClosure(
    private val activity: RemoteTicketsActivity,
    private val ticketId: String,
) : Function0<Unit> {

    override fun invoke() {
        this.activity.outputInterface.confirmActivated(this.ticketId)
    }
}
