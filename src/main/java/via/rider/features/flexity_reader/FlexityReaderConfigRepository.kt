/*
 * Serves the Flexity reader configuration from an in-memory copy, then from a JSON copy in
 * SharedPreferences, and otherwise from the server. loadConfig is the entry point. Under a mutex
 * it picks a source, and after a server fetch it writes both caches and reschedules the periodic
 * refresh worker. That worker in turn calls loadConfig with forceDownload set. Failures come back
 * as a Result instead of being thrown.
 */
package via.rider.features.flexity_reader

import android.content.SharedPreferences
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import via.rider.features.flexity_reader.networking.FlexityReaderApi
import via.rider.features.flexity_reader.networking.FlexityReaderConfigRequest
import via.rider.infra.logging.ViaLogger
import java.util.concurrent.atomic.AtomicReference

class FlexityReaderConfigRepository(
    private val sharedPreferences: SharedPreferences,
    private val jacksonMapper: ObjectMapper,
    private val flexityReaderApi: FlexityReaderApi,
) {
    companion object {
        private const val RIDER_FLEXITY_READER_CONFIGURATION_KEY =
            "via.rider.repository.RIDER_FLEXITY_READER_CONFIGURATION_KEY"
    }

    /**
     * Stays null until a server fetch is stored in this process; reads from preferences do not
     * fill it.
     */
    private val cachedConfig: AtomicReference<FlexityReaderConfig> = AtomicReference(null)
    /**
     * Serializes whole loadConfig calls, so two concurrent callers cannot both fetch and store at
     * once; loadCachedConfig does not take it.
     */
    private val mutex = Mutex()

    suspend fun loadConfig(
        forceDownload: Boolean = false,
    ): Result<FlexityReaderConfig> = mutex.withLock {
        runCatching {
            logger.info("request flexity config. forceDownload = $forceDownload")
            val config = if (forceDownload) null else loadCachedConfig()
            // A cache hit skips the fetch, the store and the rescheduling.
            if (config != null) return@runCatching config
            val freshConfig = loadConfigFromServer()
            storeConfig(freshConfig)
            rescheduleRefresh(freshConfig)
            freshConfig
        }.also { result ->
            result.exceptionOrNull()?.let {
                // Exceptions from the fetch or the store are logged here and returned inside the
                // Result.
                logger.warning("request flexity config failed", it)
            }
        }
    }

    suspend fun loadCachedConfig(): FlexityReaderConfig? = cachedConfig.get() ?: loadConfigFromSharedPrefs()

    private suspend fun loadConfigFromServer(): FlexityReaderConfig = withContext(Dispatchers.IO) {
        val body = FlexityReaderConfigRequest()
        val response = flexityReaderApi.getFlexityReaderConfig(flexityReaderRequest = body)
        FlexityReaderConfig(flexityReaderSettings = response.settings, growthBookFeatureToggles = response.features)
    }

    private suspend fun loadConfigFromSharedPrefs(): FlexityReaderConfig? = withContext(Dispatchers.IO) {
        runCatching {
            // A missing key yields the empty default, and an empty or null string maps to null
            // with no parse tried. A parse error is also turned into null, so loadConfig falls
            // through to the server.
            sharedPreferences.getString(RIDER_FLEXITY_READER_CONFIGURATION_KEY, "").takeIf { !it.isNullOrEmpty() }?.let {
                jacksonMapper.readValue(it, FlexityReaderConfig::class.java)
            }
        }.getOrNull()
    }

    @Throws(JsonProcessingException::class)
    private fun storeConfig(config: FlexityReaderConfig) {
        // Memory is set before serializing. If toJson throws, the in-memory copy is already new
        // while preferences keep the old JSON, and loadConfig reports failure without
        // rescheduling.
        cachedConfig.set(config)
        sharedPreferences
            .edit()
            .putString(
                RIDER_FLEXITY_READER_CONFIGURATION_KEY,
                config.toJson(),
            ).apply()
    }

    private fun rescheduleRefresh(config: FlexityReaderConfig) {
        // Missing toggles count as disabled, which gives the one-day interval.
        val isForceUpdateEnabled = config.growthBookFeatureToggles?.isForceUpdateEnabled ?: false
        RefreshFlexityReaderConfigWorker.schedulePeriodicRefresh(isForceUpdateEnabled = isForceUpdateEnabled)
    }

    @Throws(JsonProcessingException::class)
    private fun FlexityReaderConfig.toJson(): String = jacksonMapper.writeValueAsString(this)

    private val logger = ViaLogger.getLogger(FlexityReaderConfigRepository::class.java)
}
