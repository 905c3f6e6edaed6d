/*
 * Builds a PassengerCountTextFormatter from a Context and a PlusOneManager. It holds no state, so
 * each call returns a new instance.
 */
package via.rider.activities.searchingfordriver.di

import android.content.Context
import via.rider.activities.searchingfordriver.usecase.PassengerCountTextFormatter
import via.rider.managers.PlusOneManager

class SearchingForDriverUseCaseProvider {
    fun provideGetFormattedPassengerCountUseCase(context: Context, concessionPlusOneResponseManager: PlusOneManager) =
        PassengerCountTextFormatter(context, concessionPlusOneResponseManager)
}
