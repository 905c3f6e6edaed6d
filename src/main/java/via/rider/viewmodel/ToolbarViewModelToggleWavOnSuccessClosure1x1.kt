/*
 * Runs after a successful WAV-toggle profile update: it reloads account data on the IO dispatcher,
 * then passes the fresh result and the update response to the model's feature-toggle request.
 * Failures become events instead of propagating: an AuthError dispatches AuthErrorEvent carrying
 * the error, and any other Exception dispatches WavToggleUpdateErrorEvent with no payload.
 */
package via.rider.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import via.rider.frontend.error.AuthError
import via.rider.frontend.response.UpdateProfileResponse
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.statemachine.events.toolbar.WavToggleUpdateErrorEvent

internal class ToolbarViewModelToggleWavOnSuccessClosure1x1(
        private val model: ToolbarViewModel,
        private val updateProfileResponse: UpdateProfileResponse,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Only the network call moves to IO; requestFeatureToggles runs back on the caller's
            // context.
            val response =
                    withContext(Dispatchers.IO) {
                        model.accountDataManager.getNetwork(
                                true,
                                failureInvestigation = RequestFailureInvestigation(
                                        this::class.java,
                                        "WavToggle: onCheckedChanged, success",
                                ),
                        )
                    }
            // Toggles are requested only after the network fetch succeeds; if the fetch throws, this
            // call is skipped and one of the error events is sent.
            model.requestFeatureToggles(
                    response.result,
                    updateProfileResponse,
            )
        } catch (error: AuthError) {
            // This clause must precede the general Exception clause; otherwise auth failures would
            // be reported as toggle errors.
            model.dispatchEvent(AuthErrorEvent::class.java, error)
        } catch (_: Exception) {
            model.dispatchEvent(WavToggleUpdateErrorEvent::class.java)
        }
    }
}
