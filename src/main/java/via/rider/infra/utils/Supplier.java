package via.rider.infra.utils;

/**
 * Supplies a value; used by ObjectUtils to evaluate a chain that may throw NullPointerException.
 */
public interface Supplier<T> {
    T get();
}
