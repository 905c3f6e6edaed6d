/*
 * The two driver state values, matched by Jackson against the exact lowercase constant names.
 */
package via.rider.frontend.entity.ride;

public enum DriverStateType {
    reassigning,
    assigned;
}
