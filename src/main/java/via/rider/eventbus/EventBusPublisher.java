/*
 * Implements EventPublisher by forwarding each call unchanged to the process-wide default
 * EventBus. Subscribers registered through one instance therefore receive posts made through any
 * other instance. A sticky post also keeps the latest event of its type for subscribers that
 * register later.
 */
package via.rider.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * A realization of {@link EventPublisher} that publishes events using EventBus.
 */
public class EventBusPublisher implements EventPublisher {
    @Override
    public void register(Object o) {
        EventBus.getDefault().register(o);
    }

    @Override
    public void unregister(Object o) {
        EventBus.getDefault().unregister(o);
    }

    @Override
    public void postSticky(Object o) {
        EventBus.getDefault().postSticky(o);
    }

    @Override
    public void post(Object o) {
        EventBus.getDefault().post(o);
    }
}
