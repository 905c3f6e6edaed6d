/*
 * Declares an empty final class that holds no fields or methods.
 */
package via.rider.activities;

public final class ActivityConstants {}
