package via.rider.features.tutorial.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.tutorial.repository.TutorialRepository;

/**
 * Dagger factory for {@link TutorialRepository}
 */
public abstract class TutorialRepositoryFactory implements Factory<TutorialRepository> {
    /**
     * Provides a {@link TutorialRepository}
     *
     * @param module    {@link TutorialModule} to create the instance from
     * @param context   {@link Context} to use
     * @return          {@link TutorialRepository}
     */
    public static TutorialRepository provideTutorialRepository(
            TutorialModule module,
            Context context) {
        // The module method is createTutorialRepository rather than a provide name; the context is
        // its only input.
        return Preconditions.checkNotNullFromProvides(module.createTutorialRepository(context));
    }
}
