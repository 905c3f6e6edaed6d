package via.rider.activities.searchingfordriver.di;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.activities.searchingfordriver.usecase.PassengerCountTextFormatter;
import via.rider.managers.PlusOneManager;

/**
 * Factory for the formatter that builds the passenger count text.
 */
public final class UseCaseProviderFactory implements e<PassengerCountTextFormatter> {

    /**
     * Delegates to the provider module and passes the result through i.d before returning it.
     */
    public static PassengerCountTextFormatter provideGetFormattedPassengerCountUseCase(SearchingForDriverUseCaseProvider searchingForDriverUseCaseProvider, Context context, PlusOneManager plusOneManager) {
        return i.d(searchingForDriverUseCaseProvider.provideGetFormattedPassengerCountUseCase(context, plusOneManager));
    }
}
