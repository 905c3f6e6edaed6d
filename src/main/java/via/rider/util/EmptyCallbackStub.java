package via.rider.util;

/**
 * No-op listener that keeps the default implementation of every method.
 */
public class EmptyCallbackStub implements CityConfigSynchronizer.CityConfigListener {
}
