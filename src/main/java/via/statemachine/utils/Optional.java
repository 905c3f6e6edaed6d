package via.statemachine.utils;

import java.util.NoSuchElementException;

/**
 * A container which may or may not hold a non-null value. Unlike java.util.Optional, of() accepts
 * null and gives an empty container, so callers check isPresent() before get().
 */
public final class Optional<T> {

    private final T mValue;

    private Optional(T value) {
        mValue = value;
    }

    /**
     * @param value the value to hold, may be null
     * @return an Optional holding the value, or an empty one if the value is null
     */
    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return mValue != null;
    }

    /**
     * @return the held value
     * @throws NoSuchElementException if no value is present
     */
    public T get() {
        if (mValue == null) {
            throw new NoSuchElementException("No value present");
        }
        return mValue;
    }
}
