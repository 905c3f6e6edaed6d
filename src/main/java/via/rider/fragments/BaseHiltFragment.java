/*
 * Lazily creates a FragmentComponentManager and routes the fragment's context and layout inflater
 * through Hilt context wrappers. It then injects the fragment once through the
 * NavigationDrawerInjector taken from the generated component. Both onAttach overloads build the
 * wrapper and then inject; injectionDone turns the second call into a no-op. The Activity overload
 * also checks that an existing wrapper still belongs to the same activity and fails fast if the
 * fragment is re-attached to another.
 */
package via.rider.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base fragment that injects {@link NavigationDrawerFragment} once it is attached.
 */
abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManagerHolder {

    /**
     * Marked volatile so the double-checked locking in componentManager hands other threads a
     * fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper contextWrapper;
    private final Object componentLock = new Object();
    /**
     * Set before the inject call, so injection happens at most once even though both onAttach
     * overloads call injectIfNeeded.
     */
    private boolean injectionDone = false;
    private boolean contextInjectionDisabled;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Returns null while the fragment has no base context and the context fix has not been
     * reported as disabled. Otherwise it lazily builds the wrapper and returns it.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextInjectionDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // The fix flag is read from the same base context and cached together with the
            // wrapper, so later getContext calls use it.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjectionDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injectionDone) {
            injectionDone = true;
            // The generated component must implement NavigationDrawerInjector or this cast throws.
            // The unchecked cast passes this fragment as the concrete injected type.
            NavigationDrawerInjector injector = (NavigationDrawerInjector) generatedComponent();
            injector.inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater uses a Hilt context wrapper, so views inflated by this fragment see
        // the fragment component.
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));

    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = contextWrapper;
        Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
