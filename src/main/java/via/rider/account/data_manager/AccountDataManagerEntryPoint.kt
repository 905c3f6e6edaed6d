/*
 * Lets code outside Hilt injection obtain the singleton-scoped AccountDataSource by looking up
 * this entry point on the singleton component.
 */
package via.rider.account.data_manager

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import via.rider.ViaRiderApplication

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AccountDataManagerEntryPoint {
    val dataManager: AccountDataSource

    companion object {
        @JvmStatic
        fun getDataManager(context: Context = ViaRiderApplication.getInstance()): AccountDataSource {
            return EntryPoints.get(context, AccountDataManagerEntryPoint::class.java).dataManager
        }
    }
}
