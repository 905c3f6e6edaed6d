/*
 * Supplies activity-scoped Hilt bindings for the map feature: a coroutine scope tied to the
 * activity lifecycle, a new RefreshTrigger, and a StateMachineDrawerAdapter built from drawer,
 * heartbeat, trip-state and home-search dependencies. The adapter receives the same lifecycle
 * scope this module provides.
 */
package via.rider.features.map.di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import kotlinx.coroutines.CoroutineScope
import via.rider.features.common.StateMachineDrawerAdapter
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.home_search_screen.di.HomeSearchStateRegistry
import via.rider.features.home_search_screen.usecase.data_sources.RefreshTrigger
import via.rider.features.msp.viewmodel.MspSelectionViewModel
import via.rider.statemachine.TripStateMachine

@Module
@InstallIn(ActivityComponent::class)
class MapModule {

    @Provides
    fun provideLifecycleScope(activity: FragmentActivity): CoroutineScope {
        // Coroutines launched in this scope are cancelled when the activity is destroyed.
        return activity.lifecycleScope
    }

    @Provides
    fun provideHomeSearchDataSource(): RefreshTrigger {
        // Having no scope annotation, this gives each injection point its own new RefreshTrigger
        // instance.
        return RefreshTrigger()
    }

    @Provides
    fun provideStateMachineDrawerAdapter(
        activity: FragmentActivity,
        drawerRouter: DrawerRouter,
        heartbeatInfoRepository: HeartBeatManager,
        tripStateMachine: TripStateMachine,
        statesToOpenHomeSearchDrawerScreen: HomeSearchStateRegistry,
        lifecycleScope: CoroutineScope
    ): StateMachineDrawerAdapter {
        // Fetched through ViewModelProvider rather than injected, so the adapter gets the
        // activity's MspSelectionViewModel instance, which survives configuration changes.
        val mspSelectionViewModel = ViewModelProvider(activity)[MspSelectionViewModel::class]
        return StateMachineDrawerAdapter(
            drawerRouter,
            heartbeatInfoRepository,
            tripStateMachine,
            statesToOpenHomeSearchDrawerScreen,
            mspSelectionViewModel,
            lifecycleScope
        )
    }
}
