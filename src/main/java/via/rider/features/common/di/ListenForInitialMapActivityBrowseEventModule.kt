/*
 * Hilt module that builds ListenForInitialMapActivityBrowseEventUseCase for the singleton
 * component. Four dependencies come from the graph, and the account source comes from a static
 * accessor. The provider has no scope annotation, so Hilt calls it on each request and each
 * injection gets a new use case.
 */
package via.rider.features.common.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.common.use_case.ListenForInitialMapActivityBrowseEventUseCase
import via.rider.features.common.use_case.ReportMapActivityBrowseEventUseCase
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository
import via.rider.features.timeslots.repo.TimeslotMethodsRepository
import via.rider.managers.PlusOneManager

@Module
@InstallIn(SingletonComponent::class)
class ListenForInitialMapActivityBrowseEventModule {

    /**
     * Hilt fills each parameter from bindings in the singleton graph. A missing binding fails the
     * build instead of failing at runtime.
     */
    @Provides
    fun provideUseCase(
        timeslotMethodsRepository: TimeslotMethodsRepository,
        concessionPlusOneResponseManager: PlusOneManager,
        localPolygonsRepository: LocalPolygonsRepository,
        reportMapActivityBrowseEventUseCase: ReportMapActivityBrowseEventUseCase,
    ) : ListenForInitialMapActivityBrowseEventUseCase {

        // The account source comes from the static AccountDataSource.get() accessor rather
        // than from the graph. It is read once each time the use case is built.
        return ListenForInitialMapActivityBrowseEventUseCase(
            AccountDataSource.get(),
            timeslotMethodsRepository,
            concessionPlusOneResponseManager,
            localPolygonsRepository,
            reportMapActivityBrowseEventUseCase
        )
    }
}
