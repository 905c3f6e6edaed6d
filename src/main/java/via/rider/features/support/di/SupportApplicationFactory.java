package via.rider.features.support.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.support.LogArchiver;

/**
 * A factory for {@link LogArchiver}
 */
public abstract class SupportApplicationFactory implements Factory<LogArchiver> {
    /**
     * Create {@link LogArchiver}
     *
     * @param supportUseCaseModule  {@link SupportUseCaseModule}
     * @param application           {@link Application}
     * @return                      {@link LogArchiver}
     */
    public static LogArchiver provideSupportConfig(
            SupportUseCaseModule supportUseCaseModule,
            Application application
    ) {
        // The module's result goes through Preconditions.checkNotNullFromProvides before being handed out, so the graph
        // receives the instance the module built for this application and nothing else.
        return Preconditions.checkNotNullFromProvides(supportUseCaseModule.provideCompressLogsUseCase(application));
    }
}
