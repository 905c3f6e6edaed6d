/*
 * Declares a final class with no fields, constants or methods.
 */
package via.rider.activities.nextrides;

public final class NextRidesConstants {
}
