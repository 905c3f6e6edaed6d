/*
 * Abstract Hilt fragment-component base. It adds the fragment ViewModel-factory and
 * view-with-fragment builder entry points, plus injectors for the get-started, splash, legacy and
 * navigation drawer fragments.
 */
package via.rider;

import via.rider.features.splash.GetStartedFragmentInjector;
import via.rider.features.splash.SplashFragmentInjector;
import via.rider.features.splash.legacy.FragmentInjector;
import via.rider.fragments.NavigationDrawerInjector;

/**
 * Declares no members; every capability comes from the listed interfaces.
 */
public abstract class SplashComponentBase implements dagger.hilt.android.components.FragmentComponent,
      dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
      dagger.hilt.android.internal.managers.ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      dagger.hilt.internal.GeneratedComponent,
      GetStartedFragmentInjector,
      SplashFragmentInjector,
      FragmentInjector,
      NavigationDrawerInjector {
}
