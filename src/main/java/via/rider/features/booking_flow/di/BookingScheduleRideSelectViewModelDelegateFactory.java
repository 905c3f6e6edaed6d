/*
 * Supplies the BookingScheduleRideSelectViewModelDelegate binding. It forwards an Android Context,
 * the preschedule repository, feature toggles, a TalkBack check, WeekDaysMapper and
 * GetWorkDaysUseCase to the module's provideBookingScheduleRideSelectViewModelDelegate.
 */
package via.rider.features.booking_flow.di;

import android.content.Context;

import dagger.internal.Preconditions;

import via.rider.features.booking_flow.mapper.WeekDaysMapper;
import via.rider.features.booking_flow.usecases.BookingScheduleRideSelectViewModelDelegate;
import via.rider.features.booking_flow.usecases.GetWorkDaysUseCase;
import via.rider.features.common.use_case.IsTalkBackEnabledUseCase;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.PrescheduleRepository;

public abstract class BookingScheduleRideSelectViewModelDelegateFactory implements dagger.internal.Factory<BookingScheduleRideSelectViewModelDelegate> {
  /**
   * The delegate built here is an input to both BookingFlowUseCaseFactory and
   * ProposalFlowHelperRepositoryFactory, so it must be buildable before either of them. A null
   * from the module throws NullPointerException here instead of reaching those consumers.
   */
  public static BookingScheduleRideSelectViewModelDelegate create(
      BookingFlowUseCaseModule bookingFlowUseCaseModule, Context context,
      PrescheduleRepository prescheduleRepository,
      LocalFeatureToggleRepository featureToggleRepository,
      IsTalkBackEnabledUseCase isTalkBackEnabledUseCase, WeekDaysMapper weekDaysMapper,
      GetWorkDaysUseCase getWorkDaysUseCase) {
    // Six dependencies pass straight through in order; Preconditions.checkNotNullFromProvides wraps the module's result.
    return Preconditions.checkNotNullFromProvides(bookingFlowUseCaseModule.provideBookingScheduleRideSelectViewModelDelegate(context, prescheduleRepository, featureToggleRepository, isTalkBackEnabledUseCase, weekDaysMapper, getWorkDaysUseCase));
  }
}
