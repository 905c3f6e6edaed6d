/*
 * Groups the days of the week for booking. If the recurring intermodal toggle is on and the reader
 * config loads with working days, those days set the groups. Otherwise the timeslot response's
 * operating days form one group.
 */
package via.rider.features.booking_flow.usecases

import via.rider.components.timepicker.timeslots.DayOfWeek
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase
import via.rider.frontend.response.PrescheduledTimeslotsResponse

class GetWorkDaysUseCase(
    private val getGrowthBookFeatureToggleUseCase: GetGrowthBookFeatureToggleUseCase,
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository
) {
    fun isFeatureEnabled(): Boolean = checkFeatureEnabled()

    /**
     * Any non-null config result wins over the response, even an empty list. An empty workingDays
     * list therefore returns an empty list.
     */
    suspend fun loadWorkDaysGroups(
        prescheduledTimeslotsResponse: PrescheduledTimeslotsResponse
    ): List<List<DayOfWeek.DayType>> {
        val recurringSettings = getWorkingDays()
        if (recurringSettings != null) return recurringSettings
        return toDayTypeGroups(prescheduledTimeslotsResponse)
    }

    private fun checkFeatureEnabled(): Boolean =
        getGrowthBookFeatureToggleUseCase.isRecurringIntermodalEnabled()

    /**
     * Five active days and two inactive ones give [[the five], [one], [one]]. Days without a
     * dayType are dropped, and groups left empty are removed.
     */
    private suspend fun getWorkingDays(): List<List<DayOfWeek.DayType>>? {
        if (!checkFeatureEnabled()) return null

        // A failed config load becomes null, so the response fallback is used.
        val config = flexityReaderConfigRepository.loadConfig().getOrNull()
        val workingDays = config?.flexityReaderSettings?.workingDays ?: return null
        // A null isActive counts as inactive.
        val activeDays = workingDays.filter { it.isActive == true }
        val inactiveDays = workingDays.filter { it.isActive != true }

        // Active days form one group, every other day forms a group of its own
        return (listOf(activeDays) + inactiveDays.map { listOf(it) })
            .map { it.mapNotNull { it.dayType } }
            .filter { it.isNotEmpty() }
    }

    private fun toDayTypeGroups(
        timeslotResponse: PrescheduledTimeslotsResponse
    ): List<List<DayOfWeek.DayType>> {
        // Null or empty operating days fall back to every DayType entry, still as a single group.
        val operatingDays = timeslotResponse.operatingDays.orEmpty()
        return listOf(
            operatingDays.ifEmpty { DayOfWeek.DayType.entries }
        )
    }
}
