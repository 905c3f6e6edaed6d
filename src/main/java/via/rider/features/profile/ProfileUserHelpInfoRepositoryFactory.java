package via.rider.features.profile;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.repository.UserHelpInfoRepository;

/**
 * Builds the help-info repository through a provider object rather than a module, using the
 * supplied Context.
 */
public final class ProfileUserHelpInfoRepositoryFactory implements e<UserHelpInfoRepository> {
  public static UserHelpInfoRepository provideUserHelpInfoRepository(
      UserHelpInfoRepositoryProvider provider, Context context) {
    return i.d(provider.createUserHelpInfoRepository(context));
  }
}
