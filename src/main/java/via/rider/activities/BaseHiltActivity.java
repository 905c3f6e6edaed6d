package via.rider.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.a;
import dagger.hilt.android.internal.managers.g;
import dagger.hilt.internal.b;
import dagger.hilt.internal.c;
import dagger.hilt.internal.e;

/**
 * Base activity that owns the component manager and runs base-activity injection once a context is
 * available.
 */
abstract class BaseHiltActivity extends AppCompatActivity implements c {

    private final Object componentLock = new Object();
    /**
     * Volatile so the double-checked lazy creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile a componentManager;
    /**
     * Stays null unless the application implements b, so onDestroy checks it first.
     */
    private g savedComponentManager;
    /**
     * Prevents a second injection if the context callback fires again.
     */
    private boolean injected = false;

    BaseHiltActivity() {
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
    public final Object Y() {
        // Delegates to the lazily created manager, so the component is not built until first asked
        // for.
        return getComponentManager().Y();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models obtained from this activity go through the
        // wrapper.
        return dagger.hilt.android.internal.lifecycle.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so creation extras are read once the activity is set up.
        initViewModelExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the application does not implement b, in which case nothing needs releasing.
        if (savedComponentManager != null) {
            savedComponentManager.a();
        }
    }

    private void initViewModelExtras() {
        if (getApplication() instanceof b) {
            savedComponentManager = getComponentManager().b();
            // Extras are set only when the manager reports it needs them.
            if (savedComponentManager.b()) {
                savedComponentManager.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final a getComponentManager() {
        // First check without the lock; the second check inside keeps two threads from creating
        // two managers.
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
     * Subclasses may override to supply a different manager; it is called at most once per
     * activity.
     */
    protected a createComponentManager() {
        return new a(this);
    }

    /**
     * Subclasses override this to inject their own type instead.
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((ViaRiderBaseActivityInjector) Y()).injectViaRiderBaseActivity((ViaRiderBaseActivity) e.a(this));
        }
    }

}
