package via.rider.testhost;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageManager;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's (Robolectric's) package manager, answering for the app's own package as a device does
 * for an app installed without a store: installed, with no installer. Robolectric otherwise reports
 * the running app as not installed. Registered in src/test/resources/robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class InstalledAppPackageManager extends ShadowApplicationPackageManager {
    @Override
    @Implementation(minSdk = Build.VERSION_CODES.R)
    protected Object getInstallSourceInfo(String packageName) throws PackageManager.NameNotFoundException {
        try {
            return super.getInstallSourceInfo(packageName);
        } catch (PackageManager.NameNotFoundException notSet) {
            if (!packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) throw notSet;
            setInstallSourceInfo(packageName, null, null);
            return super.getInstallSourceInfo(packageName);
        }
    }
}
