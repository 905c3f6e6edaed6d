/*
 * Models loading a list of map options as loading, success or failure states. Every state carries
 * a title and whitelist type, so both stay available whatever the outcome.
 */
package via.rider.features.msp.entities

import via.rider.frontend.entity.location.ManualSelectionWhitelistType

sealed interface MspListOptionsState {
    val title: String
    val type: ManualSelectionWhitelistType

    data class MspListOptionsStateLoading(
        override val title: String,
        override val type: ManualSelectionWhitelistType
    ) : MspListOptionsState

    /**
     * The description may be null and the option list may be empty.
     */
    data class MspListOptionsStateSuccess(
        override val title: String,
        override val type: ManualSelectionWhitelistType,
        val description: String?,
        val mspOptions: List<MspListItem>
    ) : MspListOptionsState

    data class MspListOptionsStateFailure(
        override val title: String,
        override val type: ManualSelectionWhitelistType,
        val description: String?,
        val message: String
    ) : MspListOptionsState
}
