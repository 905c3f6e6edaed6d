/*
 * Builds SubServiceModel values by combining the account's active sub services with details from
 * the flexity reader config, and tracks which sub service is selected. The selected id is stored
 * in the local cache and mirrored in a StateFlow. selectSubService and resetSelection update both,
 * so collectors of getSelectedSubServiceFlow receive the new model. Config details are matched to
 * a sub service by comparing the config entity id with the account sub service type.
 */
package via.rider.features.subservices.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.subservices.mapper.SubServiceMapper
import via.rider.features.subservices.models.SubServiceModel
import via.rider.frontend.entity.rider.services.FlexitySubServiceEntity
import via.rider.infra.logging.ViaLogger

class SubServiceRepository(
    private val subServiceLocalCache: SubServiceLocalCache,
    private val accountManager: AccountDataSource,
    private val flexityConfigRepository: FlexityReaderConfigRepository,
    private val subServiceModelMapper: SubServiceMapper,
) {
    companion object {
        private val LOGGER = ViaLogger.getLogger(SubServiceRepository::class.java)
    }

    /**
     * Seeded from the cache at construction, so an id saved earlier is emitted at once.
     */
    private val selectedSubServiceIdState = MutableStateFlow(getSavedSubServiceId())
    val selectedSubServiceIdFlow: StateFlow<String?> = selectedSubServiceIdState

    /**
     * Null when loading the config fails or no detailed list is present; callers then map with
     * null data.
     */
    private suspend fun getFlexitySubServicesData(): List<FlexitySubServiceEntity>? =
        flexityConfigRepository.loadConfig().getOrNull()
            ?.flexityReaderSettings?.detailedSubServices

    fun resetSelection() {
        subServiceLocalCache.drop()
        // tryEmit on a MutableStateFlow never suspends, so this update always takes effect.
        selectedSubServiceIdState.tryEmit(null)
    }

    fun getAvailableSubServicesFlow(): Flow<List<SubServiceModel>?> {
        // Emits only when the active list changes, so other account updates do not reload the
        // config; a null account yields a null list.
        return accountManager.data
            .distinctUntilChanged { old, new ->
                old?.activeSubServices == new?.activeSubServices
            }
            .map { accountModel -> accountModel?.activeSubServices }
            .map { activeSubServices ->
                LOGGER.debug("eligibleSubServicesFlow: accountModels=$activeSubServices")

                // Enrich the account's sub services with the data from the flexity config
                val allSubServicesData = getFlexitySubServicesData()
                LOGGER.debug("eligibleSubServicesFlow: allSubServicesData=$allSubServicesData")
                activeSubServices?.map {
                    val subServiceModelData = allSubServicesData
                        ?.firstOrNull { flexityEntity -> flexityEntity.id == it.type }

                    // A missing config entry is only logged: the sub service is still mapped, with
                    // null data, rather than dropped.
                    if (subServiceModelData == null) {
                        LOGGER.warning("eligibleSubServicesFlow: could not find flexity entity for subServiceAccountEntity=${it.type}")
                    }
                    subServiceModelMapper.mapToModel(it, subServiceModelData)
                }
            }

    }

    fun getActiveSubServiceTypes(): List<String> =
        accountManager.data.value
            ?.activeSubServices
            ?.mapNotNull { it.type } ?: emptyList()

    /**
     * The account is read as a snapshot only when the id changes, so an account update alone does
     * not re-emit; an id with no account entry gives null.
     */
    fun getSelectedSubServiceFlow(): Flow<SubServiceModel?> =
        selectedSubServiceIdFlow.map { subServiceId ->
            val accountModel = accountManager.data.value
                ?.activeSubServices
                ?.firstOrNull { it.type == subServiceId }
            val subServiceData = getFlexitySubServicesData()?.firstOrNull { it.id == subServiceId }
            accountModel?.let { subServiceModelMapper.mapToModel(it, subServiceData) }
        }

    fun getSavedSubServiceId(): String? = subServiceLocalCache.getSelectedSubServiceId()

    /**
     * Persists the id before updating the state; setting the same id again emits nothing, because
     * StateFlow skips equal values.
     */
    fun selectSubService(subServiceId: String) {
        subServiceLocalCache.setSelectedSubServiceId(subServiceId)
        selectedSubServiceIdState.value = subServiceId
    }
}
