/*
 * Supplies the ListenForInitialMapActivityBrowseEventUseCase binding. The static create method
 * forwards four inputs to the module's provideUseCase: the timeslot methods repository,
 * PlusOneManager, the local polygons repository and the use case that reports map browse events.
 * It then returns whatever the module builds, after a null check.
 */
package via.rider.features.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.use_case.ListenForInitialMapActivityBrowseEventUseCase;
import via.rider.features.common.use_case.ReportMapActivityBrowseEventUseCase;
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository;
import via.rider.features.timeslots.repo.TimeslotMethodsRepository;
import via.rider.managers.PlusOneManager;

public abstract class ListenForInitialMapActivityBrowseEventUseCaseFactory implements Factory<ListenForInitialMapActivityBrowseEventUseCase> {
  /**
   * Preconditions.checkNotNullFromProvides throws NullPointerException if provideUseCase returns
   * null, so callers never receive a null use case.
   */
  public static ListenForInitialMapActivityBrowseEventUseCase create(
      ListenForInitialMapActivityBrowseEventModule listenForInitialMapActivityBrowseEventModule,
      TimeslotMethodsRepository timeslotMethodsRepository, PlusOneManager plusOneManager,
      LocalPolygonsRepository localPolygonsRepository,
      ReportMapActivityBrowseEventUseCase reportMapActivityBrowseEventUseCase) {
    // Arguments follow provideUseCase's parameter order; Preconditions.checkNotNullFromProvides wraps the module's result.
    return Preconditions.checkNotNullFromProvides(listenForInitialMapActivityBrowseEventModule.provideUseCase(timeslotMethodsRepository, plusOneManager, localPolygonsRepository, reportMapActivityBrowseEventUseCase));
  }
}
