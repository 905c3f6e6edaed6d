/*
 * Cancellation source whose cancel_source value is im_late_options_impression.
 */
package via.rider.analytics.logs.cancellation

object ImLateOptionsImpression : CancellationSource("im_late_options_impression")
