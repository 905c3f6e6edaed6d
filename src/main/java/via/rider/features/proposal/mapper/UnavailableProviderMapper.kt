/*
 * Turns an UnavailableProvider into a card item with no proposal id. The title is the body, or the
 * header when the body is null; subtitle and key take the action's text and type, and both are
 * null when there is no action.
 */
package via.rider.features.proposal.mapper

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.features.proposal.model.UnavailableProviderItem
import via.rider.frontend.entity.ride.UnavailableProvider

@StabilityInferred(parameters = 1)
class UnavailableProviderMapper {
    companion object {
        fun mapUnavailableProvider(unavailableProvider: UnavailableProvider): UnavailableProviderItem {
            return UnavailableProviderItem(
                proposalId = null,
                title = unavailableProvider.body ?: unavailableProvider.header,
                subtitle = unavailableProvider.action?.text,
                key = unavailableProvider.action?.type,
            )
        }
    }
}
