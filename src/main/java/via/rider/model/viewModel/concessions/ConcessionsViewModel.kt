package via.rider.model.viewModel.concessions

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.account.data_manager.AccountDataSource
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.logs.concessions.ConcessionListImpressionAnalyticsLog
import via.rider.analytics.logs.concessions.ConcessionToggleChangeAnalyticsLog
import via.rider.analytics.logs.concessions.ConcessionToggleChangeResultAnalyticsLog
import via.rider.components.ticket.GetConcessionsRepository
import via.rider.components.ticket.SetConcessionRepository
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.rider.RiderProfile
import via.rider.frontend.entity.rider.WavInfo
import via.rider.frontend.entity.rider.concessions.Concession
import via.rider.frontend.entity.rider.concessions.DynamicField
import via.rider.frontend.network.ApiResult
import via.rider.frontend.request.UpdateProfileRequest
import via.rider.frontend.response.BaseConcessionsResponse
import via.rider.frontend.response.GetAccountResponse
import via.rider.frontend.response.UpdateProfileResponse
import via.rider.frontend.response.concessions.GetConcessionsResponse
import via.rider.frontend.response.concessions.SetConcessionResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.frontend.repository.core.Resource
import via.rider.infra.frontend.repository.core.Status
import via.rider.util.concessions.ConcessionStrings
import via.rider.util.isApiError

/**
 * ViewModel - handles requests and stores data related to concession
 */

public class ConcessionsViewModel(application: Application) : AndroidViewModel(application) {

    private val concessionsRepository: GetConcessionsRepository = GetConcessionsRepository()
    private val concessionToggleRepository: SetConcessionRepository = SetConcessionRepository()
    private val accountDataManager: AccountDataSource = AccountDataSource.get()
    private var concessionsSource: String? = null
    private var wavInfo: WavInfo? = null

    private val concessionsLiveData: MediatorLiveData<Resource<BaseConcessionsResponse>> = MediatorLiveData<Resource<BaseConcessionsResponse>>()
    private var lastConcessionsResponse: BaseConcessionsResponse? = null
    private var currentRepoSource: LiveData<*>? = null

    private fun buildAccountListener(accountResponseListener: ResponseListener<GetAccountResponse>): ResponseListener<GetAccountResponse> = ResponseListener { response: GetAccountResponse ->
        accountResponseListener.onResponse(response)
        // The WAV info is stored before the success log so the log reports the state just returned
        // by the server. It is also what applyConcessionsResponse uses on its next run.
        wavInfo = response.getWavInfo()
        val tracker = AnalyticsComponent.get().getAnalyticsTracker()
        // The WAV result is always logged as a success here, since this listener runs only after
        // both the profile update and the account reload succeed.
        tracker.trackAnalyticsLog(
            ConcessionToggleChangeResultAnalyticsLog(
                wavInfo?.getWavTitle(),
                ConcessionStrings.toOnOff(wavInfo?.isWav() ?: false),
                "success",
                null,
                null
            )
        )
        Unit
    }

    private fun applyConcessionsResponse(concessionsInfo: BaseConcessionsResponse?) {
        /**
         * If WAV info is known, the WAV item is put first in the concessions list,
         * or the existing WAV item is updated with whether the rider requires WAV
         */
        var newConcessionsSettings: List<Concession>? = concessionsInfo?.concessionsSettings
        if (wavInfo != null && newConcessionsSettings != null) {
            /**
             * check whether the WAV item was already added
             */
            val hasUpdated: Boolean = newConcessionsSettings.firstOrNull()?.getId() == ((-1).toString())
            if (hasUpdated) {
                // Only the enabled flag is refreshed here; title and icons set when the item was
                // first built stay as they were.
                newConcessionsSettings[0].setIsEnabled(wavInfo?.isWav() ?: false)
                concessionsInfo?.concessionsSettings = newConcessionsSettings
            } else {
                val newWavListItem = Concession(
                    (-1).toString(),
                    wavInfo?.getWavTitle(),
                    "",
                    wavInfo?.isWav() ?: false,
                    true,
                    "",
                    "",
                    null,
                    emptyList()
                )

                newWavListItem.setEnabledIcon(R.drawable.ic_wav_toggle_enabled_account)
                newWavListItem.setDisabledIcon(R.drawable.ic_wav_toggle_disabled_account)
                val modified: MutableList<Concession> = mutableListOf<Concession>()
                modified.add(newWavListItem)

                /**
                 * handle the case when wav toggle list is not the only list
                 */
                modified.addAll(ArrayList(newConcessionsSettings))
                concessionsInfo?.concessionsSettings = modified
            }
        }
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            ConcessionListImpressionAnalyticsLog(
                concessionsSource,
                "success",
                ConcessionStrings.getEnabledNames(concessionsInfo?.concessionsSettings),
                ConcessionStrings.getDisabledNames(concessionsInfo?.concessionsSettings)
            )
        )
        // The stored response is the same object that was modified above, so callers of
        // getConcessionsResponse see the list with the WAV item included.
        lastConcessionsResponse = concessionsInfo
    }

    public fun getConcessionsLiveData(): MediatorLiveData<Resource<BaseConcessionsResponse>> = concessionsLiveData

    public fun getConcessionsResponse(): BaseConcessionsResponse? = lastConcessionsResponse

    /**
     *  Requests the concessions data and hands it to the view
     *  @param credentials the rider's credentials
     *  @param cityId id of the current city
     *  @param clientDetails client details sent with the request
     *  @param riderId id of the rider
     */
    public fun getConcessions(credentials: WhoAmI?, cityId: Long?, clientDetails: ClientInfo?, riderId: Long?) {
        val repoLiveData: LiveData<Resource<GetConcessionsResponse>> = concessionsRepository.getConcessions(credentials, cityId, clientDetails, riderId)
        // Each fetch replaces the previous one, so only the latest fetch pushes values into
        // concessionsLiveData.
        currentRepoSource?.let { concessionsLiveData.removeSource(it) }
        currentRepoSource = repoLiveData
        concessionsLiveData.addSource(repoLiveData) { response: Resource<GetConcessionsResponse> ->
            /**
             * If the response exists hand it to the view
             * else indicate loading or report error
             */
            when (response.status) {
                Status.LOADING -> {
                    // A fresh fetch reports loading with no data, unlike a toggle, which keeps the
                    // current list visible while loading.
                    concessionsLiveData.setValue(Resource.loading<BaseConcessionsResponse>(null))
                }

                Status.ERROR -> {
                    response.error?.let {
                        // On failure the last good response is kept in the error resource, so the
                        // view can keep showing the previous list instead of an empty one.
                        concessionsLiveData.setValue(Resource.error<BaseConcessionsResponse>(it, getConcessionsResponse()))
                        val tracker = AnalyticsComponent.get().getAnalyticsTracker()
                        tracker.trackAnalyticsLog(
                            ConcessionListImpressionAnalyticsLog(
                                concessionsSource,
                                "fail",
                                ConcessionStrings.getEnabledNames(getConcessionsResponse()?.concessionsSettings),
                                ConcessionStrings.getDisabledNames(getConcessionsResponse()?.concessionsSettings)
                            )
                        )
                        Unit
                    }
                }

                Status.SUCCESS -> {
                    response.data?.let {
                        applyConcessionsResponse(it)
                        concessionsLiveData.setValue(Resource.success<BaseConcessionsResponse>(getConcessionsResponse()))
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * @return the concessions source reported with the analytics logs
     */
    public fun getConcessionsSource(): String? {
        return concessionsSource
    }

    /**
     *  Requests the concession is enabled/disabled and hands the the view updated response
     *  @param credentials the rider's credentials
     *  @param cityId id of the current city
     *  @param clientDetails client details sent with the request
     *  @param riderId id of the rider
     *  @param concessionId id of the concession being toggled
     *  @param enable used to determine whether a concession is being enabled or disabled
     *  @param inputFields user input data sent with the request for enabling the concession
     *  @param dynamicFields the concession's dynamic fields, reported with the analytics logs
     */
    public fun onUpdateConcession(
        credentials: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        riderId: Long?,
        concessionId: Int,
        enable: Boolean,
        inputFields: ArrayList<Map<String, String>>?,
        dynamicFields: List<DynamicField>
    ) {
        val repoLiveData: LiveData<Resource<SetConcessionResponse>> = concessionToggleRepository.setConcession(credentials, cityId, clientDetails, riderId, concessionId, enable, inputFields)
        concessionsLiveData.addSource(repoLiveData) { response: Resource<SetConcessionResponse> ->
            // A finished toggle is detached, so finished toggles do not pile up; one in flight is
            // not cancelled by a later toggle or fetch.
            if (response.status != Status.LOADING) concessionsLiveData.removeSource(repoLiveData)
            /**
             * If the response exists hand it to the view
             * else indicate loading or report error
             */
            when (response.status) {
                Status.LOADING -> {
                    // The current list is passed along with loading so the toggle screen does not
                    // blank out while the change is in flight.
                    concessionsLiveData.setValue(Resource.loading(getConcessionsResponse()))
                }

                Status.ERROR -> {
                    response.error?.let {
                        // The name is looked up in the cached list, which may include the WAV item
                        // at index 0, so indexOfId must search by id rather than by server
                        // position.
                        val name: String? = getConcessionsResponse()?.concessionsSettings
                            ?.get(ConcessionStrings.indexOfId(getConcessionsResponse()?.concessionsSettings, concessionId))?.name
                        val tracker = AnalyticsComponent.get().getAnalyticsTracker()
                        tracker.trackAnalyticsLog(
                            ConcessionToggleChangeResultAnalyticsLog(
                                name,
                                ConcessionStrings.toOnOff(enable),
                                "fail",
                                ConcessionStrings.getMinLengthKeys(dynamicFields),
                                ConcessionStrings.getNoMinLengthKeys(dynamicFields)
                            )
                        )
                        concessionsLiveData.setValue(Resource.error<BaseConcessionsResponse>(it, getConcessionsResponse()))
                        Unit
                    }
                }

                Status.SUCCESS -> {
                    response.data?.let {
                        // parseInt throws NumberFormatException for any id that is not an integer
                        // string. If no id matches, indexOfFirst gives -1, and the get below with
                        // that index throws; a null settings list makes idx null and idx!! throws.
                        val idx: Int? = it.concessionsSettings?.indexOfFirst { concession ->
                                Integer.parseInt(concession.getId()) == concessionId
                            }

                        val tracker = AnalyticsComponent.get().getAnalyticsTracker()
                        tracker.trackAnalyticsLog(
                            ConcessionToggleChangeResultAnalyticsLog(
                                it.concessionsSettings?.get(idx!!)?.name,
                                ConcessionStrings.toOnOff(
                                    it.concessionsSettings
                                        ?.get(ConcessionStrings.indexOfId(it.concessionsSettings, concessionId))?.getIsEnabled()
                                ),
                                "success",
                                ConcessionStrings.getMinLengthKeys(dynamicFields),
                                ConcessionStrings.getNoMinLengthKeys(dynamicFields)
                            )
                        )

                        // Analytics are logged from the raw response first; applying it afterwards
                        // mutates the same object by inserting the WAV item.
                        applyConcessionsResponse(it)
                        concessionsLiveData.setValue(Resource.success<BaseConcessionsResponse>(getConcessionsResponse()))
                    }
                }

                else -> {}
            }
        }
    }

    /**
     *  Requests the WAVRequired setting be updated and hands the the view updated response
     *  This will also indirectly update the WAV concession if visible
     *  @param credentials the rider's credentials
     *  @param cityId id of the current city
     *  @param clientDetails client details sent with the request
     *  @param isEnabled whether the rider requires WAV
     *  @param updateProfileResponseListener indicates that the server has received the update of data
     *  @param accountResponseListener hands the view the whole account response
     *  @param accountErrorListener notified if the profile update or reloading the account fails with an API error
     */
    public fun onUpdateWavInfo(
        credentials: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        isEnabled: Boolean?,
        updateProfileResponseListener: ResponseListener<UpdateProfileResponse>,
        accountResponseListener: ResponseListener<GetAccountResponse>,
        accountErrorListener: ErrorListener
    ) {
        val tracker = AnalyticsComponent.get().getAnalyticsTracker()
        tracker.trackAnalyticsLog(
            ConcessionToggleChangeAnalyticsLog(
                wavInfo?.getWavTitle(),
                ConcessionStrings.toOnOff(isEnabled),
                "concessions_list",
                null,
                null
            )
        )
        /**
         * update the cached rider profile's WAV requirement
         */
        val accountResponse: GetAccountResponse? = accountDataManager.data.value
        val originalProfile: RiderProfile? = accountResponse?.riderAccount?.riderProfile
        // This changes the cached profile object in place before the request is sent, so the local
        // copy already shows the new value even if the update later fails. If there is no cached
        // account, a null profile is sent.
        originalProfile?.setWavRequired(isEnabled)

        /**
         * send changes to server
         */
        UpdateProfileRequest(credentials, cityId, originalProfile, clientDetails,
            ResponseListener { response: UpdateProfileResponse ->
                updateProfileResponseListener.onResponse(response)
                // The account is reloaded after the profile update succeeds, so the WAV info
                // reflects what the server stored rather than the value requested.
                viewModelScope.launch {
                    // Passing true is taken to force a network fetch.
                    val accountResult = accountDataManager.getNetwork(true)
                    if (accountResult is ApiResult.Success) {
                        buildAccountListener(accountResponseListener).onResponse(accountResult.response)
                    } else if (accountResult is ApiResult.Failure) {
                        val error = accountResult.exception
                        // Only API errors reach the error listener. Any other failure is dropped
                        // silently, and no fail analytics are logged for it.
                        if (error.isApiError()) {
                            val apiError: APIError = error as APIError
                            accountErrorListener.onErrorResponse(apiError)
                        }
                    }
                }
                Unit
            }
            ,
            ErrorListener { error: APIError ->
                val failTracker = AnalyticsComponent.get().getAnalyticsTracker()
                // This logs the WAV state held before the request, not the requested value,
                // because wavInfo is not changed when the update fails.
                failTracker.trackAnalyticsLog(
                    ConcessionToggleChangeResultAnalyticsLog(
                        wavInfo?.getWavTitle(),
                        ConcessionStrings.toOnOff(wavInfo?.isWav() ?: false),
                        "fail",
                        null,
                        null
                    )
                )
                accountErrorListener.onErrorResponse(error)
            }
        ).send()
    }

    public fun setConcessionsSource(value: String?): Unit {
        concessionsSource = value
    }

    public fun setWavInfo(value: WavInfo?): Unit {
        wavInfo = value
    }

    companion object
}
