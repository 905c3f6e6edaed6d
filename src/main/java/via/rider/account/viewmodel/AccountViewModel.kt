/*
 * Keeps account actions running on coroutines. On construction it asks the token sync use case to
 * fetch and sync the messaging token, and it forwards the token it hands back to the messaging
 * service.
 */
package via.rider.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import via.rider.account.use_case.LogOutUseCase
import via.rider.services.MessagingService
import via.rider.services.fcm.FcmTokenSyncUseCase

class AccountViewModel(
    private val viaLeanplumFirebaseMessagingUseCase: MessagingService,
    private val logOutUseCase: LogOutUseCase,
    private val sendFcmTokenUseCase: FcmTokenSyncUseCase,
) : ViewModel() {
    init {
        subscribeToFcmToken()
    }

    private fun subscribeToFcmToken() {
        sendFcmTokenUseCase.fetchTokenAndSync { token ->
            viaLeanplumFirebaseMessagingUseCase.onNewToken(token)
        }
    }
    fun logout(navigateToMainScreen: Boolean, shouldSendLogoutRequest: Boolean) {
        // Runs in viewModelScope, so the logout work is cancelled if the view model is cleared
        // first.
        viewModelScope.launch {
            logOutUseCase.execute(navigateToMainScreen, shouldSendLogoutRequest)
        }
    }
}
