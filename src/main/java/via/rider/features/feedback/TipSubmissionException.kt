/*
 * Signals a failed tip submission; the message is kept and also passed to Exception.
 */
package via.rider.features.feedback

class TipSubmissionException(val exceptionMessage: String) : Exception(exceptionMessage)
