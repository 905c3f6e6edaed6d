/*
 * Turns the trip state machine's transition stream into pickup or dropoff selection payloads. Each
 * (event, state) transition is matched against fixed tables of event/state class pairs, a
 * destination-ready rule and a favorite-marker rule to pick an address type, and unmatched
 * transitions are dropped. For a matched transition, a search result item is built from the
 * favorite on a marker click or from the latest origin or destination selection in
 * LocationSelectionSource. That item is wrapped with the session's current selection option.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import via.rider.features.analytics.SessionTracker
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.features.home_search_screen.mapper.AddressSuggestionFactory
import via.rider.features.home_search_screen.viewmodel.isDropoff
import via.rider.features.home_search_screen.viewmodel.isPickup
import via.rider.model.AddressType
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionSources
import via.rider.model.SuggestionType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ClickDestinationWhitelistSelectedEvent
import via.rider.statemachine.events.idle.ClickOriginWhitelistSelectedEvent
import via.rider.statemachine.events.idle.ClickSetDestinationEvent
import via.rider.statemachine.events.idle.ClickSetOriginEvent
import via.rider.statemachine.events.idle.DestinationIsReadyForProposalEvent
import via.rider.statemachine.events.idle.PoiSelectedEvent
import via.rider.statemachine.events.map.ClickMapMarkerEvent
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginFavoriteMarkerState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationSelectedState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import via.statemachine.Event
import via.statemachine.State

class LegacyMapMarkerSelectedUseCase(
  private val tripStateMachine: TripStateMachine,
  val riderAnalyticsPuDoMetadataRepository: SessionTracker,
  private val originDestinationUserSelectionRepository: LocationSelectionSource) {
  /**
   * Exact event-class and state-class pairs that mark a pickup selection. A pair matches only when
   * both classes are equal, so subclasses never match. For example, ClickSetOriginEvent paired
   * with SetOriginState yields PICKUP.
   */
  private val pickupTransitions = hashSetOf(
      ClickSetOriginEvent::class.java to EditDestinationAddressState::class.java,
      ClickSetOriginEvent::class.java to SetOriginState::class.java,
      PoiSelectedEvent::class.java to EditDestinationAddressState::class.java,
      PoiSelectedEvent::class.java to SetOriginState::class.java,
      ClickOriginWhitelistSelectedEvent::class.java to EditDestinationAddressState::class.java,
      ClickOriginWhitelistSelectedEvent::class.java to SetOriginState::class.java,)
  /**
   * Dropoff counterpart of pickupTransitions, checked only after no pickup pair matched. For
   * example, PoiSelectedEvent with SetDestinationState yields DROPOFF.
   */
  private val dropoffTransitions = hashSetOf(
      ClickSetDestinationEvent::class.java to EditOriginAddressState::class.java,
      ClickSetDestinationEvent::class.java to SetOnMapDestinationSelectedState::class.java,
      PoiSelectedEvent::class.java to EditOriginAddressState::class.java,
      PoiSelectedEvent::class.java to SetDestinationState::class.java,
      ClickDestinationWhitelistSelectedEvent::class.java to EditOriginAddressState::class.java,
      ClickDestinationWhitelistSelectedEvent::class.java to SetDestinationState::class.java,)
  private val destinationReadyEventClass = DestinationIsReadyForProposalEvent::class.java

  /**
   * selectionOption is private, but as a data-class constructor property it still takes part in
   * equals, hashCode and toString.
   */
  data class LegacyMapMarkerSelectedPayload(
    val addressType: AddressType,
    private val selectionOption: SearchSource,
    val searchResultItemUiModel: SearchResultItemUiModel?)


  @OptIn(ExperimentalCoroutinesApi::class)
  operator fun invoke(): Flow<LegacyMapMarkerSelectedPayload> {
    // Resolved by the filter step and read by the mapping step.
    var addressType: AddressType? = null

    return tripStateMachine.transitionFlow
      .filter { (event, state) ->
        if (event == null) return@filter false
        // Rules are checked in order and the first hit wins: the pickup table, then the dropoff
        // table. Next is a DestinationIsReadyForProposalEvent with a payload while the state is a
        // PrescheduleState or a subclass of it. Last is a map-marker click carrying a favorite,
        // whose side comes from the state alone.
        addressType = when {
          pickupTransitions.any { it.first == event.javaClass && it.second == state.javaClass } -> AddressType.PICKUP
          dropoffTransitions.any { it.first == event.javaClass && it.second == state.javaClass } -> AddressType.DROPOFF
          destinationReadyEventClass == event.javaClass && event.payload != null && state is PrescheduleState -> AddressType.DROPOFF
          event.javaClass == ClickMapMarkerEvent::class.java -> {
            val favoriteEvent = event as? ClickMapMarkerEvent
            if (favoriteEvent?.payload?.favorite != null) resolveAddressTypeOf(state) else null
          }

          else -> null
        }
        // Only transitions for which a rule produced a side reach the mapping step.
        addressType != null
      }
      .mapLatest { (event, _) ->
        val type = addressType ?: return@mapLatest null
        // Read from the session tracker when the block runs, not captured when the transition
        // passed the filter.
        val selectionOption = riderAnalyticsPuDoMetadataRepository.selectionOption
        // Whitelist and destination-ready events have no branch in mapEventToSuggestionType, so
        // for them suggestionType is null.
        val suggestionType = mapEventToSuggestionType(event)
        val selectionType = SuggestionSources.toSource(suggestionType)
        when {
          type.isPickup() -> LegacyMapMarkerSelectedPayload(AddressType.PICKUP, selectionOption, createSearchResultItem(event, suggestionType, selectionType, true))
          type.isDropoff() -> LegacyMapMarkerSelectedPayload(AddressType.DROPOFF, selectionOption, createSearchResultItem(event, suggestionType, selectionType, false))
          else -> null
        }
      }
      .filterNotNull()

  }
  /**
   * A map-marker click takes its favorite, and any other event takes the stored origin or
   * destination selection for the given side. Returns null when no suggestion results, and the
   * caller still emits the payload with a null item.
   */
  private fun createSearchResultItem(event: Event<*>?,
    suggestionType: SuggestionType?,
    selectionType: LocationSource2,
    isPickup: Boolean): SearchResultItemUiModel? {
    val suggestion: SerializableSuggestion?
    if (event?.javaClass == ClickMapMarkerEvent::class.java) {
      suggestion = favoriteMarkerToSuggestion(event as ClickMapMarkerEvent)

    } else {
      val selection = if (isPickup) originDestinationUserSelectionRepository.originSelection
      else originDestinationUserSelectionRepository.destinationSelection
      val entity = selection?.address
      val latLng = selection?.latLng
      val locationType = selection?.locationType
      val favoriteSource = locationType as? LocationSource2.Favorites
      // -1 is used when the selection's location type is not a Favorites source, including when
      // there is no selection at all.
      val favoriteType = favoriteSource?.type ?: -1
      suggestion = AddressSuggestionFactory.createSuggestion(entity, latLng, suggestionType, favoriteType)
    }
    val searchResultItem = suggestion?.let {
      SearchResultItemUiModel(odlStateMachineModel = it, selectionType = selectionType)
    }
    return searchResultItem
  }

  private fun favoriteMarkerToSuggestion(event: ClickMapMarkerEvent): SerializableSuggestion? {
    return event.payload?.favorite?.let { SerializableSuggestion(it) }

  }

  /**
   * The moving-to-origin-favorite state is checked first. Pickup states are
   * EditDestinationAddressState and SetOriginState, and dropoff states are EditOriginAddressState
   * and SetDestinationState, all compared by exact class. Any other state leaves a favorite marker
   * click unmatched.
   */
  private fun resolveAddressTypeOf(state: State<Any>): AddressType? = when {
    isMovingToOriginFavoriteState(state) -> AddressType.PICKUP
    isPickupState(state) -> AddressType.PICKUP
    isDropoffState(state) -> AddressType.DROPOFF
    else -> null
  }

  /**
   * Uses is-checks, so unlike the transition tables it also accepts subclasses of these events.
   */
  private fun mapEventToSuggestionType(event: Event<*>?): SuggestionType? = when (event) {
    is ClickSetOriginEvent, is ClickSetDestinationEvent -> SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT
    is PoiSelectedEvent -> SuggestionType.SUGGESTION_TYPE_POI_ELEMENT
    is ClickMapMarkerEvent -> SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT
    else -> null
  }

  private fun isDropoffState(state: State<Any>): Boolean = state::class.java == EditOriginAddressState::class.java || state::class.java == SetDestinationState::class.java

  private fun isPickupState(state: State<Any>): Boolean = state::class.java == EditDestinationAddressState::class.java || state::class.java == SetOriginState::class.java

  private fun isMovingToOriginFavoriteState(state: State<Any>): Boolean = state::class.java == SetDestinationMovingToOriginFavoriteMarkerState::class.java

}
