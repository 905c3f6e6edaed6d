package via.rider.model.payments;

/**
 * Thrown when a technical issue occurs during payment processing.
 */
public class TechnicalIssueException extends Exception {
}
