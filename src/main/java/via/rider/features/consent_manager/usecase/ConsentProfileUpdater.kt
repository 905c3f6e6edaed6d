/*
 * Sends the rider's consent choices to the backend as a profile update built from the current
 * account's name and contact. The optional callback is invoked when the attempt ends, whether the
 * account is missing, the update succeeds or the API returns an error.
 */
package via.rider.features.consent_manager.usecase

import android.content.Context

import via.rider.activities.ViaRiderBaseActivity
import via.rider.activities.listeners.UpdateProfileListener
import via.rider.frontend.entity.rider.RiderProfileFactory
import via.rider.frontend.response.UpdateProfileResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.util.ProfileUtils
import via.rider.account.data_manager.AccountDataSource

class ConsentProfileUpdater(
    private val callback: (() -> Unit)?
) {
    val logger = ViaLogger.getLogger(ConsentProfileUpdater::class.java)

    fun updateProfile(
        context: Context,
        riderConsentResult: HashMap<String, String>
    ) {
        val accountResp = AccountDataSource.get().data.value
        // With no account data loaded, nothing is sent, but the callback still runs so that anyone
        // waiting on it can continue.
        if (accountResp == null) {
            logger.warning("Profile NOT Updated for Consents, no account response")
            callback?.invoke()
            return
        }

        val profile = accountResp.riderAccount.riderProfile
        // The context is cast to ViaRiderBaseActivity, so passing any other Context throws
        // ClassCastException.
        ProfileUtils.updateProfile(
            context as ViaRiderBaseActivity,
            // only name, contact and consents are set; the other fields keep their defaults
            RiderProfileFactory.build(
                profile.name,
                profile.contact,
                riderConsent = HashMap<String?, String?>(riderConsentResult)
            ),
            object : UpdateProfileListener {
                override fun onProfileUpdated(response: UpdateProfileResponse) {
                    logger.debug("Profile Updated for Consents")
                    callback?.invoke()
                }

                override fun onError(error: APIError) {
                    logger.warning("Profile NOT Updated for Consents", error)
                    callback?.invoke()
                }
            }
        )
    }
}
