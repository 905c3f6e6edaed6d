/*
 * Stores the application as a process-wide context and starts each given module with it, in
 * argument order; getContext returns null until start runs.
 */
package via.rider.infra;

import android.app.Application;
import android.content.Context;

public class ViaInfra {

    private static Application sApplication;

    public static Context getContext() {
        return sApplication;
    }

    public static void start(Application app, ViaInfraModule... modules) {
        sApplication = app;
        for (ViaInfraModule module : modules) {
            module.start(app);
        }
    }
}
