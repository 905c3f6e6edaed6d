package via.rider.services;

/**
 * The map screen's handle on the app's background services. The screen only holds a reference to
 * it; it calls no member of it.
 */
public class ServicesConnector {
}
