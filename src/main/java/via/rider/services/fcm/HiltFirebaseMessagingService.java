package via.rider.services.fcm;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base for the messaging service that builds its component manager lazily and injects the concrete
 * service once, before the platform base class runs its own setup.
 */
public abstract class HiltFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
    private volatile ServiceComponentManager componentManager;
    private final Object lock = new Object();

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Gets the component manager that manages components/dependencies in the service,
     * creating it lazily on first access.
     */
    public final ServiceComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the second null check under the lock stops two threads from each creating
        // one.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Override this method if you need to customize how the {@link ServiceComponentManager} is created. */
    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    /**
     * Call this method from within your {@link #onCreate()} method to inject the service. This
     * should be called before calling {@code super.onCreate()}.
     */
    protected void inject() {
        // The flag makes a second call a no-op, so a subclass that also calls this from its own
        // onCreate does not inject twice.
        if (!injected) {
            injected = true;
            ((ServiceInjector) generatedComponent())
                    .inject((ViaFirebaseMessagingService) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so the injected fields are set before any platform
        // setup can use them.
        inject();
        super.onCreate();
    }
}
