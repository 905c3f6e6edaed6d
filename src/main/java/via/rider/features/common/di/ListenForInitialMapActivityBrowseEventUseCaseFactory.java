package via.rider.features.common.di;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.common.use_case.ListenForInitialMapActivityBrowseEventUseCase;
import via.rider.features.common.use_case.ReportMapActivityBrowseEventUseCase;
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository;
import via.rider.features.timeslots.repo.TimeslotMethodsRepository;
import via.rider.managers.PlusOneManager;

/**
 * Factory for the initial browse-event listener, combining timeslot, plus-one, polygon and
 * reporting dependencies.
 */
public final class ListenForInitialMapActivityBrowseEventUseCaseFactory implements e<ListenForInitialMapActivityBrowseEventUseCase> {
  public static ListenForInitialMapActivityBrowseEventUseCase create(
      ListenForInitialMapActivityBrowseEventModule listenForInitialMapActivityBrowseEventModule,
      TimeslotMethodsRepository timeslotMethodsRepository, PlusOneManager plusOneManager,
      LocalPolygonsRepository localPolygonsRepository,
      ReportMapActivityBrowseEventUseCase reportMapActivityBrowseEventUseCase) {
    // Arguments follow provideUseCase's parameter order; i.d wraps the module's result.
    return i.d(listenForInitialMapActivityBrowseEventModule.provideUseCase(timeslotMethodsRepository, plusOneManager, localPolygonsRepository, reportMapActivityBrowseEventUseCase));
  }
}
