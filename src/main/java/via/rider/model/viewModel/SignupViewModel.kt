/*
 * Runs after account creation. It stores the new rider's credentials and local records, identifies
 * the rider to analytics tools, and records the login email and the IDM-login flag. Everything
 * tied to the rider id runs only when the response carries a whoAmI, while the IDM flag from the
 * intent is saved in every case. A Leanplum content refresh follows only when the id is present;
 * otherwise an error is logged. A WAV analytics event is tracked when the response has a non-empty
 * wavMessage and an activity is given.
 */
package via.rider.model.viewModel

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import com.appsflyer.AppsFlyerLib
import via.rider.activities.ViaRiderBaseActivity
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.leanplum.LeanplumContentUpdater
import via.rider.analytics.logs.wav.WavAnalyticsLog
import via.rider.frontend.response.CreateAccountResponse
import via.rider.infra.logging.ViaLogger
import via.rider.model.MParticleLoginType
import via.rider.model.SerializableUserHelpInfo
import via.rider.model.SerializableUserPhoto
import via.rider.repository.CredentialsRepository
import via.rider.repository.LoginEmailRepository
import via.rider.repository.RiderConsentStatusRepository
import via.rider.repository.UserHelpInfoRepository
import via.rider.repository.UserPhotoRepository
import via.rider.util.MParticleHelper

class SignupViewModel(application: Application) : AndroidViewModel(application) {

    fun handleSignupResponse(
        activity: ViaRiderBaseActivity?,
        response: CreateAccountResponse?,
        credentialsRepository: CredentialsRepository,
        userHelpInfoRepository: UserHelpInfoRepository,
        loginEmailRepository: LoginEmailRepository,
        intent: Intent,
        LOGGER: ViaLogger,
        userPhotoRepository: UserPhotoRepository,
        riderConsentStatusRepository: RiderConsentStatusRepository,
        leanplumUpdateContentUseCase: LeanplumContentUpdater
    ) {
        // A null response or whoAmI skips all of the id-based storage and analytics identification
        // below.
        if (response != null && response.whoAmI != null) {
            credentialsRepository.saveCredentials(response.whoAmI.id, response.whoAmI.authToken)
            // Creates a help-info record only for an id not stored yet, so an existing record
            // keeps its flags.
            val existingUserHelpInfo =
                userHelpInfoRepository.getUserHelpInfoById(response.whoAmI.id.toLong())
            if (existingUserHelpInfo == null) {
                val newId = response.whoAmI.id.toLong()
                val userHelpInfo = SerializableUserHelpInfo(newId)
                userHelpInfo.isWaiveSurchargeThresholdShown = false
                userHelpInfoRepository.add(userHelpInfo)
            }
            // A photo record is added only when the intent carried a non-empty "selected_image"
            // string; isEmpty is true for null too, which is why the !! below holds.
            val selectedImageURI = intent.getStringExtra("selected_image")
            if (!TextUtils.isEmpty(selectedImageURI)) {
                val newId = response.whoAmI.id.toLong()
                userPhotoRepository.add(SerializableUserPhoto(newId, selectedImageURI!!))
            }
            // The AppsFlyer customer id is set only when the rider has analytics tracking enabled.
            if (riderConsentStatusRepository.isAnalyticsTrackingEnabled) {
                AppsFlyerLib.getInstance().setCustomerUserId(response.whoAmI.id.toString())
            }
            // The email argument is the profile contact email when every link in the chain is
            // non-null, otherwise null.
            MParticleHelper.loginToMParticle(
                activity,
                MParticleLoginType.SIGNUP,
                if (response.riderAccount!=null &&
                    response.riderAccount!!.riderProfile!=null &&
                    response.riderAccount!!.riderProfile!!.contact!=null &&
                    response.riderAccount!!.riderProfile!!.contact!!.email!=null) response.riderAccount!!.riderProfile!!.contact!!.email else null,
                response.whoAmI.id.toString(), "signup_info_screen"
            )
            // Same null chain as above; when the email is missing, save is not called at all.
            if (response.riderAccount!=null &&
                response.riderAccount!!.riderProfile!=null &&
                response.riderAccount!!.riderProfile!!.contact!=null &&
                response.riderAccount!!.riderProfile!!.contact!!.email!=null) loginEmailRepository.save(response.riderAccount!!.riderProfile!!.contact!!.email)
        }
        // Runs even when the response is null, and defaults to false when the extra is absent.
        loginEmailRepository.setIsIdmLogin(intent.getBooleanExtra("is_idm_login_extra", false))

        // A missing response, whoAmI or id logs an error and skips the content refresh.
        if (response != null && response.whoAmI != null && response.whoAmI.id != null) {
            leanplumUpdateContentUseCase.forceContentUpdate()
        } else {
            LOGGER.error("response.whoAmI.id is null")
        }
        // With a null response, response?.wavMessage is null, which TextUtils.isEmpty treats as
        // empty, so no WAV event is sent.
        if (!TextUtils.isEmpty(response?.wavMessage) && activity != null) {
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                WavAnalyticsLog(
                    true,
                    true
                )
            )
        }
    }
}
