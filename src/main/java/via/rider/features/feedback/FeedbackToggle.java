/*
 * Feedback feature toggle; isEnabled returns true with no runtime condition.
 */
package via.rider.features.feedback;

public final class FeedbackToggle {

    public static boolean isEnabled() {
        return true;
    }
}
