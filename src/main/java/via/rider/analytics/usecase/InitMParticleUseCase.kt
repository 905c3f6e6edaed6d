/*
 * Starts mParticle only for Google Play installs, identifying the user by the stored rider id when
 * one is set. When identify succeeds, the listener pushes user attributes and falls back to the
 * Leanplum device id when no customer id is known. It then calls onIdentifySuccess. After start,
 * onInit runs and account changes are observed to keep attributes in sync.
 */
package via.rider.analytics.usecase

import android.annotation.SuppressLint
import android.content.Context

import com.leanplum.Leanplum
import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import com.mparticle.identity.BaseIdentityTask
import com.mparticle.identity.IdentityApiRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import ridewithvia.mts.maricopamet.R
import via.rider.account.data_manager.AccountDataSource
import via.rider.analytics.mparticle.listeners.MParticleAttributionListener
import via.rider.analytics.mparticle.listeners.MParticleTaskFailureListener
import via.rider.eventbus.EventPublisher
import via.rider.repository.CredentialsRepository
import via.rider.util.DebugFlags
import via.rider.utils.IsAuthorizedInstallerUseCase

class InitMParticleUseCase(
    private val context: Context,
    private val credentialsRepository: CredentialsRepository,
    private val busProvider: EventPublisher,
    private val accountManager: AccountDataSource,
    private val updateMParticleUserAttributesUseCase: UpdateMParticleUserAttributesUseCase,
    private val onIdentifySuccess: () -> Unit,
) {
    @SuppressLint("MParticleInitialization")
    fun initialize(onInit: () -> Unit) {
        // Returning here also skips onInit and the account observer, so
        // MParticleManager.isInitialized stays false.
        if (!IsAuthorizedInstallerUseCase.isInstalledFromGooglePlay()) return

        val riderId = credentialsRepository.getRiderId()

        val initialIdentity = IdentityApiRequest.withEmptyUser()
            .apply {
                // A null or zero rider id counts as no rider, so identify starts with an empty
                // user. For example, rider 42 becomes customer id "42".
                if (riderId != null && riderId != 0L) customerId(riderId.toString())
            }
            .build()

        val options = MParticleOptions
            .builder(context)
            .credentials(context.getString(R.string.string_mp_key), context.getString(R.string.string_mp_secret))
            .logLevel(if (DebugFlags.enabled) MParticle.LogLevel.VERBOSE else MParticle.LogLevel.NONE)
            .attributionListener(MParticleAttributionListener(busProvider))
            .sessionTimeout(120)
            .identify(initialIdentity)
            .identifyTask(
                BaseIdentityTask()
                    .addSuccessListener { identityResult ->
                        val mpIdStr = identityResult.user.getUserIdentities()[MParticle.IdentityType.CustomerId] as? String
                        // A missing or non-numeric customer id gives null instead of throwing,
                        // which triggers the Leanplum fallback below.
                        val mpId = mpIdStr?.toLongOrNull()

                        updateMParticleUserAttributesUseCase.execute(mpId)
                        // Without a known customer id, the Leanplum device id is used as user id
                        if (mpId == null || mpId == 0L) {
                            Leanplum.setUserId(Leanplum.getDeviceId())
                        }
                        onIdentifySuccess()
                    }
                    .addFailureListener(MParticleTaskFailureListener())
            )
            .build()

        MParticle.start(options)

        // Runs as soon as start is requested, not after identify succeeds, which happens later in
        // the success listener.
        onInit()
        updateAttributesOnProfileChanges()
    }

    private fun updateAttributesOnProfileChanges() {
        // Registered without a lifecycle owner. Each emission launches an IO coroutine that reads
        // the current rider id, and a null account or missing profile is skipped.
        accountManager.liveData.observeForever { getAccountResponse ->
            GlobalScope.launch(Dispatchers.IO) {
                getAccountResponse?.let {
                    it.riderAccount?.riderProfile?.let { riderProfile ->
                        updateMParticleUserAttributesUseCase.executeWithProfile(
                            riderId = credentialsRepository.getRiderId(),
                            riderProfile = riderProfile
                        )
                    }
                }
            }
        }
    }

    fun getCredentialsRepository(): CredentialsRepository = credentialsRepository
}
