/*
 * Registers a listener through EventBusPublisher and checks what it receives. The listener has one
 * sticky @Subscribe method for String events. The default EventBus is shared by the whole process,
 * so tearDown unregisters the listener and clears sticky events after each test.
 */
package via.rider.eventbus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The publisher hands registration and events to the process-wide EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusPublisherTest {

    public static class Listener {
        final List<String> received = new ArrayList<>();

        @Subscribe(sticky = true)
        public void onEvent(String event) {
            received.add(event);
        }
    }

    private final EventPublisher publisher = new EventBusPublisher();
    private final Listener listener = new Listener();

    @After
    public void tearDown() {
        publisher.unregister(listener);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void registeredListenerGetsPostsUntilUnregistered() {
        publisher.register(listener);
        publisher.post("first");
        publisher.unregister(listener);
        publisher.post("second");

        // Delivery on the posting thread, the default mode of @Subscribe, lets the list be checked
        // right after posting with no waiting.
        assertEquals(List.of("first"), listener.received);
    }

    @Test
    public void stickyEventReachesALaterListener() {
        publisher.postSticky("camera");
        publisher.register(listener);

        assertEquals(List.of("camera"), listener.received);
    }
}
