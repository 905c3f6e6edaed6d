/*
 * Turns a leg and its live vehicle payload into an ETA marker. It first rejects incomplete input,
 * then derives the live or stale state from the real-time flag. It then builds two short
 * relative-time strings and takes the line color from the leg, while the van position and the
 * polyline to pickup pass through unchanged.
 */
package via.rider.features.trip_details.mapper

import android.content.Context
import via.rider.frontend.entity.directions.LiveVehicleData
import via.rider.frontend.entity.directions.MultiLeg
import via.rider.model.multileg.EtaMarkerData
import via.rider.model.multileg.VehicleLiveDataState
import via.rider.util.LineColorUtils
import via.rider.util.RelativeDateTimeUtils

/**
 * Maps raw [LiveVehicleData] and its associated leg into a ready-to-render [EtaMarkerData].
 *
 * Population rules:
 * - [VehicleLiveDataState.Live]  → [LiveVehicleData.isRealTime] == true
 * - [VehicleLiveDataState.Stale] → anything else
 *
 * Returns null if no leg is provided or essential fields are missing.
 */
object VehicleLiveDataMapper {

    fun mapLiveVehicle(context: Context, legData: MultiLeg?, liveVehicleData: LiveVehicleData?): EtaMarkerData? {
        if (legData == null) return null
        // These guards let the smart cast treat the van location, the pickup ETA and the van
        // position as non-null below.
        if (liveVehicleData?.vanCurrentLocation == null) return null
        if (liveVehicleData.pickupEtaTimestamp == null) return null
        if (liveVehicleData.vanCurrentLocation.vanLocation == null) return null

        // isRealTime is nullable, so a null flag counts as Stale just as false does.
        val vehicleLiveDataState = if (liveVehicleData.isRealTime == true) {
            VehicleLiveDataState.Live
        } else {
            VehicleLiveDataState.Stale
        }

        // Timestamps are treated as seconds and scaled by 1000 to milliseconds before formatting.
        val formattedEta = RelativeDateTimeUtils.formatRelativeTime(
            context,
            liveVehicleData.pickupEtaTimestamp * 1000L,
            timeFormat = RelativeDateTimeUtils.TimeFormat.Short,
            minutesFormat = RelativeDateTimeUtils.MinutesFormat.Min
        )

        // A missing last-update time gives an empty string rather than null, so EtaMarkerData
        // always gets text.
        val formattedVehicleLastUpdateTimestamp =
            liveVehicleData.vanCurrentLocation.lastUpdateTimestamp?.let {
                RelativeDateTimeUtils.formatRelativeTime(
                    context,
                    it * 1000L,
                    timeFormat = RelativeDateTimeUtils.TimeFormat.Short,
                    minutesFormat = RelativeDateTimeUtils.MinutesFormat.Min
                )
            } ?: ""

        return EtaMarkerData(
            vehicleLiveDataState,
            formattedEta,
            formattedVehicleLastUpdateTimestamp,
            liveVehicleData.vanCurrentLocation.vanLocation,
            LineColorUtils.parseLineColor(context, legData.lineColor),
            liveVehicleData.polylineToPickup
        )
    }
}
