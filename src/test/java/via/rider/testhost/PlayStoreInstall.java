package via.rider.testhost;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageManager;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device where the app was installed from the Play Store (the install source that the app's
 * analytics start asks for, `IsAuthorizedInstallerUseCase`). For a test's
 * `@Config(shadows = PlayStoreInstall.class)`: the app's Application starts under it.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class PlayStoreInstall extends InstalledAppPackageManager {
    @Override
    @Implementation(minSdk = Build.VERSION_CODES.R)
    protected Object getInstallSourceInfo(String packageName) throws PackageManager.NameNotFoundException {
        if (packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            setInstallSourceInfo(packageName, "com.android.vending", "com.android.vending");
        }
        return super.getInstallSourceInfo(packageName);
    }
}
