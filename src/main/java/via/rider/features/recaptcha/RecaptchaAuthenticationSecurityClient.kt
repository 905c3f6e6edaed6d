/*
 * Turns reCAPTCHA tokens into headers for authentication requests. initialize must run first to
 * fetch and store a client for the site key, and isInitialized reports whether that worked. With a
 * null or blank site key nothing is fetched and performAction returns an empty map.
 */
package via.rider.features.recaptcha

import android.app.Application

import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient

import via.rider.features.authentication.AuthenticationBridge
import via.rider.infra.logging.ViaLogger

/**
 * Supplies reCAPTCHA site key and token headers, using the reCAPTCHA Android SDK.
 */
class RecaptchaAuthenticationSecurityClient(
  private val application: Application,
  private val siteKey: String?,
) : AuthenticationBridge {

  private var recaptchaClient: RecaptchaClient? = null

  private suspend fun getTokenForAction(
    recaptchaClient: RecaptchaClient,
    action: String?,
  ): String {
    // performAction always passes a non-null action, so a custom action is built from it;
    // getOrThrow rethrows any SDK failure to the caller.
    val recaptchaAction = action?.let { RecaptchaAction.custom(it) } ?: RecaptchaAction.LOGIN
    return recaptchaClient.execute(recaptchaAction).getOrThrow()
  }

  override suspend fun performAction(action: String): Map<String, String> {
    return if (!siteKey.isNullOrBlank()) {
      val token = getTokenForAction(
        recaptchaClient ?: error("Recaptcha client not initialized"),
        action,
      )
      mapOf(
        "x-via-g-recaptcha-site-key" to siteKey,
        "x-via-g-recaptcha-response" to token,
      )
    } else {
      emptyMap()
    }
  }

  override suspend fun initialize() {
    if (siteKey.isNullOrBlank()) return

    try {
      recaptchaClient = Recaptcha.fetchClient(application, siteKey)
    } catch (e: Exception) {
      // A failed fetch is only logged and leaves the client null, so a later performAction with a
      // valid key throws IllegalStateException.
      logger.info(e.message)
    }
  }

  override val isInitialized: Boolean
    get() = recaptchaClient != null

  companion object {
    private val logger: ViaLogger =
      ViaLogger.getLogger(RecaptchaAuthenticationSecurityClient::class.java)
  }
}
