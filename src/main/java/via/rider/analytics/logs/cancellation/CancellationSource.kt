/*
 * Base for cancellation sources; name is sent as the cancel_source parameter.
 */
package via.rider.analytics.logs.cancellation

sealed class CancellationSource(val name: String)
