/*
 * Declares a two-state enum, Opened or Closed, for keyboard visibility.
 */
package via.rider.features.payments.sepa.ui

public enum class Keyboard {
  Opened,
  Closed,
}
