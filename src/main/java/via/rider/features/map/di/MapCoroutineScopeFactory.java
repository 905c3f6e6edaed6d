/*
 * Turns a FragmentActivity into the CoroutineScope given by MapModule.provideLifecycleScope, and
 * rejects a null scope with NullPointerException.
 */
package via.rider.features.map.di;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public abstract class MapCoroutineScopeFactory implements Factory<CoroutineScope> {
    /**
     * The scope returned here is the CoroutineScope type that StateMachineDrawerAdapterFactory
     * takes as its last argument.
     */
    public static CoroutineScope provideMapCoroutineScope(MapModule instance, FragmentActivity activity) {
        return Preconditions.checkNotNullFromProvides(instance.provideLifecycleScope(activity));
    }
}
