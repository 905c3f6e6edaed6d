/*
 * Returns the reader configuration to splash as fast as the cache allows. On a cache hit, the
 * cached config is returned at once. A background coroutine then forces a download and runs the
 * force-update check. On a miss, the caller waits for the forced download, and its Result, success
 * or failure, is returned unchanged.
 */
package via.rider.features.splash.usecase.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import via.rider.features.flexity_reader.FlexityReaderConfig
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.force_update.use_case.ForceUpdateCheckUseCase
import via.rider.infra.logging.ViaLogger

class GetFlexityReaderConfigForSplashUseCase(
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository,
    private val forceUpdateCheckUseCase: ForceUpdateCheckUseCase
) {

    private val logger = ViaLogger.getLogger(GetFlexityReaderConfigForSplashUseCase::class.java)
    /**
     * The scope is independent of the caller, so the background refresh keeps running after
     * execute returns.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    suspend fun execute(): Result<FlexityReaderConfig> {
        // Step 1: Try cache
        val cachedConfig = flexityReaderConfigRepository.loadCachedConfig()
        if (cachedConfig != null) {
            // Fire-and-forget
            scope.launch {
                flexityReaderConfigRepository.loadConfig(forceDownload = true)
                // This runs in the same coroutine as the download, so it starts only after
                // loadConfig returns.
                forceUpdateCheckUseCase.execute()
            }

            return Result.success(cachedConfig)
        }

        // Step 2: Fallback to server if cache is empty
        logger.warning("No cached configuration data found, fetching from remote repo")
        // There is no try block here, so failures reach the caller only in the form the repository
        // reports them.
        return flexityReaderConfigRepository.loadConfig(forceDownload = true)
    }
}
