/*
 * Static setters used by member injection for SupportCenterActivity. Each one writes a single
 * dependency straight into a field of the given instance: one the support URL use case, the other
 * the email sender.
 */
package via.rider.activities.support;

import dagger.MembersInjector;

import via.rider.activities.support.use_case.GetClientSupportUrlUseCase;
import via.rider.features.support.SupportEmailSender;

public abstract class SupportCenterActivityMembersInjector implements MembersInjector<SupportCenterActivity> {
    public static void injectGetClientSupportUrlUseCase(
            SupportCenterActivity instance,
            GetClientSupportUrlUseCase getClientSupportUrlUseCase) {
        instance.clientSupportUrlUseCase = getClientSupportUrlUseCase;
    }

    public static void injectSupportService(
            SupportCenterActivity instance,
            SupportEmailSender supportService) {
        // The argument named supportService is stored in the field supportFeature, not in a field
        // of the same name.
        instance.supportFeature = supportService;
    }

}
