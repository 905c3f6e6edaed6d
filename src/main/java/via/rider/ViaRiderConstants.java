/*
 * Empty final class that declares no fields, constructors or methods.
 */
package via.rider;

public final class ViaRiderConstants {
}
