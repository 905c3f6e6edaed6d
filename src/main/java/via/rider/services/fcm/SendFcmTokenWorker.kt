/*
 * Uploads one FCM token to the server as a WorkManager job and records the outcome in
 * FcmTokenServerCache. doWork reads the token from input data, builds a PushTokenRequest from
 * client details and runs the call synchronously. Success stores the token so FcmTokenSyncUseCase
 * can skip repeats; an error response or exception clears the cache and asks WorkManager to retry.
 */
package via.rider.services.fcm

import android.content.Context
import androidx.hilt.work.HiltWorker
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import via.rider.frontend.entity.clientinfo.ClientSpecProvider
import via.rider.infra.logging.ViaLogger
import via.rider.services.fcm.network.FcmTokenApi
import via.rider.services.fcm.network.PushTokenRequest

@HiltWorker
class SendFcmTokenWorker @AssistedInject constructor(
  @Assisted private val context: Context,
  @Assisted workerParams: WorkerParameters,
  private val fcmTokenApi: FcmTokenApi,
  private val fcmTokenServerCache: FcmTokenServerCache,
) : CoroutineWorker(context, workerParams) {
  private val logger = ViaLogger.getLogger(SendFcmTokenWorker::class.java)

  override suspend fun doWork(): Result {
    // A job with no token fails for good instead of retrying, since every retry would read the
    // same missing input.
    val fcmToken = inputData.getString("VIA_FCM_TOKEN") ?: return Result.failure()

    val clientSpec = ClientSpecProvider.createClientSpec(context)
    val request = PushTokenRequest(
      clientSpec.clientType.toString(),
      clientSpec.clientOs.toString(),
      clientSpec.appId,
      clientSpec.clientVersion.majorVersion,
      fcmToken,
      "ANDROID_TOKEN"
    )

    val call = fcmTokenApi.sendFcmTokenToServer(request)
    try {
      val response = call.execute()
      if (response.isSuccessful) {
        logger.debug("push_token_response: $response")
        fcmTokenServerCache.set(fcmToken)
        return Result.success()
      } else {
        logger.error("push_token_response_fail: ${response.errorBody()}")
        // Clearing stops a stale token from matching, so the next sync sends again even if retries
        // run out.
        fcmTokenServerCache.clear()
        return Result.retry()
      }
    } catch (e: Exception) {
      logger.error("push_token_response_exception", e)
      fcmTokenServerCache.clear()
      return Result.retry()
    }
  }
}
