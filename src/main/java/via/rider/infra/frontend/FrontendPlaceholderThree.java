/*
 * Empty final class with no fields, methods or behavior.
 */
package via.rider.infra.frontend;

public final class FrontendPlaceholderThree {
}
