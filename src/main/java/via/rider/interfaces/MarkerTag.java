/*
 * Empty marker type; it declares no members and only groups types under one interface.
 */
package via.rider.interfaces;

public interface MarkerTag {
}
