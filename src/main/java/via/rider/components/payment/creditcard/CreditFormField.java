/*
 * Lets a card form field report emptiness, its value and validity.
 */
package via.rider.components.payment.creditcard;

public interface CreditFormField {
  boolean isEmpty();
  String getValue();
  boolean isValid();
}
