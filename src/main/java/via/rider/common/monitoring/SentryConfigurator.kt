package via.rider.common.monitoring

import android.content.Context
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.timber.SentryTimberIntegration
import io.sentry.protocol.SentryException
import via.rider.infra.R
import via.rider.managers.AppSettings
import via.rider.repository.CredentialsRepository

/**
 * Initializes Sentry for the app and reports the signed-in user's id to it.
 */
class SentryConfigurator(
    private val context: Context,
    private val credentialsRepository: CredentialsRepository,
    private val settingsManager: AppSettings,
    private val setSentryUserUseCase: SentryUserReporter
) {
    /**
     * Passed to SentryAndroid.init, so every value here applies only when updateUser runs.
     */
    private fun configureSentry(options: SentryAndroidOptions) {
        options.apply {
            dsn = "https://<public-key>@<org>.ingest.us.sentry.io/<project-id>"
            setTag("appName", context.getString(R.string.app_name))
            setTag("buildType", "release")
            isAttachScreenshot = false
            // Timber logs at ERROR and above become Sentry events; INFO and above are kept as
            // breadcrumbs.
            addIntegration(SentryTimberIntegration(SentryLevel.ERROR, SentryLevel.INFO))
            sampleRate = 1.0
            // 0.005 means about 1 in 200 transactions is traced, while sampleRate 1.0 keeps every
            // error event.
            tracesSampleRate = 0.005
            profilesSampleRate = 0.5
            isEnableAppStartProfiling = true
            // Trace headers are attached only to requests bound for the default server base URL.
            setTracePropagationTargets(listOf(settingsManager.getDefaultServerBaseUrl()))
            setEnablePerformanceV2(true)
            addInAppInclude(context.packageName)
            setBeforeSend { event, _ -> beforeSend(event) }
        }
    }

    /**
     * Never returns null, so no event is dropped here; only its entries are trimmed.
     */
    private fun beforeSend(event: SentryEvent): SentryEvent? {
        removeIgnoredFrames(event)
        return event
    }

    // Drops the entries whose type mentions DiagnosticCoroutineContextException before the event is sent.
    private fun removeIgnoredFrames(event: SentryEvent) {
        fun isBanned(entry: SentryException): Boolean {
            return entry.type?.contains("DiagnosticCoroutineContextException") ?: false
        }
        // A null list from getExceptions() stays null, because the filter is skipped by the safe call.
        event.setExceptions(event.exceptions?.filterNot(::isBanned))
    }

    /**
     * Sentry is initialised on the first call, before the user id is set, so the id lands on the
     * configured client.
     */
    fun updateUser() {
        if (!Sentry.isEnabled()) {
            SentryAndroid.init(context, ::configureSentry)
        }

        try {
            val credentials = credentialsRepository.getCredentials()

            // With no stored credentials the Sentry user is left unchanged.
            if (credentials.isPresent) {
                setSentryUserUseCase.setUserId(credentials.get().id.toString())
            }
        } catch (e: Exception) {
            Sentry.captureException(e)
        }
    }
}
