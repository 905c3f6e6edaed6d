package via.rider.adapters;

/**
 * Intentionally empty marker class.
 */
public final class EmptyAdapterMarker {
}
