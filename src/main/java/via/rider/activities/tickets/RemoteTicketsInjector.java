package via.rider.activities.tickets;

/**
 * Injector for tickets class, for hilt automatic injection
 */
public interface RemoteTicketsInjector {
    /**
     * Injects the members of the given {@link RemoteTicketsActivity}
     *
     * @param remoteTicketsActivity to inject
     */
    void injectRemoteTickets(RemoteTicketsActivity remoteTicketsActivity);
}
