/*
 * Lets implementers block remote interaction, which is allowed by default.
 */
package via.rider.activities.tickets.flutterinterface.contract

interface RemoteInteractionGate {
    fun isRemoteInteractionAllowed(): Boolean {
        return true
    }
}
