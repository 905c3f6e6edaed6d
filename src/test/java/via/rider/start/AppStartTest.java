/*
 * Checks that the launch intent the package manager builds for this package resolves to an
 * activity class that Robolectric can create, start and resume until the activity has a window.
 */
package via.rider.start;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherActivityStarts() throws Exception {
        // getLaunchIntentForPackage returns null when no activity declares the main launcher
        // filter, which the next assertion reports.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Class.forName loads the name given in the manifest; asSubclass throws ClassCastException
        // if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible in turn, so a crash in any
        // of these steps fails the test.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertNotNull(activity.getWindow().getDecorView());
    }
}
