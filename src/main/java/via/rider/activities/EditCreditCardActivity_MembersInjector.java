package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.heartbeat.HeartBeatManager;

/**
 * Assigns the given dependency directly to the field of the billing page.
 */
public abstract class EditCreditCardActivity_MembersInjector implements MembersInjector<EditCreditCardActivity> {

    public static void injectHeartbeatTracker(EditCreditCardActivity instance, HeartBeatManager heartbeatTracker) {
        instance.heartbeatTracker = heartbeatTracker;
    }
}
