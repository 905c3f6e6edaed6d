/*
 * Base for the modules that ViaInfra.start initializes with the application.
 */
package via.rider.infra;

import android.content.Context;

public abstract class ViaInfraModule {
    protected abstract void start(Context context);
}
