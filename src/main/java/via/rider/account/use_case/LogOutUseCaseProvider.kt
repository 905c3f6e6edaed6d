/*
 * Exposes LogOutUseCase from the Hilt singleton component so code outside injection can fetch it.
 * The static helper uses the application instance as the default context.
 */
package via.rider.account.use_case

import android.content.Context

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import via.rider.ViaRiderApplication

@EntryPoint
@InstallIn(SingletonComponent::class)
interface LogOutUseCaseProvider {

    fun getLogOutUseCase(): LogOutUseCase

    companion object {
        @JvmStatic
        fun getLogOutUseCase(
            context: Context = ViaRiderApplication.getInstance()
        ): LogOutUseCase = EntryPoints.get(
            context, LogOutUseCaseProvider::class.java
        ).getLogOutUseCase()
    }
}
