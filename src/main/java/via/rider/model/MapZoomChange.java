/*
 * Lists the direction of a map zoom change, or NONE for no change.
 */
package via.rider.model;

public enum MapZoomChange {
    ZOOM_IN,
    ZOOM_OUT,
    NONE
}
