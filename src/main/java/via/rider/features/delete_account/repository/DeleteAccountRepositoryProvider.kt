/*
 * Hilt entry point on the singleton component that lets code outside injection get the
 * DeleteAccountRepository. Locator.resolve fetches it from a context.
 */
package via.rider.features.delete_account.repository

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import via.rider.ViaRiderApplication

@EntryPoint
@InstallIn(SingletonComponent::class)
interface DeleteAccountRepositoryProvider {
    fun getDeleteAccountRepository(): DeleteAccountRepository

    companion object Locator {
        /**
         * The context defaults to the application instance, so callers need not supply one.
         */
        @JvmStatic
        fun resolve(context: Context = ViaRiderApplication.getInstance()): DeleteAccountRepository =
            EntryPoints.get(context, DeleteAccountRepositoryProvider::class.java)
                .getDeleteAccountRepository()
    }
}
