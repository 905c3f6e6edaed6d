/*
 * Binds the developer-settings repository and the tenant-id source in the singleton component.
 * Neither provider is scoped, so each injection creates a new instance; the tenant repository is
 * built from the application context.
 */
package via.rider

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import via.rider.features.debug.settings.repository.DevSettingsRepository
import via.rider.features.debug.settings.repository.DevSettingsRepositoryImpl
import via.rider.features.tenant.TenantIdSource
import via.rider.features.tenant.TenantRepository

@Module
@InstallIn(SingletonComponent::class)
class SettingsTenantModule {
    @Provides
    fun provideDebugSettingsRepository(): DevSettingsRepository {
        return DevSettingsRepositoryImpl()
    }

    @Provides
    fun provideTenantManager(@ApplicationContext appContext: Context): TenantIdSource {
        return TenantRepository(appContext)
    }
}
