package via.rider.testhost;

import java.io.IOException;
import java.net.BindException;
import java.security.Security;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import standin.server.Server;

/**
 * Gives the host (Robolectric) what a device has and it lacks, before the first test: the Android
 * Keystore, as {@link AndroidKeyStoreStandIn}, and the app's server, as the stand-in of stubs/server
 * at the app's default_server_base_url. Surefire's JUnit listener (build/app/pom.xml).
 */
public class HostSetup extends RunListener {
    private Server server;

    @Override
    public void testRunStarted(Description description) {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
        try {
            server = Server.start(Server.DEFAULT_PORT);
        } catch (BindException e) {
            // One started by hand (README) answers instead.
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test class that listens on the server's port itself has it while its tests run. */
    @Override
    public void testStarted(Description description) {
        if (server != null && description.getTestClass() != null
                && description.getTestClass().isAnnotationPresent(ListensOnServerPort.class)) {
            server.pause();
        }
    }

    @Override
    public void testFinished(Description description) throws IOException {
        if (server != null) {
            server.resume();
        }
    }
}
