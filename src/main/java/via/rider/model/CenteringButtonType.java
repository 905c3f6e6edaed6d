/*
 * Lists three centering button targets: location, car and route.
 */
package via.rider.model;

public enum CenteringButtonType {
    LOCATION, CAR, ROUTE
}
