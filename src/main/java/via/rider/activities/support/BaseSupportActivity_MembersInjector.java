/*
 * Static setters, one per dependency, that write injected values straight into BaseSupportActivity
 * fields; each only assigns its field, with no null checks and no ordering between them.
 */
package via.rider.activities.support;

import dagger.MembersInjector;

import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.support.SupportEmailProvider;
import via.rider.features.support.SupportEmailSender;

public abstract class BaseSupportActivity_MembersInjector implements MembersInjector<BaseSupportActivity> {
    public static void injectSupportManager(BaseSupportActivity instance, SupportEmailProvider supportEmailProvider){
        // The provider lands in the field named mSupportSettings, not in a field named after the
        // method.
        instance.mSupportSettings = supportEmailProvider;
    }
    public static void injectHeartbeat(BaseSupportActivity activity, HeartBeatManager manager){
        activity.heartBeatManager = manager;
    }

    public static void injectSupportPresenter(BaseSupportActivity activity, SupportEmailSender presenter){
        activity.supportEmailSender = presenter;
    }
}
