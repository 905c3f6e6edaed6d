/*
 * Throwable type with no fields, message or cause of its own.
 */
package via.rider.features.payments.errors

class NoConnectivityError : Throwable() {
}
