/*
 * Describes a remote tickets screen to open, carrying the verification response and proposal
 * context.
 */
package via.rider.features.navigation

import via.rider.activities.tickets.RemoteTicketsStage
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.frontend.response.WebVerificationResponse

/**
 * requestId and proposalId default to the text "null", not to null, and scheduledForNow has no
 * default.
 */
data class RemoteTicketsNavItem(
  val response: WebVerificationResponse,
  val source: AccessFromScreenEnum = AccessFromScreenEnum.NotAvailable,
  val requestId: String? = "null",
  val proposalId: String? = "null",
  val proposalUUID: String? = null,
  val isActive: Boolean? = false,
  val stage: RemoteTicketsStage? = null,
  val showRemoteNavigationBar: Boolean = true,
  val scheduledForNow: Boolean
) : NavItem()
