/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package via.rider.activities;

public final class PlaceholderActivityFive {
}
