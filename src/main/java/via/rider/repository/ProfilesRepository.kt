package via.rider.repository

import via.rider.account.data_manager.AccountDataSource
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.person.PersonaInfo
import via.rider.frontend.request.ChoosePersonaRequest
import via.rider.frontend.response.ChoosePersonaResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.util.MParticleHelper
import via.rider.util.ProfileUtils

/**
 * Switches the rider's active persona through the ChoosePersona call.
 */
class ProfilesRepository(private val heartbeatInfoRepository: HeartBeatManager) {

    /**
     * Calls ChoosePersona RPC and updates the stored personas when it responds.
     *
     * @param credentials the rider's WhoAmI credentials.
     * @param cityId the city id.
     * @param clientDetails the [ClientInfo] information about the app and device to be used.
     * @param activePersona the persona selected previously.
     * @param chosenPersona the persona information of the profile to be selected.
     * @param accessFromScreen the screen where the request originated.
     * @param responseListener listener for the response of the ChoosePersona operation.
     * @param errorListener listener for any error received.
     */
    fun changePersona(
        credentials: WhoAmI, cityId: Long, clientDetails: ClientInfo, activePersona: PersonaInfo?,
        chosenPersona: PersonaInfo, accessFromScreen: AccessFromScreenEnum,
        responseListener: ResponseListener<ChoosePersonaResponse>, errorListener: ErrorListener
    ) {

        // Logged before sending, so the switch is recorded even when the request later fails.
        ProfileUtils.logProfileSwitch(
            activePersona,
            chosenPersona,
            accessFromScreen,
            heartbeatInfoRepository.rideStatus
        )

        // On success the stored personas are updated and user attributes refreshed before the
        // caller's listener runs, so the listener sees the new personas. A null response throws at
        // the !!.
        val request = ChoosePersonaRequest(
            credentials, cityId, clientDetails, chosenPersona.personaId,

            { response ->
                // Update the account data source
                AccountDataSource.get().setPersonas(response!!.personas)

                MParticleHelper.updateUserAttributes()

                responseListener.onResponse(response)
            },
            { error ->
                errorListener.onErrorResponse(error)
            }
        )
        request.send()
    }
}
