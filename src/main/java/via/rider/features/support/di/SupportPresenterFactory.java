package via.rider.features.support.di;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.ViaRiderApplication;
import via.rider.features.support.LogArchiver;
import via.rider.features.support.SupportEmailProvider;
import via.rider.features.support.SupportEmailSender;

/**
 * A factory implementation for {@link SupportEmailSender}
 */
public abstract class SupportPresenterFactory implements Factory<SupportEmailSender> {
    /**
     * Create a {@link SupportEmailSender}
     *
     * @param module                {@link SupportUseCaseModule}
     * @param currentActivity       {@link Activity}
     * @param application           {@link ViaRiderApplication}
     * @param supportEmailProvider  {@link SupportEmailProvider}
     * @param logArchiver           {@link LogArchiver}
     * @return                      {@link SupportEmailSender}
     */
    public static SupportEmailSender provideSupportPresenter(
            SupportUseCaseModule module,
            Activity currentActivity,
            ViaRiderApplication application,
            SupportEmailProvider supportEmailProvider,
            LogArchiver logArchiver) {
        // Arguments are forwarded to the module in the same order they are received: activity,
        // application, email provider, then log archiver. Keep that order if the module signature
        // changes.
        return Preconditions.checkNotNullFromProvides(module.provideSupportEmailLauncher(
                currentActivity,
                application,
                supportEmailProvider,
                logArchiver));
    }
}
