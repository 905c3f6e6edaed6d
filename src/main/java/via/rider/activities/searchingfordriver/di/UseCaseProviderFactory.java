package via.rider.activities.searchingfordriver.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.activities.searchingfordriver.usecase.PassengerCountTextFormatter;
import via.rider.managers.PlusOneManager;

/**
 * Supplies the PassengerCountTextFormatter for dependency injection by asking
 * SearchingForDriverUseCaseProvider to build it from a Context and a PlusOneManager. The static
 * method is the entry point.
 */
public abstract class UseCaseProviderFactory implements Factory<PassengerCountTextFormatter> {

    /**
     * Delegates to the provider module and passes the result through Preconditions.checkNotNullFromProvides before returning it.
     */
    public static PassengerCountTextFormatter provideGetFormattedPassengerCountUseCase(SearchingForDriverUseCaseProvider searchingForDriverUseCaseProvider, Context context, PlusOneManager plusOneManager) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // callers never receive a null formatter.
        return Preconditions.checkNotNullFromProvides(searchingForDriverUseCaseProvider.provideGetFormattedPassengerCountUseCase(context, plusOneManager));
    }
}
