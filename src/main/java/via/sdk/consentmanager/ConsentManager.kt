/*
 * Decides whether an event may be sent by matching its consent types against the types the user
 * allows. `init` starts two jobs on the IO dispatcher: one loads per-event defaults from a CSV
 * named after the app, the other loads stored overrides and then refreshes them by download.
 * `verify` reads whatever maps are loaded at the moment. `InitState` records each finished step.
 * `init` resets the allowed types to operational only, so `updatePreferences` has to be called
 * after `init` to take effect.
 */
package via.sdk.consentmanager

import android.content.Context
import android.util.Log
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.sdk.consentmanager.VerifyResult.Failure
import via.sdk.consentmanager.VerifyResult.Success
import via.sdk.consentmanager.VerifyResult.Unknown
import via.sdk.consentmanager.network.FileDownloader
import via.sdk.consentmanager.parse.ConsentDataParser

/**
 * The context supplies the default URL format and builds the downloader and the parser.
 */
class ConsentManager(
    context: Context,
    /** Where the overrides file of a sub path (the %s) is downloaded from; a setting (string resource). */
    private val overridesUrlFormat: String = context.getString(R.string.consent_manager_overrides_url)
) {

    /**
     * Only `updateState` assigns this; each step writes a copy with one more flag set, and
     * `clearState` returns it to all false.
     */
    var state: InitState = InitState()
        private set

    /**
     * Maps event name to its consent types; each load replaces the whole map rather than merging.
     */
    private var defaults: Map<String, Set<ConsentType>> = mapOf()
    /**
     * Holds the stored file's content first, then is replaced by the downloaded file's content
     * once a download succeeds.
     */
    private var overrides: Map<String, Set<ConsentType>> = mapOf()

    /**
     * `verify` succeeds when any of the event's types is in this set.
     */
    private var allowedConsentTypes: Set<ConsentType> = setOf()

    private var listener: InitListener?
        get() = null
        set(value) {}

    private val downloader: FileDownloader = FileDownloader(context)
    private val parser: ConsentDataParser = ConsentDataParser(context)

    private var overrideRetryCount = 0

    /**
     * Clears state synchronously and returns at once; the loading runs concurrently in the
     * background. For example, app "a" with project "p" gives sub path "a/p", while a null or
     * empty project gives just "a".
     */
    fun init(app: AppType, isOverridesEnabled: Boolean, project: String? = null, listener: InitListener? = null) {
        val appName = app.appName
        clearState()
        overrideRetryCount = 0
        CoroutineScope(Dispatchers.IO).launch {
            Log.d(TAG, "ConsentManager :: init start :: $appName ${project ?: ""}")
            this@ConsentManager.listener = null
            val jobs = arrayOf(
                async {
                    loadDefaults(appName)
                },
                async {
                    if (isOverridesEnabled) {
                        // init overrides
                        val subPath = if (project.isNullOrEmpty()) appName else "$appName/$project"
                        // The stored copy is loaded before the network attempt, so `verify` has
                        // overrides while the download is pending.
                        loadOverrides(subPath)
                        updateOverrides(subPath)
                    }
                    else {
                        // Qualified `this` is needed because plain `this` inside async is the
                        // coroutine scope; the lock keeps the state copy from overwriting the
                        // other job's flag.
                        synchronized(this@ConsentManager) { updateState(state.copy(overridesDisabled = true)) }
                    }
                }
            )
            awaitAll(*jobs)
            Log.d(TAG, "ConsentManager :: init end :: $appName ${project ?: ""}")
        }
    }

    fun reset() {
        Log.d(TAG, "ConsentManager :: reset")
        clearState()
    }

    fun updatePreferences(allowedConsentTypes: Set<ConsentType>) {
        Log.d(TAG, "ConsentManager :: preferences updated with ${allowedConsentTypes.joinToString()}")
        this.allowedConsentTypes = allowedConsentTypes
    }

    /**
     * An override beats the caller's values, which beat the default; empty sets count as absent.
     * Example: override {MARKETING}, caller {ANALYTICS}, allowed {OPERATIONAL, ANALYTICS} gives
     * Failure. With no types found anywhere, the result is Unknown.
     */
    fun verify(eventName: String, eventConsentValues: Set<ConsentType>?): VerifyResult {
        val eventDefault = defaults[eventName]
        val eventOverride = overrides[eventName]

        val consentValues = if (eventOverride.isNullOrEmpty())
            if (eventConsentValues.isNullOrEmpty()) eventDefault else eventConsentValues
        else
            eventOverride

        val result = if (consentValues.isNullOrEmpty()) Unknown
        else
            if (hasAllowedType(consentValues)) Success(consentValues) else Failure

        Log.d(TAG, "ConsentManager :: verify :: $eventName :: $result :: overrides = ${eventOverride?.joinToString()}, event consent values = ${eventConsentValues?.joinToString()}, default = ${eventDefault?.joinToString()}")
        return result
    }

    private fun clearState() {
        updateState(InitState())
        defaults = mapOf()
        overrides = mapOf()
        allowedConsentTypes = OPERATIONAL_ONLY
    }

    private fun loadDefaults(appName: String) {
        Log.d(TAG, "ConsentManager :: defaults :: load start")
        // For example, app "a" reads "a.csv".
        val fileName = String.format("%s.csv", appName)
        defaults = parser.parseAsset(fileName)
        synchronized(this) { updateState(state.copy(defaultsLoaded = true)) }
        Log.d(TAG, "ConsentManager :: default :: load end :: ${defaults.size} items")
    }

    private fun updateOverrides(subPath: String) {
        Log.d(TAG, "ConsentManager :: overrides :: update start")
        // The sub path replaces the %s in the format.
        val url = String.format(overridesUrlFormat, subPath)
        downloadOverrides(url, subPath)
        Log.d(TAG, "ConsentManager :: overrides :: update end")
    }

    private fun downloadOverrides(url: String, subPath: String) {
        try {
            // The download is saved under the same relative path that `loadOverrides` reads.
            downloader.download(url, "$subPath/overrides.csv")
            Log.d(TAG, "ConsentManager :: overrides :: download succeed")
            loadOverrides(subPath)
            synchronized(this) { updateState(state.copy(onlineOverridesLoaded = true)) }
        } catch (e: FileNotFoundException) {
            Log.d(TAG, "ConsentManager :: overrides :: download failed :: no overrides file")
            synchronized(this) { updateState(state.copy(onlineOverridesLoaded = true)) }
        } catch (e: IOException) {
            // The counter is reset by each init, so at most two retries occur per init.
            if (overrideRetryCount < 2) {
                overrideRetryCount++
                Log.d(TAG, "ConsentManager :: overrides :: download failed :: retry :: ${e.message}")
                downloadOverrides(url, subPath)
            }
            else {
                Log.d(TAG, "ConsentManager :: overrides :: download failed :: no more retry :: ${e.message}")
            }
            // This runs in every failing call, so the flag marks that the online attempt ended,
            // not that it succeeded.
            synchronized(this) { updateState(state.copy(onlineOverridesLoaded = true)) }
        }
    }

    private fun loadOverrides(subPath: String) {
        Log.d(TAG, "ConsentManager :: overrides :: load start")
        overrides = parser.parseFile("$subPath/overrides.csv")
        synchronized(this) { updateState(state.copy(offlineOverridesLoaded = true)) }
        Log.d(TAG, "ConsentManager :: overrides :: load end :: ${overrides.size} items")
    }

    /**
     * Yields false for null or empty input.
     */
    private fun hasAllowedType(eventConsentTypes: Set<ConsentType>?) =
        eventConsentTypes?.any { allowedConsentTypes.contains(it) } ?: false

    private fun updateState(value: InitState) {
        // Data class equality skips updates that change no flag.
        if (state != value) {
            state = value
            CoroutineScope(Dispatchers.Main).launch {
                listener
            }
        }
    }

    companion object {
        private const val TAG = "ConsentManager"
        /**
         * The only type allowed before preferences are given.
         */
        private val OPERATIONAL_ONLY = setOf(ConsentType.OPERATIONAL)
    }

}
