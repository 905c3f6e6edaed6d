/*
 * Wires Hilt dependency injection into an activity base. The constructor registers a listener, and
 * once the activity has a context, injectOnce asks the activity component for its injector and
 * injects the activity as a ViaRiderBaseActivity. The component manager is created lazily and
 * shared by generatedComponent, the view-model setup in onCreate and the injection step. onCreate
 * also gives the saved-state holder the default view-model creation extras, and onDestroy clears
 * that holder.
 */
package via.rider.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseHiltActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

    /**
     * Lock object used only by componentManager() so the manager is created once even under
     * concurrent first calls.
     */
    private final Object componentLock = new Object();
    /**
     * Volatile so the unlocked first read in componentManager() sees a fully constructed manager
     * published by another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private SavedStateHandleHolder savedComponentManager;
    private boolean injected = false;

    BaseHiltActivity() {
        // Registering in the constructor puts the listener in place before any lifecycle callback,
        // so the first context delivery triggers injection.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the factory from super, which serves as the fallback for
        // view models it does not handle.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when the application is not a GeneratedComponentManager, because
        // initViewModelExtras then never assigns it.
        if (savedComponentManager != null) {
            savedComponentManager.clear();
        }
    }

    /**
     * The holder is fetched only when the application is a GeneratedComponentManager; extras are
     * set only while the holder reports itself invalid, so an already-set holder keeps its extras.
     */
    private void initViewModelExtras() {
        if (getApplication() instanceof GeneratedComponentManager) {
            savedComponentManager = componentManager().getSavedStateHandleHolder();
            if (savedComponentManager.isInvalid()) {
                savedComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads that both saw null from each creating one.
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
     * Overridable hook that supplies the manager; componentManager() calls it at most once per
     * activity instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectOnce() {
        // The flag limits injection to one run per instance, even if this method is reached again
        // through the listener or a subclass.
        if (!injected) {
            injected = true;
            ((ViaRiderBaseActivityInjector) generatedComponent()).injectViaRiderBaseActivity((ViaRiderBaseActivity) UnsafeCasts.unsafeCast(this));
        }
    }

}
