package via.rider.model;

/**
 * Declares an empty final class that holds no state or behaviour.
 */
public final class ModelPlaceholder {
}
