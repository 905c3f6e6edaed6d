/*
 * Builds the Hilt-backed base of GetStartedFragment. On attach it wraps the host context, then
 * injects the fragment's members through the component, which componentManager creates on first
 * use. getContext and the layout inflater both hand out contexts wrapped by
 * FragmentComponentManager, and the default view model factory comes from Hilt's fragment
 * factories. initContext runs before inject so the wrapper already exists when injection happens,
 * and the injected flag stops a second attach from injecting again.
 */
package via.rider.features.splash;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for GetStartedFragment that sets up the wrapped context, the component holder and member
 * injection.
 */
public abstract class Hilt_GetStartedFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Built once by initContext and then reused; it stays null until the fragment is first
     * attached or asked for a context.
     */
    private ContextWrapper contextWrapper;
    /**
     * Set from FragmentGetContextFix at the same time as the wrapper; when it is false, getContext
     * returns null while the base context is null.
     */
    private boolean hiltFlagEnabled;
    /**
     * Volatile, so the double-checked locking in componentManager shows other threads a fully
     * built manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Keeps injection to one time per instance, even when both onAttach overloads run.
     */
    private boolean injected = false;

    private void initContext() {
        // Only the first call builds the wrapper; later calls keep the same one.
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hiltFlagEnabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A repeat attach must come from the activity the existing wrapper already points to, so a
        // fragment reattached to a different activity fails here.
        Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hiltFlagEnabled) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater onto a wrapped context, so views this fragment inflates see the Hilt
        // wrapper rather than the plain host context.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        // The unlocked test skips the lock once the manager exists, and the test repeated under
        // the lock keeps two threads from both creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses can override this to supply another manager; it is only called while
     * componentLock is held.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((GetStartedFragmentInjector) generatedComponent()).inject((GetStartedFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
