package via.statemachine.utils;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Util class which implements useful methods for handling with objects.
 */
public final class ObjectUtils {

    /**
     * Compares if the object has the exact same class as one of the provided classes. Inheritance is not taken into account,
     * you have to provide every single class explicitly. The object instance may be null.
     *
     * @param object  instance of object which should be compared
     * @param classes classes to compare with
     * @param <T>     generic type
     * @return returns true if the provided object has the exact same class as one of the provided classes
     */
    public static <T> boolean isExactInstanceOfAny(T object, Class<?>... classes) {
        // A null object, a null classes array or an empty one all give false without looping.
        if (object != null && classes != null && classes.length > 0) {
            for (Class clazz : classes) {
                // Null entries are skipped. Class equality ignores inheritance, so an ArrayList
                // never matches List.class.
                if (clazz != null && clazz.equals(object.getClass())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares if this object is an instance of any of the provided classes. This is the dynamic equals to instanceof.
     * Inheritance is taken into account. The object instance may be null.
     *
     * @param object  instance of object which should be compared
     * @param classes classes to compare with
     * @param <T>     generic type
     * @return returns true if the provided object is an instance of any of the provided classes
     */
    public static <T> boolean isInstanceOfAny(T object, Class<?>... classes) {
        if (object != null && classes != null && classes.length > 0) {
            for (Class clazz : classes) {
                // isAssignableFrom accepts the class itself, subclasses and implemented
                // interfaces, so an ArrayList matches List.class.
                if (clazz != null && clazz.isAssignableFrom(object.getClass())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Safely resolves the value provided by supplier, by catching up the occurring NPE.
     * The null values are resolved as empty optionals.
     *
     * @param supplier supplier from where the value is received
     * @param <T>      generic type
     * @return returns wrapped nullable result as optional
     */
    public static <T> Optional<T> resolve(Supplier<T> supplier) {
        // Any NullPointerException thrown inside the supplier is swallowed, even one unrelated to
        // a null chain. Other exceptions still propagate.
        try {
            return Optional.ofNullable(supplier.get());
        } catch (NullPointerException exception) {
            return Optional.empty();
        }
    }

    /**
     * Safely resolves the result for the provided supplier. If a NullPointerException occurs or the result is null,
     * the default provided value will be returned instead.
     *
     * @param supplier       supplier from where received result should be returned
     * @param defaultObject  object which should be returned by NPE
     * @param <T>            generic type
     * @return returns safely resolved object
     */
    public static <T> T resolveOrElse(Supplier<T> supplier, T defaultObject) {
        // The default is returned both when the supplier yields null and when it throws a
        // NullPointerException.
        return resolve(supplier).orElse(defaultObject);
    }

    /**
     * Safely resolves the result for the provided supplier. If a NullPointerException occurs, NULL is returned as safe
     * fallback.
     *
     * @param supplier       supplier from where received result should be returned
     * @param <T>            generic type
     * @return returns safely resolved object
     */
    public static <T> T resolveOrNull(Supplier<T> supplier) {
        // A null result and a caught NullPointerException both come back as null, so callers
        // cannot tell them apart.
        return resolve(supplier).orElse(null);
    }

    /**
     * Compares if two objects are of exactly the same type. Both objects must be non-null.
     *
     * @param objectOne     first object to compare
     * @param objectTwo     second object to compare
     * @return returns TRUE if both objects are exactly of same class
     */
    public static boolean safeClassEquals(Object objectOne, Object objectTwo) {
        // Two nulls give false here, unlike Objects.equals, which treats them as equal.
        return objectOne != null && objectTwo != null && objectOne.getClass().equals(objectTwo.getClass());
    }

    /**
     * Compares two objects and returns if the content of both objects is equal.
     *
     * An object must be of the same class to equal the other one, otherwise FALSE will
     * be returned.
     *
     * @param objectOne     first object to compare
     * @param objectTwo     second object to compare
     * @return returns TRUE if both objects are exactly of same class and their content equals
     */
    public static boolean safeEquals(Object objectOne, Object objectTwo) {
        // The class check runs first, so a subclass instance is unequal even if its equals would
        // accept it. Null on either side gives false.
        return safeClassEquals(objectOne, objectTwo) && objectOne.equals(objectTwo);
    }
}
