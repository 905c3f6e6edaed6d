/*
 * Declares SupportUtils, a final class with no members.
 */
package via.rider.features.support;

public final class SupportUtils {
}
