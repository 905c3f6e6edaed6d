/*
 * Pushes the rider's profile, city, attribution id, subscription, location, email and rider id to
 * the current mParticle user. executeWithProfile checks that mParticle is started and has a
 * current user, and logs an error and returns if either is missing. execute does the same using
 * the profile held by the account data source. The actual writes run later on a GlobalScope IO
 * coroutine, so callers return at once. The mutex lets only one update write at a time.
 */
package via.rider.analytics.usecase

import android.content.Context
import android.location.Location
import com.appsflyer.AppsFlyerLib
import com.mparticle.MParticle
import com.mparticle.identity.IdentityApiRequest
import com.mparticle.identity.MParticleUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import via.rider.account.data_manager.AccountDataSource
import via.rider.account.data_manager.profile
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.city.CityManager
import via.rider.frontend.entity.rider.RiderProfile
import via.rider.infra.logging.ViaLogger
import via.rider.util.MParticleHelper

class UpdateMParticleUserAttributesUseCase(
  private val context: Context,
  private val cityManager: CityManager,
  private val accountManager: AccountDataSource,
) {
  // Serializes concurrent attribute updates
  private val mutex = Mutex()

  /**
   * City, subscription and location are read once the coroutine holds the lock, not when execute
   * was called. The user object and profile are the ones captured at call time.
   */
  private fun executeInternal(
    mParticle: MParticle,
    mParticleUser: MParticleUser,
    riderId: Long?, // optional riderId
    riderProfile: RiderProfile?,
  ) {
    GlobalScope.launch(Dispatchers.IO) {
      mutex.withLock {
        val cityId = cityManager.getCityId()
        MParticleHelper.updateUserAttributes()

        // Name and phone are written only when a profile was supplied; a null profile writes
        // neither.
        if (riderProfile != null) {
          mParticleUser.setUserAttribute("first_name", riderProfile.name.firstName)
          mParticleUser.setUserAttribute("last_name", riderProfile.name.lastName)
          mParticleUser.setUserAttribute("phone", riderProfile.contact.phone)
        }

        mParticleUser.setUserAttribute("city_id", cityId)

        // Adds the appsflyerId to the user profile
        val appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
        if (appsFlyerId != null) {
          mParticleUser.setUserAttribute("appsflyer_uid", appsFlyerId)
        }

        // Adds the subscription name to the user profile
        val activeSubscription = accountManager.data.value?.riderAccount?.activeSubscription
        if (activeSubscription != null) {
          mParticleUser.setUserAttribute("active_viapass_name", activeSubscription.title)
        }

        // Adds the current location to the user profile
        // The current location is read once, so lat and lng come from the same point; it is
        // skipped when no location is known yet.
        val currentLocation = ViaRiderBaseActivity.getCurrentLocation()
        if (currentLocation != null) {
          val location = Location("gps")
          location.latitude = currentLocation.lat
          location.longitude = currentLocation.lng
          // This is a fresh MParticle.getInstance() lookup. If it returns null, only the
          // setLocation call is skipped, and the lat and lng attributes are still set.
          MParticle.getInstance()?.setLocation(location)

          mParticleUser.setUserAttribute("current_lat", location.latitude)
          mParticleUser.setUserAttribute("current_lng", location.longitude)
        }

        // Adds the email to the user profile
        val email = riderProfile?.contact?.email
        // Null, empty and whitespace-only emails such as "  " are skipped.
        if (!email.isNullOrBlank()) {
          mParticleUser.setUserAttribute("email", email)
        }

        // Zero is treated like a missing id. For riderId 42, the rider_id attribute becomes 42 and
        // the identity request carries customer id "42"; a value of 0 or null writes neither.
        if (riderId != null && riderId != 0L) {
          mParticleUser.setUserAttribute("rider_id", riderId)

          // Links the rider id to the mParticle identity
          val identityRequestBuilder = IdentityApiRequest.withEmptyUser().customerId(riderId.toString())
          mParticle.Identity().modify(identityRequestBuilder.build())
        }
      }
    }
  }

  /**
   * The profile is read from the account data source at call time, not inside the coroutine.
   */
  fun execute(riderId: Long?) {
    logger.info("UpdateMParticleUserAttributesUseCase.execute()")
    executeWithProfile(riderId, accountManager.profile)
  }

  fun executeWithProfile(
    riderId: Long?, // optional riderId
    riderProfile: RiderProfile?, // optional profile
  ) {
    logger.info("UpdateMParticleUserAttributesUseCase.execute(args)")

    val mParticle = MParticle.getInstance()

    if (mParticle == null) {
      logger.error("mParticle is null (wasn't started) - aborting")
      return
    }

    val mParticleUser = mParticle.Identity().currentUser
    if (mParticleUser == null) {
      logger.error("mParticle user is null - aborting")
      return
    }

    executeInternal(mParticle, mParticleUser, riderId, riderProfile)
  }

  companion object {
    private val logger = ViaLogger.getLogger(UpdateMParticleUserAttributesUseCase::class.java)
  }
}
