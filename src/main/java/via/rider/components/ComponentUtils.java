/*
 * Declares an empty final class with no members, which cannot be subclassed.
 */
package via.rider.components;

public final class ComponentUtils {
}
