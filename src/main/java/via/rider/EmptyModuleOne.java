/*
 * A final, memberless class; it holds no state and defines no behavior.
 */
package via.rider;

public final class EmptyModuleOne {}
