/*
 * Assembles the StateMachineDrawerAdapter by passing the activity, drawer router, heartbeat
 * manager, trip state machine, home-search state registry and coroutine scope, unchanged and in
 * that order, to MapModule.provideStateMachineDrawerAdapter. A null adapter makes
 * checkNotNullFromProvides throw NullPointerException.
 */
package via.rider.features.map.di;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

import via.rider.features.common.StateMachineDrawerAdapter;
import via.rider.features.common.drawer.DrawerRouter;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.home_search_screen.di.HomeSearchStateRegistry;
import via.rider.statemachine.TripStateMachine;

public abstract class StateMachineDrawerAdapterFactory implements Factory<StateMachineDrawerAdapter> {
    /**
     * The CoroutineScope parameter has the type that MapCoroutineScopeFactory builds from a
     * FragmentActivity, so one activity can feed both that scope and this adapter.
     */
    public static StateMachineDrawerAdapter provideStateMachineDrawerAdapter(MapModule instance, FragmentActivity activity, DrawerRouter drawerRouter, HeartBeatManager heartBeatManager, TripStateMachine tripStateMachine, HomeSearchStateRegistry homeSearchStateRegistry, CoroutineScope coroutineScope) {
        return Preconditions.checkNotNullFromProvides(instance.provideStateMachineDrawerAdapter(activity, drawerRouter, heartBeatManager, tripStateMachine, homeSearchStateRegistry, coroutineScope));
    }
}
