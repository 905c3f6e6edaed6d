/*
 * Supplies a TimeslotsNavigator to the Dagger graph by having TimeslotsNavigatorModule build it
 * from a DialogManager, a TripStateMachine and the app Resources.
 */
package via.rider.features.timeslots.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.dialog.DialogManager;
import via.rider.features.timeslots.navigator.TimeslotsNavigator;
import via.rider.statemachine.TripStateMachine;

public abstract class TimeslotsNavigatorFactory implements Factory<TimeslotsNavigator> {
    /**
     * The method is static and keeps no state, so each call runs the module method again, and a
     * null from the module makes checkNotNullFromProvides throw NullPointerException.
     */
    public static TimeslotsNavigator provideTimeslotsNavigator(TimeslotsNavigatorModule module,
                                                               DialogManager dialogManager,
                                                               TripStateMachine tripStateMachine,
                                                               Resources resources) {
        // The three dependencies are passed straight through in declaration order, and the result
        // goes through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(module.provideTimeslotsNavigator(dialogManager, tripStateMachine, resources));
    }
}
