/*
 * One shared EMPTY instance is returned by empty(), of(null) and ofNullable(null). A value is
 * wrapped only when it is non-null, so isPresent, get and orElse all reduce to a null test on
 * mValue. Equality and hashCode follow the held value, so two empties are equal and hash to 0.
 */
package via.rider.infra.utils;

import java.util.NoSuchElementException;

/**
 * A container which may or may not hold a value; of() accepts null and gives an empty container.
 */
public final class Optional<T> {

    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T mValue;

    private Optional(T value) {
        mValue = value;
    }

    /**
     * The cast cannot fail at runtime: EMPTY holds null, and generics are erased.
     */
    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value) {
        return value == null ? empty() : new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return of(value);
    }

    public boolean isPresent() {
        return mValue != null;
    }

    public T get() {
        if (mValue == null) {
            throw new NoSuchElementException("No value present");
        }
        return mValue;
    }

    public T orElse(T other) {
        return mValue != null ? mValue : other;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Optional && ObjectUtils.equals(mValue, ((Optional<?>) obj).mValue);
    }

    @Override
    public int hashCode() {
        return mValue == null ? 0 : mValue.hashCode();
    }
}
