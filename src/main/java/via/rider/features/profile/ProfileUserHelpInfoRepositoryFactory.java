/*
 * Gets a UserHelpInfoRepository by asking the given UserHelpInfoRepositoryProvider to create one
 * for the supplied Context, and fails fast if it returns null.
 */
package via.rider.features.profile;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.UserHelpInfoRepository;

public abstract class ProfileUserHelpInfoRepositoryFactory implements Factory<UserHelpInfoRepository> {
  public static UserHelpInfoRepository provideUserHelpInfoRepository(
      UserHelpInfoRepositoryProvider provider, Context context) {
    return Preconditions.checkNotNullFromProvides(provider.createUserHelpInfoRepository(context));
  }
}
