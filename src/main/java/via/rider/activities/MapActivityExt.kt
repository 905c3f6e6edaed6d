/*
 * Extension functions that bind MapActivity's view models, providers and map to its UI and payment
 * flow. Most of them launch a coroutine in the activity's lifecycleScope. Each one shapes a flow
 * with operators such as combine, distinctUntilChanged, debounce or filterNotNull, and hands every
 * emission to a collector object that is given the activity or its views. The state they share is
 * the activity itself: its heartbeatProvider, tripStateMachine, viewModelProvider2, googleMap and
 * view models. bindCameraState lets the idle and POI view models read the live camera, and
 * confirmPayment reports a payment use case's outcome to a listener.
 */
package via.rider.activities

import android.content.Context
import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.Gson

import java.lang.ref.WeakReference

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import via.rider.AppEntryPoint
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.components.ViaDrawerLayout
import via.rider.components.components.CustomMapView
import via.rider.databinding.MainMapBinding
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.deeplinks.model.AuthenticatedDeeplink
import via.rider.features.im_late.viewmodel.ImLateViewModel
import via.rider.features.trip_details.usecase.MapResetUseCase
import via.rider.features.trip_details.viewmodel.TripDetailsViewModel2
import via.rider.features.zoom_button.usecase.ZoomStateCameraUpdateUseCase
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.interfaces.NonceCreationListener
import via.rider.managers.ConfigManager
import via.rider.model.payments.PaymentRequest
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.util.DeeplinkUtil
import via.rider.util.MapGeoUtils
import via.rider.viewmodel.MainFlowMapAdapter
import via.rider.viewmodel.MapViewModelApi

//region Drawer

internal fun MapActivity.collectDrawerFlowState(
    drawerRouter: DrawerRouter,
    drawerLayout: ViaDrawerLayout
) {
    // Collection runs on the dispatcher from Dispatchers.Main but stays bound to the activity lifecycle and
    // is cancelled when the activity is destroyed.
    lifecycleScope.launch(Dispatchers.Main) {
        // Each drawer screen emission goes to a collector that holds the router, the layout and
        // the activity.
        drawerRouter.drawerScreenFlow.collect(DrawerFlowStateCollector(drawerRouter, drawerLayout, this@collectDrawerFlowState))
    }
}

internal fun MapActivity.updateDrawerContainerVisibility() {
    lifecycleScope.launch {
        val channel = drawerRouter.drawerScreenFlow
        val announcementState = drawerRouter.announcementFlow
        // combine emits only after both the screen flow and the announcement flow have emitted
        // once, and then on every later emission of either, pairing the latest value of each.
        val state = combine(channel, announcementState, ::Pair)
        MapActivityExtUpdateDrawerContainerVisibilityInvokeSuspendInlinedMapClosure1x1(state)
            .collect(DrawerVisibilityCollector(this@updateDrawerContainerVisibility))
    }
}

//endregion

//region Deeplink

internal fun AuthenticatedDeeplink.buildDeeplinkIntent(context: Context): Intent? {
    // The repositories come from the app-wide entry point instance, not from the given context.
    val appComponent = AppEntryPoint.getInstance()
    val localRiderConfigurationRepository: LocalRiderConfigurationRepository =
        appComponent.localRiderConfigurationRepository
    val localFeatureToggleRepository: LocalFeatureToggleRepository = appComponent.localFeatureToggleRepository
    // The application context is passed rather than the caller's context, and the result may be
    // null, as the return type allows.
    return DeeplinkUtil().createIntent(
        context.applicationContext, pageName, promoCode, viaPassOption,
        campaignId, ConfigManager.AccountBillingConfig.isBillingTypeSet(),
        localRiderConfigurationRepository.isInboxEnabled(),
        localFeatureToggleRepository.allowPreschedulingRides()
    )
}

//endregion

//region Map State

internal fun MapActivity.bindCameraState() {
    // Weak reference to MapActivity to avoid leaking it through the view models.
    val mapActivityWeakReference = WeakReference(this)

    // Both methods throw IllegalStateException once the activity has been garbage collected, so
    // the view models may only query the camera while the activity is alive.
    val cameraState = object : MapViewModelApi.MapCameraState {
        override fun zoomLevel(): Float {
                val activity = mapActivityWeakReference.get()
                    ?: throw IllegalStateException("Should not reach a state where the activity is null")
                // The zoom is read from the map's current camera position on each call and is
                // never cached.
                return activity.googleMap.cameraPosition.zoom
            }

        override fun getBounds(): LatLngBounds {
                val activity = mapActivityWeakReference.get()
                    ?: throw IllegalStateException("Should not reach a state where the activity is null")
                // The activity and its map are both taken from the weak reference.
                return MapGeoUtils.visibleBounds(activity, activity.googleMap)
            }
    }

    // The same object is registered with both view models, so they read one camera.
    idleViewModel.registerCameraState(cameraState)
    poiViewModel.registerCameraState(cameraState)
}

/**
 * The lifecycleScope parameter shadows the activity's own property, so the coroutine below runs in
 * whatever scope the caller passes.
 */
internal fun MapActivity.listenToZoomState(
    lifecycleScope: CoroutineScope,
    mainFlowMapAdapter: MainFlowMapAdapter,
    customMapView: CustomMapView,
    getCameraUpdateUseCase: ZoomStateCameraUpdateUseCase,
) {
    lifecycleScope.launch {

        // With filterNotNull on both inputs, nothing is emitted until zoom state and map elements
        // are both non-null. distinctUntilChangedBy then drops any pair whose selected key equals
        // that of the previous pair.
        val zoomStateFlow = combine(mainFlowMapAdapter.getZoomState().filterNotNull(), mainFlowMapAdapter.getMapElements().filterNotNull(), ::Pair)
            .distinctUntilChangedBy(MapActivityExtListenToZoomStateClosure1x3)
        // The deduplicated pairs are mapped to camera updates using the map view and the use case.
        val zoomCameraUpdateFlow =
            MapActivityExtListenToZoomStateInvokeSuspendInlinedMapClosure1x1(
                zoomStateFlow,
                customMapView,
                getCameraUpdateUseCase
            )

        zoomCameraUpdateFlow.collect(ZoomCameraCollector(customMapView))
    }
}

//endregion

//region Heartbeat & Location

internal fun MapActivity.listenToHeartbeatForZoomButtonVisibility() {
    lifecycleScope.launch(Dispatchers.Main) {
        // The heartbeat state is filtered before it reaches the zoom button visibility collector.
        ZoomButtonFilterFlow(heartbeatProvider.stateFlow)
            .collect(ZoomButtonVisibilityCollector(this@listenToHeartbeatForZoomButtonVisibility))
    }
}

internal fun MapActivity.listenToConsentTypes() {
    lifecycleScope.launch {
        // onEach runs its closure as a side effect on every account data emission, before the
        // consent filter sees it.
        ConsentFilterFlow(accountDataManager.data.onEach(MapActivityExtListenToConsentTypesClosure1x1()))
            .collect(ConsentTypesCollector(this@listenToConsentTypes))
    }
}

internal fun MapActivity.listenToStateAndHeartbeatForLocationUpdates() {
    lifecycleScope.launch {
        val stateFlow = tripStateMachine.stateFlow
        val heartbeatFlow = heartbeatProvider.stateFlow
        // The trip state is paired with a mapped form of the heartbeat. The pair is mapped again,
        // and distinctUntilChanged passes only values that differ from the last one to the
        // location collector.
        val stateAndStatusFlow = combine(
            stateFlow,
            MapActivityExtListenToStateAndHeartbeatForLocationUpdatesInvokeSuspendInlinedMapClosure1x1(heartbeatFlow),
            ::Pair
        )
        MapActivityExtListenToStateAndHeartbeatForLocationUpdatesInvokeSuspendInlinedMapClosure1x2(
            stateAndStatusFlow,
            this@listenToStateAndHeartbeatForLocationUpdates
        ).distinctUntilChanged().collect(HeartbeatLocationCollector(this@listenToStateAndHeartbeatForLocationUpdates))
    }
}

//endregion

//region MainFlow & Map

internal fun MapActivity.listenToMainFlowViewModel() {
    lifecycleScope.launch {
        MapActivity.LOG.debug("Collecting zoom state")
        // The collector here is a shared object built without a reference to the activity.
        mainFlowViewModelAdapter.drawerContent.collect(
            MainFlowViewModelCollector
        )
    }
}

internal fun MapActivity.collectMapElementsFromAdapter(mainFlowMapAdapter: MainFlowMapAdapter, customMapView: CustomMapView) {
    // One Gson instance is created per call and used for every map element emission.
    val gson = Gson()
    lifecycleScope.launch {
        // distinctUntilChanged compares with equals, so an emission equal to the previous one is
        // not redrawn.
        mainFlowMapAdapter.getMapElements().distinctUntilChanged().collect(MapElementsCollector(gson, customMapView))
    }
}

internal fun MapActivity.drawPolygons(activityMapBinding: MainMapBinding) {
    lifecycleScope.launch {
        // debounce keeps only the last value of a burst. For example, three emissions 100 ms apart
        // lead to just the third being drawn, 300 ms after it arrives. A null that ends a burst
        // cancels the earlier values and is then dropped by filterNotNull, so nothing is drawn for
        // that burst.
        polygonsViewModel.currentActivePolygons.debounce(300L).filterNotNull().collect(
            PolygonsCollector(activityMapBinding)
        )
    }
}

//endregion

//region Trip Lifecycle

internal fun MapActivity.listenToBoarded(cleanMapAfterBoardedUseCase: MapResetUseCase) {
    lifecycleScope.launch {
        // Repeated equal values are dropped, so the collector and its map reset use case act only
        // when the boarded value changes.
        BoardedMapFlow(heartbeatProvider.stateFlow).distinctUntilChanged()
            .collect(BoardedCollector(this@listenToBoarded, cleanMapAfterBoardedUseCase))
    }
}

//endregion

//region Trip Cancellation

internal fun MapActivity.listenToTripDetailsCancellingRide() {
    // This scope is tied to the activity lifecycle, so the collection is cancelled when the
    // activity is destroyed.
    lifecycleScope.launch(Dispatchers.Main) {
        // The view model is obtained from viewModelProvider2, and each loading emission goes to
        // the cancel collector with the activity.
        viewModelProvider2.get(TripDetailsViewModel::class.java).getLoadingFlow()
            .collect(TripCancelCollector(this@listenToTripDetailsCancellingRide))
    }
}

internal fun MapActivity.listenToImLateCancellingRide() {
    // Like the trip details listener, this runs in lifecycleScope, so cancelling the ride can
    // be triggered even while the activity is stopped, until it is destroyed.
    lifecycleScope.launch(Dispatchers.Main) {
        // Each loading state emission goes to the late cancelling collector, which is given the
        // activity.
        viewModelProvider2.get(ImLateViewModel::class.java).loadingStateFlow
            .collect(LateCancellingCollector(this@listenToImLateCancellingRide))
    }
}

//endregion

//region Close Drawer Button

internal fun MapActivity.listenToCloseDrawerButtonVisibility() {
    // The view model is fetched synchronously on the calling thread, before the coroutine starts.
    val closeButtonViewModel = viewModelProvider2.get(TripDetailsViewModel2::class.java)

    lifecycleScope.launch {
        closeButtonViewModel.isVisible.collect(
            CloseDrawerButtonVisibilityCollector(this@listenToCloseDrawerButtonVisibility)
        )
    }
}

//endregion

//region Payment

/**
 * Asks the confirm payment use case for the nonce of the request; the listener gets the nonce, or
 * the error that stopped it.
 */
internal fun MapActivity.confirmPayment(
    request: PaymentRequest,
    paymentAction: PaymentAction,
    purchaseId: String?,
    listener: NonceCreationListener
) {
    lifecycleScope.launch {
        try {
            // The try block also covers onNonceReceived, so an Exception thrown by the listener
            // itself is passed to onError as well.
            listener.onNonceReceived(confirmPaymentUseCase.execute(this@confirmPayment, paymentProvider, request, paymentAction, purchaseId))
        } catch (e: CancellationException) {
            // A CancellationException is rethrown so that coroutine cancellation, as when the
            // activity is destroyed, propagates. In that case the listener gets neither callback.
            throw e
        } catch (e: Exception) {
            // Any other Exception from the use case is caught here and reported instead of
            // crashing the coroutine.
            listener.onError(e)
        }
    }
}

//endregion
