package via.rider.testhost;

import java.security.Security;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives the host (Robolectric) what a device has and it lacks, before the first test: the Android
 * Keystore, as {@link AndroidKeyStoreStandIn}. Surefire's JUnit listener (build/app/pom.xml).
 */
public class HostSetup extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }
}
