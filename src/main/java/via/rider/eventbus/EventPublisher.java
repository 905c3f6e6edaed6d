package via.rider.eventbus;

/**
 * This simple interface defines the API for event publishing and subscription-related
 * actions.
 */
public interface EventPublisher {
    /**
     * Abstraction over publish/subscribe so callers do not depend on a concrete bus.
     */
    void register(Object o);

    void unregister(Object o);

    void postSticky(Object o);

    void post(Object o);
}
