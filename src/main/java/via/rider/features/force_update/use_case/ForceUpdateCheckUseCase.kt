/*
 * Runs one force-update check: it computes the current update state, maps it to a dialog model and
 * publishes that model to the dialog data source for its observers.
 */
package via.rider.features.force_update.use_case

import via.rider.features.force_update.mapper.ForceUpdateStateMapper
import via.rider.features.force_update.use_case.data_source.ForceUpdateDialogDataSource

class ForceUpdateCheckUseCase(
    private val getForceUpdateStateUseCase: GetForceUpdateStateUseCase,
    private val forceUpdateDialogDataSource: ForceUpdateDialogDataSource,
    private val forceUpdateStateMapper: ForceUpdateStateMapper
) {
    /**
     * Publishes on every call, even when the computed state is ForceUpdateNone.
     */
    suspend fun execute() {
        val forceUpdateState = getForceUpdateStateUseCase.execute()
        forceUpdateDialogDataSource.publishDialogModel(
            forceUpdateStateMapper.mapToDialogModel(forceUpdateState)
        )
    }
}
