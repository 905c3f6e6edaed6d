/*
 * Builds the support-email objects by hand: a log archiver from the application, an email-address
 * provider from the local rider configuration repository, and a sender that combines both with an
 * activity and the rider application. The sender's factory takes the other two objects as
 * parameters, so callers create those two first and pass them in.
 */
package via.rider.features.support.di

import android.app.Activity
import android.app.Application
import via.rider.ViaRiderApplication
import via.rider.features.support.LogArchiver
import via.rider.features.support.SupportEmailProvider
import via.rider.features.support.SupportEmailSender
import via.rider.repository.LocalRiderConfigurationRepository

class SupportUseCaseModule {


    fun provideCompressLogsUseCase(application: Application): LogArchiver {
        return LogArchiver(application)
    }

    fun provideGetSupportEmailUseCase(localRiderConfigurationRepository: LocalRiderConfigurationRepository): SupportEmailProvider {
        return SupportEmailProvider(
            localRiderConfigurationRepository = localRiderConfigurationRepository,
        )
    }

    fun provideSupportEmailLauncher(
        activity: Activity,
        viaRiderApplication: ViaRiderApplication,
        getSupportEmailUseCase: SupportEmailProvider,
        compressLogsUseCase: LogArchiver
    ): SupportEmailSender {
        return SupportEmailSender(
            activity,
            viaRiderApplication,
            getSupportEmailUseCase,
            compressLogsUseCase
        )
    }
}
