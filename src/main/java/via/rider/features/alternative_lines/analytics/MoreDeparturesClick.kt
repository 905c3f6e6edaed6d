/*
 * Extends the scroll-down departures event with a JSON list of the offered departures and its own
 * event name. It carries every base parameter plus departures_json.
 */
package via.rider.features.alternative_lines.analytics

import org.json.JSONArray
import via.rider.activities.multileg.AnalyticsDataForMultileg
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.RideScheduleRepository
import via.rider.util.DateUtils2

class MoreDeparturesClick(
    analyticsDataForMultileg: AnalyticsDataForMultileg,
    legType: String?,
    localFeatureToggleRepository: LocalFeatureToggleRepository,
    rideScheduleRepository: RideScheduleRepository,
    alternativeLines: List<AlternativeLine>
) : MoreDeparturesScrollDownClick(
    analyticsDataForMultileg,
    legType,
    localFeatureToggleRepository,
    rideScheduleRepository
) {

    init {
        // Each line becomes one object numbered from 1, so the third entry gets option_number "3".
        // The line number, head sign and formatted pickup time come from optional fields and may
        // be null.
        val departures = JSONArray(alternativeLines.mapIndexed { index, alternativeLine ->
            mapOf("option_number" to (index + 1).toString(),
                "line_number" to alternativeLine.lineInfo?.shortName,
                "station_name" to alternativeLine.lineInfo?.headSign,
                "pickup_time" to alternativeLine.trip?.plannedDepartureTs?.let { DateUtils2.formatTime(it.toLong()) })
        })

        parameters["departures_json"] = departures.toString()
    }

    override fun getName() = "more_departures_click"
}
