/*
 * Declares ComponentPlaceholder, a final class with no declared members.
 */
package via.rider.components;

public final class ComponentPlaceholder {
}
