/*
 * Receives Firebase Cloud Messaging callbacks for the app and routes them. Messages whose data
 * names Via as the source are parsed into ride details and shown as a trip notification when the
 * live-activity feature is on; all other messages go to the injected MessagingService. New tokens
 * are queued for server upload through FcmTokenSyncUseCase only while credentials are stored, and
 * every new token is also passed to the MessagingService.
 */
package via.rider.services.fcm

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import javax.inject.Inject
import via.rider.ViaRiderApplication
import via.rider.activities.tickets.flutterinterface.toJsonString
import via.rider.features.live_activity.data.RideDetailsPushMessage
import via.rider.features.live_activity.data.toTripDetailsNotificationUIModel
import via.rider.features.live_activity.usecase.LiveActivityAvailability
import via.rider.features.live_activity.view_controller.TripDetailsRemoteViewController
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository
import via.rider.services.MessagingService

class ViaFirebaseMessagingService : HiltFirebaseMessagingService() {

  @Inject lateinit var fcmTokenServerCache: FcmTokenServerCache
  @Inject lateinit var viaLeanplumFirebaseMessagingUseCase: MessagingService
  @Inject lateinit var sendFcmTokenUseCase: FcmTokenSyncUseCase
  @Inject lateinit var credentialsRepository: CredentialsRepository
  @Inject lateinit var tripDetailsRemoteViewController: TripDetailsRemoteViewController
  @Inject lateinit var isLiveActivityFTEnabledUseCase: LiveActivityAvailability
  @Inject lateinit var gson: Gson

  private val logger = ViaLogger.getLogger(ViaFirebaseMessagingService::class.java)

  private fun isMessageFromVia(data: Map<String, String>): Boolean {
    // The match is exact and case-sensitive, so a missing key or any other value sends the message
    // to the MessagingService.
    return data.containsKey("messageSource") && data["messageSource"] == "Via"
  }

  private fun Map<String, String>.handleLiveActivityMessage() {
    if (!isLiveActivityFTEnabledUseCase.isEnabled()) return

    // The string map is turned back into JSON so Gson can map it onto RideDetailsPushMessage; a
    // JsonSyntaxException thrown here is caught in onMessageReceived.
    val messageData = gson.fromJson(this.toJsonString(), RideDetailsPushMessage::class.java)

    logger.debug("Live activity push message data: $messageData")

    val tripNotificationGenerator =
      messageData.toTripDetailsNotificationUIModel(
        ViaRiderApplication.getInstance()
      )

    logger.debug("Live activity toTripDetailsNotificationUIModel: $tripNotificationGenerator")

    tripDetailsRemoteViewController.showNotification(tripNotificationGenerator)
  }

  override fun onCreate() {
    super.onCreate()
    viaLeanplumFirebaseMessagingUseCase.onCreate()
  }

  override fun onMessageReceived(message: RemoteMessage) {
    logger.debug("message received: $message")
    super.onMessageReceived(message)
    try {
      val data = message.data
      // Via messages never reach the MessagingService, even when the feature check drops them.
      if (isMessageFromVia(data)) {
        data.handleLiveActivityMessage()
      } else {
        viaLeanplumFirebaseMessagingUseCase.onMessageReceived(message)
      }
    } catch (e: JsonSyntaxException) {
      logger.debug("JSON parsing error: ${e.message}")
    }
  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)
    // Unlike fetchTokenAndSync, this path skips the cache comparison, so each new token queues an
    // upload while credentials exist.
    if (credentialsRepository.credentials.isPresent) sendFcmTokenUseCase.enqueueTokenWorker(token)
    viaLeanplumFirebaseMessagingUseCase.onNewToken(token)
  }
}
