/*
 * Assigns the support email provider and sender to an EditAccountInfoActivity's fields, one static
 * setter per dependency.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.support.SupportEmailProvider;
import via.rider.features.support.SupportEmailSender;

public abstract class EditAccountInfoActivity_MembersInjector implements MembersInjector<EditAccountInfoActivity> {

    /**
     * The provider goes into the field named supportLauncher, whose name differs from the
     * setter's.
     */
    public static void injectSupportHandler(EditAccountInfoActivity target, SupportEmailProvider supportLoader) {
        target.supportLauncher = supportLoader;
    }

    public static void injectSupportInfo(EditAccountInfoActivity target, SupportEmailSender manager) {
        target.supportManager = manager;
    }
}
