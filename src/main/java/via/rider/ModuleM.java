/*
 * Empty final class: no fields or methods, and it cannot be subclassed.
 */
package via.rider;

public final class ModuleM {}
