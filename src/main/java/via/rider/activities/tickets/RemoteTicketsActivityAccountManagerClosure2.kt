/*
 * Supplies the AccountDataSource returned by AccountDataSource.get() as a no-argument function.
 */
package via.rider.activities.tickets

import via.rider.account.data_manager.AccountDataSource

internal object RemoteTicketsActivityAccountManagerClosure2 : Function0<AccountDataSource> {
    override fun invoke(): AccountDataSource {
        return AccountDataSource.get()
    }
}
