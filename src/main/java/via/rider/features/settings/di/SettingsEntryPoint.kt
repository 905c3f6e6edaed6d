package via.rider.features.settings.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.managers.AppSettings

/**
 * Hilt entry point so code that Hilt does not inject can reach the singleton AppSettings.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SettingsEntryPoint {
    fun getAppSettings(): AppSettings
}
