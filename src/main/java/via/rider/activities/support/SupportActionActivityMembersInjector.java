/*
 * Static setter, used by member injection, that writes the given SupportEmailSender into the
 * activity's supportService field and does nothing else.
 */
package via.rider.activities.support;

import dagger.MembersInjector;

import via.rider.features.support.SupportEmailSender;

public abstract class SupportActionActivityMembersInjector implements MembersInjector<SupportActionActivity> {
  public static void injectSupportService(SupportActionActivity instance,
      SupportEmailSender supportService) {
    instance.supportService = supportService;
  }

}
