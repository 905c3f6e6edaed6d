/*
 * Supplies a TimeslotsNavigator to Hilt in the ViewModel component. It builds the navigator from
 * the dialog manager, the resources and the trip state machine that it needs to show errors and
 * reset the trip.
 */
package via.rider.features.timeslots.di

import android.content.res.Resources
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import via.rider.features.dialog.DialogManager
import via.rider.features.timeslots.navigator.TimeslotsNavigator
import via.rider.statemachine.TripStateMachine

@Module
@InstallIn(ViewModelComponent::class)
class TimeslotsNavigatorModule {

    /**
     * Unscoped, so each injection gets a new navigator. The constructor takes resources before the
     * state machine, which is the reverse of this method's parameter order.
     */
    @Provides
    fun provideTimeslotsNavigator(dialogManager: DialogManager,
                                  tripStateMachine: TripStateMachine,
                                  resources: Resources): TimeslotsNavigator =
        TimeslotsNavigator(dialogManager, resources, tripStateMachine)
}
