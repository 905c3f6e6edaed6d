/*
 * Builds the map markers and camera moves for the booking flow from the current trip state machine
 * state. On each state entry or payload change, handleStateChange asks for an icon, a position and
 * a visibility flag for every MarkerType, posts the result to markersLiveData, and posts a camera
 * update event when a proposal payload asks for a pending map move. Each icon is either a rendered
 * address bubble or a cached seasonal pin. Positions come from the state's markers, with the map
 * activity holder's origin and destination selections as fallbacks. Rendering a pickup bubble
 * stores its pixel size, which the later camera bounds use as padding, so icons must be built
 * before the camera update.
 */
package via.rider.viewmodel

import android.animation.ArgbEvaluator
import android.app.Application
import android.util.LruCache

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.SphericalUtil
import com.pelvevan.design_system.DesignSystemModule

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import ridewithvia.mts.maricopamet.R
import via.rider.AppEntryPoint
import via.rider.ViaRiderApplication
import via.rider.components.components.CustomMapView
import via.rider.components.map.ProposalMarkerView
import via.rider.configurations.CustomIcon
import via.rider.controllers.googlemap.RideVisualizationController
import via.rider.eventbus.event.CameraUpdatePayloadEvent
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.proposal.usecase.CameraBoundsUpdater
import via.rider.features.trip_details.ui.TripDetailsDrawerScreen
import via.rider.features.zoom_button.model.type.ProposalZoomType
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideProposalContainer
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.infra.logging.ViaLogger
import via.rider.model.MarkerType
import via.rider.model.RouteResult
import via.rider.repository.SeasonalConfigRepository
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.states.AuthErrorState
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.interfaces.MarkersStateInterface
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState
import via.rider.statemachine.viewaction.MapCameraUpdatePayload
import via.rider.util.BitmapUtils
import via.rider.util.MapGeoUtils
import via.rider.util.RouteGeometry
import via.rider.uimodel.MarkersViewState
import via.smvvm.BackgroundState
import via.statemachine.State
import via.statemachine.interfaces.SpecificStateChangeListener

/**
 * Receives state changes through onStateChanged from its state machine base class. It calls the
 * helpers resolveInterfaceState, ifStateReturnOrElse and resolveCollectionStateValue with a lambda
 * for the matching state type and a fallback value as the last argument.
 */
@StabilityInferred(parameters = 0)
class BookingMarkersViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>>(
            application
    ) {
        private val logger: ViaLogger = ViaLogger.getLogger(BookingMarkersViewModel::class.java)
        /**
         * Backing LiveData for markers. In this class only handleStateChange writes it, through
         * postValue, so observers receive values on the main thread.
         */
        private val markersLiveData = MutableLiveData<MarkersViewState>()
        /**
         * Icon descriptors keyed by CustomIcon name, created in init with CACHE_SIZE. The default
         * LruCache counts each entry as 1, so CACHE_SIZE is the maximum entry count.
         */
        private val iconCache: LruCache<String?, BitmapDescriptor?>
        private val screenWidthPixels: Int
        private val screenHeightPixels: Int
        /**
         * Half of the screen width left after the proposal view paddings on both sides, plus the
         * bubble text padding; computed once in init.
         */
        private val proposalBubbleWidth: Int
        /**
         * Pixel size of the last rendered pickup bubble. createMarkerBitmap sets it, and loading
         * the pickup custom icon resets it to 0. calculateBoundsCameraUpdate halves it for camera
         * padding, so 0 means no padding.
         */
        private var pickupMarkerWidth = 0
        private var pickupMarkerHeight = 0
        /**
         * Same bookkeeping for the dropoff bubble, set in createMarkerBitmap and reset in
         * getCustomIconDescriptor alongside the pickup size.
         */
        private var dropoffMarkerWidth = 0
        private var dropoffMarkerHeight = 0
        /**
         * Its drawer screen flow tells whether the trip details screen is open, which hides
         * markers and lines. It is declared before init, so it is already set when init starts
         * collecting.
         */
        internal val drawerRouter: DrawerRouter = DrawerRouterProvider.getDrawerRouter(application)
        /**
         * Builds camera updates that frame two points; used for origin-destination framing and for
         * animateToPoints.
         */
        private val cameraUseCase = CameraBoundsUpdater()
        /**
         * Holds the origin and destination selections. They are read as position fallbacks and as
         * the source of favourite names and proposal addresses.
         */
        private val mapActivityHolder = AppEntryPoint.getInstance().getMapActivityStateHolder()

        /**
         * Kotlin runs property initializers and init blocks in textual order, so drawerRouter is
         * ready here, while iconCache and the screen-size vals are first assigned in this block.
         */
        init {
            iconCache = LruCache(CACHE_SIZE)
            viewModelScope.launch {
                // Collects the drawer screen flow for the ViewModel's lifetime. The flow first
                // passes a filter and a distinctUntilChanged comparator that drops consecutive
                // values it finds equivalent, and each remaining screen goes to
                // DrawerScreenCollector.
                BookingMarkersViewModelInvokeSuspendInlinedFilterClosure1x1(drawerRouter.drawerScreenFlow)
                    .distinctUntilChanged(BookingMarkersViewModelClosure1x2)
                    .collect(DrawerScreenCollector(this@BookingMarkersViewModel))
            }
            val appResources = application.resources
            screenWidthPixels = appResources.getDisplayMetrics().widthPixels
            screenHeightPixels = appResources.getDisplayMetrics().heightPixels
            val proposalViewPaddings =
                appResources.getDimensionPixelOffset(R.dimen.proposal_view_paddings)
            // Example: a 1080 px wide screen with 24 px paddings gives (1080 - 48) / 2 = 516 px;
            // integer division drops an odd pixel.
            val availableWidth = (screenWidthPixels - (proposalViewPaddings * 2)) / 2
            val bubbleTextPadding =
                appResources.getDimensionPixelOffset(R.dimen.proposal_bubble_text_padding)
            // With a 16 px text padding, the bubble width is 516 + 16 = 532 px.
            proposalBubbleWidth = availableWidth + bubbleTextPadding
        }

        /**
         * Get destination location from the state payload marker, falling back to the map activity holder.
         * Returns null if the payload is neither idle nor proposal.
         */
        private fun destinationLocation(): ViaLatLng? {
            // Checks the idle payload first, then the proposal payload. A marker stored in the
            // payload wins over the holder's destination selection. Any other payload type gives
            // null, even when a selection exists.
            return when (currentState.getPayload()) {
                is IdleStatePayload -> {
                    val payload = currentState.getPayload() as IdleStatePayload
                    val destinationLatLng = payload.getMarker(MarkerType.DESTINATION_MARKER)
                    if (destinationLatLng != null) {
                        MapGeoUtils.latLngToViaLatLng(destinationLatLng)
                    } else {
                        mapActivityHolder.destinationSelection?.latLng
                    }
                }
                is ProposalStatePayload -> {
                    val payload = currentState.getPayload() as ProposalStatePayload
                    val destinationLatLng = payload.getMarker(MarkerType.DESTINATION_MARKER)
                    if (destinationLatLng != null) {
                        MapGeoUtils.latLngToViaLatLng(destinationLatLng)
                    } else {
                        mapActivityHolder.destinationSelection?.latLng
                    }
                }
                else -> null
            }
        }

        /**
         * Get origin location from the state payload marker, falling back to the map activity holder.
         * Returns null if the payload is neither idle nor proposal.
         */
        private fun originLocation(): ViaLatLng? {
            // Same lookup as destinationLocation, but for the origin marker and the holder's
            // origin selection.
            return when (currentState.getPayload()) {
                is IdleStatePayload -> {
                    val payload = currentState.getPayload() as IdleStatePayload
                    val originLatLng = payload.getMarker(MarkerType.ORIGIN_MARKER)
                    if (originLatLng != null) {
                        MapGeoUtils.latLngToViaLatLng(originLatLng)
                    } else {
                        mapActivityHolder.originSelection?.latLng
                    }
                }
                is ProposalStatePayload -> {
                    val payload = currentState.getPayload() as ProposalStatePayload
                    val originLatLng = payload.getMarker(MarkerType.ORIGIN_MARKER)
                    if (originLatLng != null) {
                        MapGeoUtils.latLngToViaLatLng(originLatLng)
                    } else {
                        mapActivityHolder.originSelection?.latLng
                    }
                }
                else -> null
            }
        }

        /**
         * Get effective pickup location from proposal
         * Returns null if pickup is not in proposal yet
         */
        private fun proposalPickupLocation(): ViaLatLng? {
            // Only proposal payloads carry a pickup here; every other payload returns null.
            return when (currentState.getPayload()) {
                is ProposalStatePayload -> {
                    // Use marker from payload if selectedProposalContainer is not available
                    if ((currentState.getPayload() as ProposalStatePayload).selectedProposalContainer == null) {
                        // Without a selected proposal, only a PrescheduleStatePayload's stored
                        // pickup marker is used, and any other proposal payload gives null. With a
                        // selected proposal, the pickup comes from its ride info and is null if
                        // the pickup or its location is missing.
                        when (currentState.getPayload()) {
                            is PrescheduleStatePayload -> {
                                val payload = currentState.getPayload() as PrescheduleStatePayload
                                val pickupLatLng = payload.getMarker(MarkerType.PICKUP_MARKER)
                                if (pickupLatLng != null) {
                                    MapGeoUtils.latLngToViaLatLng(pickupLatLng)
                                } else {
                                    null
                                }
                            }
                            else -> null
                        }
                    } else {
                        (currentState.getPayload() as ProposalStatePayload).selectedProposalContainer
                            .proposal.rideInfo.pickup?.location?.latlng
                    }
                }
                else -> null
            }
        }

        /**
         * Get effective dropoff location from proposal
         * Returns null if dropoff is not in proposal yet
         */
        private fun proposalDropoffLocation(): ViaLatLng? {
            // Unlike pickup, there is no payload marker fallback. The dropoff comes only from the
            // selected proposal's ride info, so it is null until a proposal is selected.
            return when (currentState.getPayload()) {
                is ProposalStatePayload -> {
                    if ((currentState.getPayload() as ProposalStatePayload).selectedProposalContainer != null) {
                        (currentState.getPayload() as ProposalStatePayload).selectedProposalContainer
                            .proposal.rideInfo.dropoff?.location?.latlng
                    } else {
                        null
                    }
                }
                else -> null
            }
        }

        /**
         * Returns markersLiveData itself, so observers see exactly the values handleStateChange
         * posts.
         */
        val markers: MutableLiveData<MarkersViewState>
            get() = markersLiveData

        /**
         * Reads the Google Maps LatLng that the current state holds for this type, with null as
         * the fallback when the state has no markers. buildMarkerUiState uses it for
         * MarkerOptions.
         */
        fun getMarkerLocation(markerType: MarkerType?): LatLng? {
            return resolveInterfaceState(
                MarkersStateInterface::class.java,
                { castStateInterface: MarkersStateInterface<*> -> castStateInterface.getMarker(markerType) },
                null
            )
        }

        /**
         * Unlike getMarkerLocation, this resolves positions from the payload and the holder
         * fallbacks. A null or unlisted type gives null.
         */
        fun getMarkerViaLocation(markerType: MarkerType?): ViaLatLng? {
            return when (markerType) {
                MarkerType.ORIGIN_MARKER -> originLocation()
                MarkerType.DESTINATION_MARKER -> destinationLocation()
                MarkerType.PICKUP_MARKER -> proposalPickupLocation()
                MarkerType.DROPOFF_MARKER -> proposalDropoffLocation()
                else -> null
            }
        }

        /**
         * Origin needs an origin marker and, in the list states, some distance from pickup.
         * Destination and pickup only need their marker to exist. Dropoff and any other type are
         * never shown, and states without markers get the false fallback.
         */
        fun shouldShowMarker(markerType: MarkerType?): Boolean {
            if (!isSuppressed) {
                return when (markerType) {
                    MarkerType.ORIGIN_MARKER ->
                        resolveInterfaceState(
                            MarkersStateInterface::class.java,
                            { castStateInterface -> shouldShowOriginMarker(this, castStateInterface) },
                            false,
                        )
                    MarkerType.DESTINATION_MARKER ->
                        resolveInterfaceState(
                            MarkersStateInterface::class.java,
                            { castStateInterface: MarkersStateInterface<*> -> hasDestinationMarker(castStateInterface) },
                            false,
                        )
                    MarkerType.PICKUP_MARKER ->
                        resolveInterfaceState(
                            MarkersStateInterface::class.java,
                            { castStateInterface: MarkersStateInterface<*> -> hasPickupMarker(castStateInterface) },
                            false,
                        )
                else -> false
                }
            }
            // Reached only when isSuppressed is true.
            return false
        }

        /**
         * Whether all markers are hidden regardless of state; currently never.
         */
        val isSuppressed: Boolean
            get() {
                return false
            }

        /**
         * Picks, per marker type, between a rendered address bubble and a cached seasonal pin. All
         * texts are worked out first even though each type uses only some of them. The supplier is
         * RideSupplier.VIA when no proposal is selected.
         */
        private fun createMarkerIcon(
            markerType: MarkerType,
            currentProposalContainer: RideProposalContainer?
        ): BitmapDescriptor? {
            val rideSupplier: RideSupplier = currentProposalContainer?.rideSupplier ?: RideSupplier.VIA
            val appResources = ViaRiderApplication.getInstance().getLokaliseResources()
            val rideInfo = currentProposalContainer?.proposal?.rideInfo

            // Origin text priority: stored origin name -> ride origin description -> stored origin address
            var pickupAddress: String? = dropoffNameText
            // Empty strings are turned into null so that the next source is tried. Example:
            // favourite name "" and origin description "Main St" give "Main St". If both are
            // empty, dropoffAddressText is used, which is never null because it falls back to the
            // unknown-address text.
            if (pickupAddress.isNullOrEmpty()) pickupAddress = null
            if (pickupAddress == null) {
                pickupAddress = rideInfo?.origin?.description
                if (pickupAddress.isNullOrEmpty()) pickupAddress = null
                if (pickupAddress == null) pickupAddress = dropoffAddressText
            }

            val pickupDescription: String? =
                currentProposalContainer?.proposal?.rideInfo?.pickup?.location?.description

            var nearStartPointText: String? = currentProposalContainer?.proposal?.rideInfo?.nearStartPointText
            if (nearStartPointText.isNullOrEmpty()) nearStartPointText = null
            // The localized origin label replaces a missing or empty near-start text.
            if (nearStartPointText == null) nearStartPointText = appResources.getString(R.string.origin)

            // Get destination address
            var destinationAddress: String? = rideInfo?.destination?.description
            if (destinationAddress.isNullOrEmpty()) destinationAddress = null
            // destinationAddress therefore ends non-null: the ride's destination description, or
            // else pickupAddressText with its own unknown-address fallback.
            if (destinationAddress == null) destinationAddress = pickupAddressText

            // Get dropoff name
            val dropoffName: String? = rideInfo?.dropoff?.location?.description

            return when (markerType) {
                MarkerType.ORIGIN_MARKER -> {
                    val proposalPayload = currentState.statePayload as? ProposalStatePayload
                    val effectiveZoomType = proposalPayload?.proposalZoomType
                    // The origin bubble appears only in a ProposalState whose payload asks for the
                    // ORIGIN_DESTINATION zoom. Every other case uses the seasonal origin pin.
                    if (ProposalZoomType.ORIGIN_DESTINATION == effectiveZoomType) {
                        if (currentState is ProposalState<*>) {
                            if (!dropoffNameText.isNullOrEmpty()) {
                                    createMarkerBitmap(
                                        pickupAddress,
                                        nearStartPointText,
                                        markerType,
                                        ProposalMarkerView.ProposalMarkerType.ORIGIN,
                                        rideSupplier
                                    )
                            } else {
                                createMarkerBitmap(
                                    pickupAddress,
                                    nearStartPointText,
                                    markerType,
                                    ProposalMarkerView.ProposalMarkerType.ORIGIN,
                                    rideSupplier
                                )
                            }
                        } else {
                            // Fallback to default marker
                            logger.debug("Fallback to default marker icon for origin marker, as state is not ProposalState, but is $currentState")
                            getCustomIconDescriptor(CustomIcon.ORIGIN_PIN)
                        }
                    } else {
                        logger.debug("Fallback to default marker icon for origin marker, as ProposalZoomType is not ORIGIN_DESTINATION, but is $effectiveZoomType")
                        getCustomIconDescriptor(CustomIcon.ORIGIN_PIN)
                    }
                }

                // Any non-proposal state uses the destination pin. In a ProposalState, a non-empty
                // destination favourite name fixes the label to the localized destination text.
                // Otherwise the proposal's near-end text is used, falling back to that same text
                // only when it is null, not when it is empty.
                MarkerType.DESTINATION_MARKER -> if (currentState is ProposalState<*>) {
                    // A stored destination name selects the plain destination description
                    if (!pickupNameText.isNullOrEmpty()) {
                            createMarkerBitmap(
                                destinationAddress,
                                appResources.getString(R.string.destination),
                                markerType,
                                ProposalMarkerView.ProposalMarkerType.DESTINATION,
                                rideSupplier
                            )
                    } else {
                        createMarkerBitmap(
                            destinationAddress,
                            currentProposalContainer?.proposal?.rideInfo?.nearEndPointText
                                ?: appResources.getString(R.string.destination),
                            markerType,
                            ProposalMarkerView.ProposalMarkerType.DESTINATION,
                            rideSupplier
                        )
                    }
                } else {
                    // Fallback to default marker
                    getCustomIconDescriptor(CustomIcon.DESTINATION_PIN)
                }

                // The pickup bubble is built in any state, even without a proposal.
                // getPickupMarkerType picks the bubble style from the supplier.
                MarkerType.PICKUP_MARKER -> {
                    // Prefer the proposal's pickup description over the origin text
                    createMarkerBitmap(
                        if (!pickupDescription.isNullOrEmpty()) pickupDescription else pickupAddress,
                        nearStartPointText,
                        markerType,
                        getPickupMarkerType(rideSupplier),
                        rideSupplier
                    )
                }
                // The label falls back to destinationAddress only when the dropoff description is
                // null, not when it is empty. The near-end text may stay null.
                MarkerType.DROPOFF_MARKER -> {
                    createMarkerBitmap(
                        dropoffName ?: destinationAddress,
                        currentProposalContainer?.proposal?.rideInfo?.nearEndPointText,
                        markerType,
                        ProposalMarkerView.ProposalMarkerType.DROPOFF,
                        rideSupplier
                    )
                }
                else -> null
            }
        }

        /**
         * Proposal address of the destination selection, or the unknown-address text
         */
        val pickupAddressText: String
            get() = ifStateReturnOrElse(
                ProposalState::class.java,
                { castState: ProposalState<*> -> lambdaPickupAddress(this, castState) },
                unknownAddressText
            )

        /**
         * Favourite name of the destination selection
         */
        private val pickupNameText: String?
            get() = ifStateReturnOrElse(ProposalState::class.java, { castState: ProposalState<*> -> lambdaPickupFavouriteName(this,castState) }, null)

        /**
         * Returns the destination selection's favourite name, or null when there is no selection
         * or no address.
         */
        private fun pickupFavouriteName(castState: ProposalState<*>): String? {
            mapActivityHolder.destinationSelection?.let { return it.address?.favouriteName }

            return null
        }

        /**
         * Proposal address of the origin selection, or the unknown-address text
         */
        val dropoffAddressText: String
            get() = ifStateReturnOrElse(
                ProposalState::class.java,
                { castState: ProposalState<*> -> lambdaDropoffAddress(this, castState) },
                unknownAddressText
            )

        /**
         * Favourite name of the origin selection
         */
        private val dropoffNameText: String?
            get() = ifStateReturnOrElse(ProposalState::class.java, { castState: ProposalState<*> -> lambdaDropoffFavouriteName(this, castState) }, null)

        /**
         * Returns the origin selection's favourite name, or null when there is no selection or no
         * address.
         */
        private fun dropoffFavouriteName(castState: ProposalState<*>): String? {
            mapActivityHolder.originSelection?.let { return it.address?.favouriteName }
            return null
        }

        /**
         * Named wrappers passed as lambdas to ifStateReturnOrElse; each forwards to the matching
         * member of the given model.
         */
        private fun lambdaDropoffFavouriteName(
                model: BookingMarkersViewModel,
                castState: ProposalState<*>
        ): String? {
            return model.dropoffFavouriteName(castState)
        }

        private fun lambdaDropoffAddress(
                model: BookingMarkersViewModel,
                castState: ProposalState<*>
        ): String {
            return model.dropoffAddressFor(castState)
        }

        private fun lambdaPickupFavouriteName(
                model: BookingMarkersViewModel,
                castState: ProposalState<*>
        ): String? {
            return model.pickupFavouriteName(castState)
        }

        private fun lambdaPickupAddress(
                model: BookingMarkersViewModel,
                castState: ProposalState<*>
        ): String {
            return model.pickupAddressFor(castState)
        }

        /**
         * Returns the destination selection's proposal address when it is non-empty. A missing
         * selection, a missing address or an empty string gives the localized unknown-address
         * text.
         */
        private fun pickupAddressFor(castState: ProposalState<*>): String {
            mapActivityHolder.destinationSelection?.let { selection ->
                selection.address?.proposalAddress?.let { address -> 
                    if (address.isNotEmpty()) return address
                }
            }
            return unknownAddressText
        }

        /**
         * Looked up from the localized resources on every access rather than stored.
         */
        private val unknownAddressText: String
            get() {
                return ViaRiderApplication.getInstance().getLokaliseResources()
                    .getString(R.string.unknown_address)
            }

        /**
         * Get the appropriate marker type for pickup based on ride supplier
         */
        fun getPickupMarkerType(rideSupplier: RideSupplier): ProposalMarkerView.ProposalMarkerType {
            // Only PUBLIC_TRANSPORT gets its own pickup style; every other supplier, VIA included,
            // uses PICKUP.
            return when (rideSupplier) {
                RideSupplier.PUBLIC_TRANSPORT -> ProposalMarkerView.ProposalMarkerType.PICKUP_PUBLIC_TRANSPORT
                else -> ProposalMarkerView.ProposalMarkerType.PICKUP
            }
        }

        /**
         * Puts only when the key has no entry yet, so the first descriptor stored under a name is
         * kept.
         */
        private fun cacheIcon(identifier: String?, bitmapDescriptor: BitmapDescriptor?) {
            val storedValue = getCachedIcon(identifier)
            if (storedValue == null) {
                iconCache.put(identifier, bitmapDescriptor)
            }
        }

        /**
         * LruCache.get also marks a found key as the most recently used one, which delays its
         * eviction.
         */
        private fun getCachedIcon(identifier: String?): BitmapDescriptor? {
            return iconCache.get(identifier)
        }

        /**
         * Loading the pickup or dropoff custom icon zeroes that marker's stored bubble size, so
         * calculateBoundsCameraUpdate then pads by 0.
         */
        private fun getCustomIconDescriptor(seasonalFeature: CustomIcon): BitmapDescriptor? {
            if (CustomIcon.PICKUP_MARKER == seasonalFeature) {
                pickupMarkerWidth = 0
                pickupMarkerHeight = 0
            } else if (CustomIcon.DROPOFF_MARKER == seasonalFeature) {
                dropoffMarkerWidth = 0
                dropoffMarkerHeight = 0
            }
            // Icons are keyed by enum name. On a miss, the seasonal repository icon is converted
            // once and cached, so later calls reuse the same descriptor.
            var bitmapDescriptor: BitmapDescriptor? = getCachedIcon(seasonalFeature.name)
            if (bitmapDescriptor == null) {
                val icon = SeasonalConfigRepository.getInstance().getIcon(seasonalFeature)
                bitmapDescriptor = BitmapUtils.toBitmapDescriptor(icon)
                cacheIcon(seasonalFeature.name, bitmapDescriptor)
            }
            return bitmapDescriptor
        }

        /**
         * Renders a ProposalMarkerView with the given texts and style into a bitmap and wraps it
         * as a map icon. Nothing is cached here, so each call draws a new bitmap.
         */
        fun createMarkerBitmap(
                markerAddress: String?,
                nearStartEndPointText: String?,
                markerType: MarkerType,
                proposalMarkerType: ProposalMarkerView.ProposalMarkerType,
                rideSupplier: RideSupplier
        ): BitmapDescriptor {
            logger.debug(
                "For type $markerType, proposalMarkerType $proposalMarkerType, creating marker with address $markerAddress and description $nearStartEndPointText"
            )
            val markerView = ProposalMarkerView(
                getApplication<Application>(),
                markerAddress,
                nearStartEndPointText,
                proposalMarkerType,
                rideSupplier
            )
            val markerBitmap = markerView.bitmap
            // Remember bitmap sizes; they are used as camera padding
            if (MarkerType.PICKUP_MARKER == markerType) {
                pickupMarkerWidth = markerBitmap.getWidth()
                pickupMarkerHeight = markerBitmap.getHeight()
            } else if (MarkerType.DROPOFF_MARKER == markerType) {
                dropoffMarkerWidth = markerBitmap.getWidth()
                dropoffMarkerHeight = markerBitmap.getHeight()
            }
            return BitmapDescriptorFactory.fromBitmap(markerBitmap)
        }

        /**
         * Reads the drawer screen at the moment of the change and delegates, passing whether trip
         * details are open as a parameter.
         */
        override fun onStateChanged(
                newState: State<*>,
                previousState: State<*>?,
                stateChangeType: SpecificStateChangeListener.StateChangeType
        ) {
            handleStateChange(
                newState,
                previousState,
                stateChangeType,
                drawerRouter.drawerScreenFlow.value is TripDetailsDrawerScreen)
        }

        /**
         * Rebuilds the marker UI state and moves the map camera for pending proposal zoom requests.
         */
        internal fun handleStateChange(
                newState: State<*>,
                previousState: State<*>?,
                changeType: SpecificStateChangeListener.StateChangeType,
                tripDetailsScreenOpen: Boolean,
        ) {
            // The base handler runs for every change type; only state entries and payload changes
            // go on to rebuild markers and move the camera.
            super.onStateChanged(newState, previousState, changeType)
            if (SpecificStateChangeListener.StateChangeType.STATE_ENTERED == changeType ||
                SpecificStateChangeListener.StateChangeType.PAYLOAD_CHANGED == changeType
            ) {
                // An auth error state leaves both the markers and the camera untouched.
                if (isCurrentState(AuthErrorState::class.java)) {
                    val errState = currentState as AuthErrorState
                    STATIC_LOGGER.info("We got an Auth Error. Let TripGlobalViewModel handle it")
                    return
                }

                var newMarkerState: MarkersViewState? = null
                // Background states skip the rebuild and leave newMarkerState null; the
                // ORIGIN_PICKUP camera step then treats the origin as visible.
                if (newState !is BackgroundState<*>) {
                    // The selected proposal, when the current state is a ProposalState, supplies
                    // bubble texts and the supplier; otherwise it is null.
                    val currentProposalContainer = ifStateReturnOrElse(
                            ProposalState::class.java,
                            { castState ->
                                castState?.payload?.selectedProposalContainer
                            },
                            null)
                    // Builds the icon for every MarkerType, so this also refreshes the pickup
                    // bubble size that the camera padding reads later in this method.
                    newMarkerState = buildMarkerUiState(currentProposalContainer)
                // The hidden origin also steers the ORIGIN_PICKUP camera below. With trip details
                // open, isOriginVisible is false, so the camera frames the pickup alone.
                if (tripDetailsScreenOpen && newState is ProposalState<*>) {
                    newMarkerState.setMarkerVisibility(MarkerType.ORIGIN_MARKER, false)
                    newMarkerState.setMarkerVisibility(MarkerType.DESTINATION_MARKER, false)
                }
                // post an empty marker state while the trip details view is shown
                if (tripDetailsScreenOpen) {
                    // The observer gets an empty state while trip details are shown, whatever was
                    // built above.
                    markersLiveData.postValue(MarkersViewState())
                } else if (newMarkerState != markersLiveData.getValue()) {
                    // Posts only when the rebuilt state differs by equals from the current value;
                    // an equal state is not posted again.
                    markersLiveData.postValue(newMarkerState)
                }
                }

                // Camera moves are checked for any ProposalState on entry or payload change,
                // regardless of the background check above.
                if (newState is ProposalState<*>) {
                    // Marker positions from the current state, or null when it has no markers.
                    val markers = resolveInterfaceState(MarkersStateInterface::class.java, { msi -> lambdaMarkers(msi) }, null)

                    // Move the camera when the proposal payload requests a pending map move
                    if ((newState.statePayload as ProposalStatePayload).isPendingMapMove) {
                        // Only ORIGIN_DESTINATION and ORIGIN_PICKUP move the camera; other zoom
                        // types do nothing.
                        when ((newState.statePayload as ProposalStatePayload).proposalZoomType) {
                            ProposalZoomType.ORIGIN_DESTINATION -> {
                                // List states post through getBusProvider(). Other proposal states
                                // go through animateToOriginDestination, which posts on the
                                // application event bus. Both frame the two points with
                                // cameraUseCase.buildCameraUpdate.
                                if (currentState is PrescheduleProposalsListState || currentState is ProposalsListState) {
                                    val origin = markers?.get(MarkerType.ORIGIN_MARKER)
                                    val destination = markers?.get(MarkerType.DESTINATION_MARKER)
                                    if (origin != null && destination != null) {
                                        STATIC_LOGGER.debug("ProposalZoomType.ORIGIN_DESTINATION: origin: $origin; destination: $destination")
                                        val cameraUpdate: CameraUpdate =
                                            cameraUseCase.buildCameraUpdate(origin, destination)
                                        val event = CameraUpdatePayloadEvent(MapCameraUpdatePayload(cameraUpdate))
                                        STATIC_LOGGER.debug("BookingMarkersViewModel: animateMap 2 creating AnimateMapEvent")
                                        getBusProvider().post(event)
                                    }
                                } else {
                                    animateToOriginDestination(markers)
                                }
                            }

                            // The origin-pickup distance is only logged. Origin visibility from
                            // the marker state built above decides between framing both points and
                            // zooming to the pickup.
                            ProposalZoomType.ORIGIN_PICKUP -> {
                                val origin = markers?.get(MarkerType.ORIGIN_MARKER)
                                val pickup = markers?.get(MarkerType.PICKUP_MARKER)
                                if (markers != null && markers.isNotEmpty() &&
                                    markers[MarkerType.ORIGIN_MARKER] != null && markers[MarkerType.PICKUP_MARKER] != null
                                ) {
                                    // Show origin marker if origin is specified and is more than 10m away from pickup.
                                    val isOriginVisible: Boolean =
                                        if (newMarkerState != null) newMarkerState.isMarkerVisible(
                                            MarkerType.ORIGIN_MARKER
                                        ) else true
                                    val distance = if (origin != null && pickup != null) SphericalUtil.computeDistanceBetween(
                                        origin,
                                        pickup
                                    ).toString() else "unknown"
                                    STATIC_LOGGER.debug(
                                        "Proposal markers: origin: " + origin + "; pickup: " + pickup +
                                                "; distance: " + distance + "; showOriginMarker: " + isOriginVisible
                                    )
                                    // With a visible origin, the bounds around origin and pickup
                                    // are padded by half the pickup bubble size. With a hidden
                                    // origin, the pickup is centered at zoom 17. Nothing is posted
                                    // when no update results.
                                    var cameraUpdate: CameraUpdate?
                                    if (isOriginVisible && origin != null && pickup != null) {
                                        logger.debug("Will show origin and pickup markers on map")
                                        cameraUpdate = calculateBoundsCameraUpdate(origin, pickup)
                                    } else if (!isOriginVisible && pickup != null) {
                                        logger.debug("Will show pickup marker on map only")
                                        cameraUpdate = cameraForSinglePoint(pickup)
                                    } else {
                                        logger.debug("Will not show origin or pickup markers on map")
                                        cameraUpdate = null
                                    }
                                    if (cameraUpdate != null) {
                                        val event = CameraUpdatePayloadEvent(MapCameraUpdatePayload(cameraUpdate))
                                        STATIC_LOGGER.debug("BookingMarkersViewModel: animateMap 1 creating AnimateMapEvent")
                                        ViaRiderApplication.getInstance().eventBus.post(event)
                                    }
                                }
                            }

                            else -> {}
                        }
                    }

                }
            }
    }

    /**
     * Named lambda body for resolveInterfaceState that returns the state's marker map.
     */
    private fun lambdaMarkers(markersState: MarkersStateInterface<*>): Map<MarkerType, LatLng>? {
        return markersState.getMarkers()
    }

    /**
     * Fills one MarkersViewState with the icon, options, position and visibility for every
     * MarkerType, in enum order. A type without a LatLng gets null options.
     */
    private fun buildMarkerUiState(currentProposalContainer: RideProposalContainer?): MarkersViewState {
        val builder = MarkersViewState()

        for (markerType in MarkerType.values()) {
            builder.putMarkerIcon(
                markerType, createMarkerIcon(markerType, currentProposalContainer)
            )
            builder.putMarkerOptions(markerType, getMarkerLocation(markerType)?.let {
                MarkerOptions().position(it)
            })
            builder.putMarkerPosition(markerType, getMarkerViaLocation(markerType))
            builder.setMarkerVisibility(markerType, shouldShowMarker(markerType))
        }

        return builder
    }

    /**
     * The origin is hidden when suppressed or absent. In the two list states it is shown only when
     * there is no pickup or the pickup is more than 10 m away: 6 m hides it, 15 m shows it. In any
     * other marker state, the fallback true shows it.
     */
    private fun shouldShowOriginMarker(model: BookingMarkersViewModel,castStateInterface: MarkersStateInterface<*>):Boolean {
        val origin = castStateInterface.getMarker(MarkerType.ORIGIN_MARKER)
        return !model.isSuppressed && origin != null &&
                model.resolveCollectionStateValue(
                    listOf<Class<out BaseRiderTripState<*>>>(
                        ProposalsListState::class.java, PrescheduleProposalsListState::class.java
                    ),
                    { castState: BaseRiderTripState<*> ->
                        val pickup = castStateInterface.getMarker(MarkerType.PICKUP_MARKER)
                        val distance = if (pickup != null) SphericalUtil.computeDistanceBetween(
                            origin,
                            pickup
                        ) else 0.0
                        val originPickupDistance = 10
                        pickup == null || distance > originPickupDistance
                    },
                    true)
        }

        /**
         * Posts a camera update framing origin and destination on the application event bus, and
         * does nothing unless both are present.
         */
        private fun animateToOriginDestination(markers: Map<MarkerType, LatLng?>?) {
            if (markers != null
                && !markers.isEmpty()
                && markers.get(MarkerType.ORIGIN_MARKER) != null
                && markers.get(MarkerType.DESTINATION_MARKER) != null
            ) {
                val origin = markers.get(MarkerType.ORIGIN_MARKER)
                val destination = markers.get(MarkerType.DESTINATION_MARKER)
                if (origin != null && destination != null) {
                    val cameraUpdate: CameraUpdate = cameraForBounds(origin, destination)
                    val event = CameraUpdatePayloadEvent(MapCameraUpdatePayload(cameraUpdate))
                    STATIC_LOGGER.debug("BookingMarkersViewModel: animateMap 3 creating AnimateMapEvent")
                    ViaRiderApplication.getInstance().eventBus.post(event)
                }
            }
        }

        /**
         * SphericalUtil.computeHeading returns degrees in [-180, 180), with 0 as north. Headings
         * within 60 degrees of north or south use half the bubble height, otherwise half its
         * width. Example: an origin due east of the pickup gives 90, so a 300 px wide bubble gives
         * 150 px padding. This padding-only newLatLngBounds overload needs the map laid out when
         * it is applied.
         */
        private fun calculateBoundsCameraUpdate(origin: LatLng, target: LatLng): CameraUpdate {
            // 1. compute the heading from target to origin
            val heading = SphericalUtil.computeHeading(target, origin)
            // 2. build the bounds around origin & target
            val bounds = LatLngBounds.builder()
                .include(origin)
                .include(target)
                .build()
            // 3. padding = half the pickup marker height for mostly vertical headings, else half its width
            val padding = if (Math.abs(heading) <= 60.0
                || Math.abs(heading) >= 120.0
            ) (pickupMarkerHeight / 2) else (pickupMarkerWidth / 2)

            // 4. apply that padding in CameraUpdateFactory.newLatLngBounds
            return CameraUpdateFactory.newLatLngBounds(bounds, padding)
        }

        /**
         * Delegates to the shared CameraBoundsUpdater, so every two-point framing made through it
         * behaves the same.
         */
        private fun cameraForBounds(origin: LatLng, target: LatLng): CameraUpdate {
            return cameraUseCase.buildCameraUpdate(origin, target)
        }

        /**
         * Centers on one point at a fixed zoom of 17, with bearing and tilt left at the builder's
         * default of 0.
         */
        private fun cameraForSinglePoint(point: LatLng): CameraUpdate {
            val cameraUpdate: CameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(point)
                    .zoom(17.0f)
                    .build()
            )
            return cameraUpdate
        }

        /**
         * Re-frames origin and destination from the current state's markers. It is a no-op when
         * the state has no markers or lacks either point.
         */
        fun animateToMarkers() {
            val markers = resolveInterfaceState(MarkersStateInterface::class.java, { msi ->
                markersOf(msi)
            }, null)
            animateToOriginDestination(markers)
        }

        private fun markersOf(markersState: MarkersStateInterface<*>): Map<MarkerType, LatLng?>? {
            return markersState.getMarkers()
        }

        /**
         * Frames all points by their bounding box by passing its north-west and south-east corners
         * to cameraForBounds. Example: points (1, 2) and (3, 0) give corners (3, 0) and (1, 2).
         * Null or empty input posts nothing.
         */
        fun animateToPoints(points: List<ViaLatLng>?) {
            if (points != null && !points.isEmpty()) {
                val maxLat = points.maxOf { p: ViaLatLng -> p.lat }
                val minLat = points.minOf { p: ViaLatLng -> p.lat }
                val maxLng = points.maxOf { p: ViaLatLng -> p.lng }
                val minLng = points.minOf { p: ViaLatLng -> p.lng }
                // Bounding box corners: north-west and south-east
                val northWest = ViaLatLng(maxLat, minLng)
                // Latitude grows northward and longitude eastward, so the south-east corner takes
                // the minimum latitude and the maximum longitude.
                val southEast = ViaLatLng(minLat, maxLng)
                val cameraUpdate: CameraUpdate =
                    cameraForBounds(northWest.googleStyleLatLng, southEast.googleStyleLatLng)
                val event = CameraUpdatePayloadEvent(MapCameraUpdatePayload(cameraUpdate))
                STATIC_LOGGER.debug("BookingMarkersViewModel: animateMap 4 creating AnimateMapEvent")
                ViaRiderApplication.getInstance().eventBus.post(event)
            }
        }

        /**
         * Draws the route from origin to destination as segments: a brand-colored start, a
         * gradient middle and a grey remainder. Returns an empty list when either end is missing.
         */
        fun buildRoutePolylines(): List<PolylineOptions> {
            val originLatLng = MapGeoUtils.viaLatLngToLatLng(getMarkerViaLocation(MarkerType.ORIGIN_MARKER))
                ?: return ArrayList()
            val destinationLatLng = MapGeoUtils.viaLatLngToLatLng(getMarkerViaLocation(MarkerType.DESTINATION_MARKER))
                ?: return ArrayList()

            // Get route segments
            val routeResult: RouteResult? =
                RouteGeometry.getRouteSegments(originLatLng, destinationLatLng, false)

            // A null route or a null polygon list also gives an empty list.
            if (routeResult == null || routeResult.polygons == null) return ArrayList()

            val polylines: MutableList<PolylineOptions> = ArrayList()
            // Integer percentages of the segment count, truncated. Example: 20 segments give 6, 6
            // and 2, so segments 0-5 are brand400, 6-7 form the gradient and 8-19 are grey. With 5
            // segments, the gradient count is 0, no gradient is drawn and segments 0-1 are
            // brand400.
            val firstEndSegmentCount: Int =
                routeResult.polygons.size * PRIMARY_LINE_BLUE_END / 100
            val secondStartSegmentCount: Int =
                routeResult.polygons.size * PRIMARY_LINE_BLACK_START / 100
            val secondEndSegmentCount: Int =
                routeResult.polygons.size * PRIMARY_LINE_BLACK_END / 100

            // Solid polylines for the segments outside the middle part; the middle part is collected for the gradient
            val secondLineCoordinates: MutableList<LatLng> = ArrayList()
            var i = 0
            for (segment in routeResult.polygons) {
                // Segments in [secondStart, secondStart + secondEnd) are only gathered into
                // secondLineCoordinates; every other segment becomes its own solid polyline.
                if (i < secondStartSegmentCount || i >= secondStartSegmentCount + secondEndSegmentCount) {
                    // The color test uses <=, so the segment at index firstEndSegmentCount stays
                    // brand400 whenever it falls outside the gradient range.
                    val color = ContextCompat.getColor(
                            getApplication<Application>(),
                            if (i <= firstEndSegmentCount) R.color.brand400 else R.color.plex_grey_scale950)
                    val polylineOptions: PolylineOptions =
                        PolylineOptions()
                            .addAll(segment)
                            .geodesic(true)
                            .jointType(JointType.ROUND)
                            .color(color)
                            .width(POLYLINE_WIDTH.toFloat())
                    polylines.add(polylineOptions)
                } else {
                    secondLineCoordinates.addAll(segment)
                }
                i++
            }

            // Create a gradient polyline for the middle segment (brandBaseDay -> black)
            if (!secondLineCoordinates.isEmpty()) {
                // Find the shortest segment length
                var minSegmentLength = Double.Companion.MAX_VALUE
                // Finds the shortest non-zero gap between consecutive gathered points. If all gaps
                // are zero or only one point was gathered, the gap stays at MAX_VALUE and no
                // intermediate points are added below.
                for (j in 0 until secondLineCoordinates.size - 1) {
                    val dist = SphericalUtil.computeDistanceBetween(
                        secondLineCoordinates.get(j),
                        secondLineCoordinates.get(j + 1)
                    )
                    // Zero-length gaps are skipped, so the step length below is always above zero.
                    if (dist > 0 && dist < minSegmentLength) {
                        minSegmentLength = dist
                    }
                }

                // Step length is a tenth of the shortest segment
                val maxStepMeters = minSegmentLength / 10.0

                // Interpolate dense points along the middle part
                val denseCoordinates: MutableList<LatLng> =
                    ArrayList<LatLng>()
                // Seeds the dense list with the first gathered point; the first walk, from that
                // point to itself, adds nothing.
                denseCoordinates.add(secondLineCoordinates.get(0))
                // Walks toward each gathered point from the last dense point along its heading, in
                // steps of maxStepMeters. Example: a 25 m gap with 1 m steps adds 25 points. Any
                // remainder shorter than a step is dropped, and the next walk starts from the last
                // added point rather than the original vertex.
                for (j in secondLineCoordinates.indices) {
                    val from = denseCoordinates.get(denseCoordinates.size - 1)
                    val to = secondLineCoordinates.get(j)
                    val segmentLength = SphericalUtil.computeDistanceBetween(from, to)
                    val heading = SphericalUtil.computeHeading(from, to)
                    var start = from
                    // toInt truncates, so only whole steps are taken.
                    val steps = (segmentLength / maxStepMeters).toInt()
                    for (step in 0 until steps) {
                        start = SphericalUtil.computeOffset(start, maxStepMeters, heading)
                        denseCoordinates.add(start)
                    }
                }
                // Ensure the last original point is included
                denseCoordinates.add(secondLineCoordinates.get(secondLineCoordinates.size - 1))

                // Create a gradient polyline for the middle section by interpolating colors
                val gradientSegmentCount = denseCoordinates.size - 1
                // Each dense pair becomes one two-point polyline. progress rises by 1/n per pair,
                // so with n = 4 the colors sit at 0, 0.25, 0.5 and 0.75 of the way to black, and
                // the last pair never reaches pure black.
                val gradientStepSize = 1f / gradientSegmentCount
                var progress = 0f
                for (j in 0 until gradientSegmentCount) {
                    val segmentCoords: MutableList<LatLng?> =
                        ArrayList()
                    segmentCoords.add(denseCoordinates.get(j))
                    segmentCoords.add(denseCoordinates.get(j + 1))

                    // Interpolate color from brandBaseDay to black
                    val startColor = ContextCompat.getColor(getApplication<Application>(), R.color.brandBaseDay)
                    val endColor = ContextCompat.getColor(getApplication<Application>(), com.adyen.checkout.base.ui.R.color.black)

                    // ArgbEvaluator interpolates each ARGB channel linearly between the start and
                    // end colors at the given fraction.
                    val stepColor = ArgbEvaluator().evaluate(
                        progress,
                        startColor,
                        endColor
                    ) as Int
                    // Advanced after the color is taken, so the first pair gets the pure start
                    // color.
                    progress += gradientStepSize

                    val gradientPolyline: PolylineOptions = PolylineOptions()
                        .addAll(segmentCoords)
                        .geodesic(true)
                        .jointType(JointType.ROUND)
                        .color(stepColor)
                        .width(POLYLINE_WIDTH.toFloat())

                    polylines.add(gradientPolyline)
                }
            }

            return polylines
        }

        /**
         * Any destination marker in the state is enough; no distance or state-type check applies.
         */
        private fun hasDestinationMarker(castStateInterface: MarkersStateInterface<*>): Boolean {
            val destination = castStateInterface.getMarker(MarkerType.DESTINATION_MARKER)
            return destination != null
        }

        /**
         * Any pickup marker in the state is enough, whatever its distance from the origin.
         */
        private fun hasPickupMarker(castStateInterface: MarkersStateInterface<*>): Boolean {
            val pickup = castStateInterface.getMarker(MarkerType.PICKUP_MARKER)
            return pickup != null
        }

        /**
         * Origin counterpart of pickupAddressFor: the origin selection's non-empty proposal
         * address, or else the unknown-address text.
         */
        private fun dropoffAddressFor(castState: ProposalState<*>): String {
            mapActivityHolder.originSelection?.let { selection ->
                selection.address?.proposalAddress?.let { address ->
                    if (address.isNotEmpty()) return address
                }
            }
            return unknownAddressText
        }

    /**
     * Action for the geodesic origin-destination line; HIDE when the current state has no markers.
     */
    val originDestinationLineAction: CustomMapView.GeodesicLineAction?
        get() = resolveInterfaceState(
            MarkersStateInterface::class.java,
            { markersStateInterface: MarkersStateInterface<*> -> lambdaRouteLineAction(this,markersStateInterface) },
            CustomMapView.GeodesicLineAction.HIDE)

        private fun lambdaRouteLineAction(
                model: BookingMarkersViewModel,
                castState: MarkersStateInterface<*>
        ): CustomMapView.GeodesicLineAction? {
            // Hidden while trip details are open or in the preschedule proposals list; otherwise
            // the marker state itself decides.
            return if (model.drawerRouter.drawerScreenFlow.value is TripDetailsDrawerScreen) {
            CustomMapView.GeodesicLineAction.HIDE
        } else if (castState is PrescheduleProposalsListState) {
            CustomMapView.GeodesicLineAction.HIDE
        } else {
            castState.originDestinationGeodesicLineAction
        }
    }

        /**
         * Dashed day-theme line from origin to pickup, returned as a one-item list. Positions come
         * from getMarkerViaLocation, so the pickup needs a selected proposal or a preschedule
         * pickup marker.
         */
        fun buildPickupPolyline(): List<PolylineOptions> {
            val points = listOf(
                MapGeoUtils.viaLatLngToLatLng(getMarkerViaLocation(MarkerType.ORIGIN_MARKER)),
                MapGeoUtils.viaLatLngToLatLng(getMarkerViaLocation(MarkerType.PICKUP_MARKER))
            )
            // addAll returns the same options object, so the chained color, width and dash pattern
            // all apply to options.
            val options = PolylineOptions()
            options.addAll(points)
                .color(
                    DesignSystemModule.getInstance().colorsProvider.dayThemeColors
                        .miscBlue4
                        .toArgb()
                )
                .width(POLYLINE_WIDTH.toFloat())
                .pattern(RideVisualizationController.dashPattern)
            return listOf(options).toMutableList()
        }

    /**
     * Action for the origin-pickup line; HIDE when the current state has no markers.
     */
    val originPickupLineAction: CustomMapView.GeodesicLineAction?
        get() = resolveInterfaceState(
            MarkersStateInterface::class.java,
            { markersStateInterface -> lambdaOriginPickupLineAction(this, markersStateInterface) },
            CustomMapView.GeodesicLineAction.HIDE)

        private fun lambdaOriginPickupLineAction(
                model: BookingMarkersViewModel,
                castState: MarkersStateInterface<*>
        ): CustomMapView.GeodesicLineAction? {
            // Uses the state's own action only when trip details are closed and shouldShowMarker
            // allows both origin and pickup, so the 10 m origin rule also hides this line.
            return if (model.drawerRouter.drawerScreenFlow.value !is TripDetailsDrawerScreen &&
                model.shouldShowMarker(MarkerType.ORIGIN_MARKER) &&
                model.shouldShowMarker(MarkerType.PICKUP_MARKER)
            ) {
                castState.originPickupGeodesicLineAction
            } else {
                CustomMapView.GeodesicLineAction.HIDE
            }
        }

        companion object {
        /**
         * Entry capacity of iconCache, assigned in the init block below.
         */
        private val CACHE_SIZE: Int
        /**
         * Width in screen pixels given to every route, gradient and pickup polyline.
         */
        private const val POLYLINE_WIDTH = 8

        // Route line segment percentages
        // First part: brand400 color for the first X% of segments
        private const val PRIMARY_LINE_BLUE_END = 30

        // Gradient part (brandBaseDay -> black) starts where the first part ends
        private const val PRIMARY_LINE_BLACK_START = PRIMARY_LINE_BLUE_END

        // % of segments in the gradient part
        private const val PRIMARY_LINE_BLACK_END = 10

        /**
         * Runtime.maxMemory in kilobytes. It is declared before the init block because companion
         * initializers run in textual order.
         */
        private val MAX_HEAP_KB =
            (Runtime.getRuntime().maxMemory() / 1024).toInt() // Max heap size in KB

        private val STATIC_LOGGER: ViaLogger = ViaLogger.getLogger(
            BookingMarkersViewModel::class.java
        )
        init {
            // One cache entry per 8 KB of maximum heap. Example: a 256 MB heap is 262144 KB, which
            // gives 32768 entries.
            CACHE_SIZE = MAX_HEAP_KB / 8
        }
    }
}
