/*
 * Lets code that cannot use constructor injection get the singleton-scoped AuthErrorRepository
 * from Hilt. When no context is passed, it uses the application instance, and Java callers can
 * call it with no arguments.
 */
package via.rider.repository

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AuthErrorRepositoryEntryPoint {

    fun authErrorRepository(): AuthErrorRepository

    companion object {
        @JvmStatic
        @JvmOverloads
        fun getAuthErrorRepository(
            context: Context = ViaRiderApplication.getInstance()
        ): AuthErrorRepository =
            EntryPoints.get(
                    context,
                    AuthErrorRepositoryEntryPoint::class.java
            ).authErrorRepository()
    }
}
