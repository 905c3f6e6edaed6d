package via.rider.infra.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Optional;

public final class ObjectUtils {

    /**
     * Tests if two objects are similar, supports nulls.
     *
     * @param object1 first object to compare
     * @param object2 second object to compare
     * @param <T>     should override {@link Object#equals(Object)}
     * @return true if the two objects are equal.
     */
    public static <T> boolean equals(@Nullable final T object1, @Nullable final T object2) {
        // Identical references, including two nulls, are equal; a null first argument with a
        // non-null second is not.
        return object1 == object2 || object1 != null && object1.equals(object2);
    }

    /**
     * Tests if an object is any of the classes in the vararg array.
     *
     * @param object  the object to check
     * @param classes the classes to check against
     * @param <T>     the type of the object, usually {@link Object}
     * @return <b>true</b> if there is an object and the classes array is not null, and any of the classes is {@link Class#isAssignableFrom(Class) assignable} from the object's class
     * <b>false</b> otherwise
     */
    public static <T> boolean isInstanceOfAny(@Nullable final T object, @Nullable final Class<?>... classes) {

        if (object == null || classes == null || classes.length <= 0) {
            return false;
        }

        for (final Class<?> clazz : classes) {
            // Null entries in the array are skipped; a match means the object's class is the given
            // class or a subclass or implementer of it.
            if (clazz != null && clazz.isAssignableFrom(object.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieves a value that supposedly is in the end of a chain, if at some point a value is null the overall expression evaluates to an empty value.
     *
     * @param furtherDown function that returns a value that may cause {@link NullPointerException#NullPointerException() NPE}
     * @param <T>         is return type of the object in the end of chain
     * @return an {@link Optional} value that wraps the expected object
     */
    @NonNull
    public static <T> Optional<T> resolve(@NonNull final Supplier<T> furtherDown) {
        // Only a NullPointerException is caught; any other exception from the supplier propagates
        // to the caller.
        try {
            // A null result and a thrown NullPointerException both give an empty Optional, so
            // callers cannot tell them apart.
            return Optional.ofNullable(furtherDown.get());
        } catch (final NullPointerException e) {
            return Optional.empty();
        }
    }

    /**
     * Retrieves the value of an expression that may cause a null pointer exception or return a default if exception occurs.
     *
     * @param furtherDown function that returns a value that may cause {@link NullPointerException#NullPointerException() NPE} or a normal value
     * @param elseBranch  the alternative value if exception occurs or the value is null
     * @param <T>         is return type of the object in the end of chain
     * @return the resolved value, or the alternative value
     */
    @Nullable
    public static <T> T resolveOrElse(@NonNull final Supplier<T> furtherDown, @Nullable final T elseBranch) {
        // The fallback is returned both when the chain throws a NullPointerException and when it
        // yields null.
        return resolve(furtherDown).orElse(elseBranch);
    }

    /**
     * Retrieves the value of an expression that may cause a null pointer exception, returning null if the exception occurs
     *
     * @param furtherDown function that returns a value that may cause {@link NullPointerException#NullPointerException() NPE} or a normal value
     * @param <T>         is return type of the object in the end of chain
     * @return the resolved value, or null
     */
    @Nullable
    public static <T> T resolveOrNull(@NonNull final Supplier<T> furtherDown) {
        return resolveOrElse(furtherDown, null);
    }
}
