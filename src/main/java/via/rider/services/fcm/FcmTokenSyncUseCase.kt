/*
 * Fetches the current FCM token when credentials exist and, if it differs from the cached copy,
 * queues a background upload and hands the token to the caller's callback. fetchTokenAndSync
 * starts the asynchronous Firebase request, onTokenTaskComplete compares and dispatches, and
 * enqueueTokenWorker builds the one-time job. The cache read here is filled by SendFcmTokenWorker
 * after a successful upload, so a match means the server already has this token.
 */
package via.rider.services.fcm

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import via.rider.features.live_activity.usecase.LiveActivityAvailability
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository

class FcmTokenSyncUseCase(
  private val credentialsRepository: CredentialsRepository,
  private val fcmTokenServerCache: FcmTokenServerCache,
  private val workManager: WorkManager,
  private val isLiveActivityFTEnabledUseCase: LiveActivityAvailability,
) {

  private val logger = ViaLogger.getLogger(FcmTokenSyncUseCase::class.java)

  private fun onTokenTaskComplete(
    sendToLeanPlum: (String) -> Unit,
    task: Task<String>
  ) {
    if (task.isSuccessful) {
      val token = task.result
      val callToServerResponse = fcmTokenServerCache.getCachedToken()
      // On a match neither the upload nor the callback runs. SendFcmTokenWorker clears this cache
      // after a failed upload, so a later fetch does not stop here for a token that never reached
      // the server.
      if (callToServerResponse == token) {
        logger.debug("FCM Token already saved")
        return
      }

      logger.debug("Successfully fetched existing FCM Token")
      enqueueTokenWorker(token)
      logger.debug("token sent to server")
      // This runs even when enqueueTokenWorker returned early because the feature is off, so the
      // callback can get a token the server never gets.
      sendToLeanPlum(token)
      logger.debug("token sent to leanplum")
    } else {
      logger.debug("Failed to fetch FCM token")
    }
  }

  fun fetchTokenAndSync(
    sendToLeanPlum: (String) -> Unit,
  ) {
    // Without stored credentials nothing is fetched; the listener fires later, so this returns
    // before any comparison or upload happens.
    if (!credentialsRepository.credentials.isPresent) return
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
      onTokenTaskComplete(sendToLeanPlum, task)
    }
  }

  fun enqueueTokenWorker(token: String) {
    if (!isLiveActivityFTEnabledUseCase.isEnabled()) return

    val inputData =
      Data.Builder().putString(
        "VIA_FCM_TOKEN",
        token
      ).build()

    // The job waits for a network connection; the token travels as input data under the key the
    // worker reads.
    val constraints =
      Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    val workRequest =
      OneTimeWorkRequest.Builder(SendFcmTokenWorker::class.java)
        .setConstraints(constraints)
        .setInputData(inputData)
        .build()
    workManager.enqueue(workRequest)
  }
}
