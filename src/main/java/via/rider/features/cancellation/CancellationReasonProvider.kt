package via.rider.features.cancellation

import android.content.Context

import via.rider.features.cancellation.CancellationReason.DisplayState.AlwaysDisplay
import via.rider.features.cancellation.CancellationReason.DisplayState.OnlyBeforeRideIsLive
import via.rider.features.cancellation.CancellationReason.DisplayState.OnlyOnceRideIsLive
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.util.TextFormatUtils

class CancellationReasonProvider(private val localRiderConfigurationRepository: LocalRiderConfigurationRepository) {
    fun getCancellationReasons(
        context: Context,
        subServiceKey: String,
        type: CancelReasonType
    ): List<CancellationReasonModel> {
        val configs = localRiderConfigurationRepository.getFlexityConfigurationsPerSubService()

        // Future rides show reasons only valid before the ride is live; live rides show those
        // valid once live. AlwaysDisplay reasons appear for both.
        val displayState = when (type) {
            CancelReasonType.FutureRide -> OnlyBeforeRideIsLive
            CancelReasonType.LiveRide -> OnlyOnceRideIsLive
        }

        // Try to get subservice config first, then fallback to default
        val activeConfig = configs?.get(subServiceKey) ?: configs?.get("default")

        // Only show cancellation reasons if flexity configuration is not null
        // and either:
        // 1. There's neither a configuration for this subservice nor a default one (activeConfig == null), or
        // 2. The configuration explicitly allows cancellation reasons (activeConfig?.enableRideCancellationReasons == true)
        return if (configs != null && (activeConfig == null || activeConfig.enableRideCancellationReasons == true)) {
            // A null active config yields an empty list even when the outer condition passes, so
            // no configs and no matching config both return nothing.
            activeConfig?.availableRideCancellationReasons
                ?.filter { it.displayState == displayState.serverName || it.displayState == AlwaysDisplay.serverName }
                ?.filter { it.isActive }
                ?.map {
                    CancellationReasonModel(
                        id = it.key,
                        title = localizedTitleOrDefault(it.key, it.name, context),
                    )
                } ?: emptyList()
        } else {
            emptyList()
        }
    }

    /**
     * A string resource named after the reason key overrides the server name, for example key
     * "no_driver" looks up resource "no_driver".
     */
    private fun localizedTitleOrDefault(
        key: String,
        fallbackTitle: String,
        context: Context,
    ): String {
        val localizedTitle = TextFormatUtils.getStringResourceByName(context, key)
        return localizedTitle ?: fallbackTitle
    }

    companion object
}
