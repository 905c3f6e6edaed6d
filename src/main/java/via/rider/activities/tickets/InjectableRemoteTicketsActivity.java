/*
 * Registers, from the constructor, a context-available listener that calls injectOnce. injectOnce
 * takes the generated component as a RemoteTicketsInjector and injects this instance as a
 * RemoteTicketsActivity. The constructor is package-private, so only classes in this package can
 * extend it.
 */
package via.rider.activities.tickets;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.BaseCreditCardActivity;

/**
 * Base class that performs the hilt injection for the tickets class
 */
public abstract class InjectableRemoteTicketsActivity extends BaseCreditCardActivity {

    private boolean injected = false;

    InjectableRemoteTicketsActivity() {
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

    // Hilt member injection, performed only once
    @Override
    protected void injectOnce() {
        // The private flag makes the component's inject call run at most once per instance, even
        // if the context-available callback fires again.
        if (!injected) {
            injected = true;
            ((RemoteTicketsInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRemoteTickets((RemoteTicketsActivity) UnsafeCasts.<RemoteTicketsActivity>unsafeCast(this));
        }
    }

}
