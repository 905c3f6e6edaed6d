/*
 * Draws a live public-transport vehicle on the map: a marker with an icon based on its state, a
 * translucent route to the pickup, and an info bubble that is shown or hidden on request. The
 * constructor wires everything up. It registers a resume observer and subscribes to the view
 * model's ETA and bubble LiveData. It also forwards the van controller's zoom back into the view
 * model. Every ETA update goes through onEtaChanged, which creates the marker on the first update
 * and moves it on later ones. A null update removes both the marker and the route.
 */
package via.rider.controllers.googlemap

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Observer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import java.lang.ref.WeakReference
import ridewithvia.mts.maricopamet.R
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.components.map.BubbleLiveEtaView
import via.rider.model.multileg.EtaMarkerData

class PublicTransportVehicleLiveRouteController(
    activity: AppCompatActivity,
    googleMap: GoogleMap,
    googleMapController: GoogleMapController,
    tripDetailsViewModel: TripDetailsViewModel
) : MapController(activity, googleMap) {

    private val viewModel: TripDetailsViewModel = tripDetailsViewModel
    /**
     * Weak references mean a collected activity or map silently skips drawing rather than failing.
     */
    private val activityRef = WeakReference(activity)
    private val mapRef = WeakReference(googleMap)
    private val iconFactory = VehicleMarkerFactory(activity)
    private val mapDisplayState: MapMarkerController = googleMapController.rideMapController
    /**
     * Passes this controller in, so the observer can push the current ETA back into onEtaChanged
     * on resume.
     */
    private val lifecycleObserver = EtaLifecycleObserver(viewModel, this)
    private var routePolyline: Polyline? = null
    var etaComponent: BubbleLiveEtaView? = null
        private set

    private var etaMarker: Marker? = null

    val etaMarkerId: String?
        get() = etaMarker?.id

    init {
        // The resume observer and the three LiveData observers below all take the activity as
        // their lifecycle owner, so they stop with it.
        activity.lifecycle.addObserver(lifecycleObserver)

        googleMapController
            .vanController
            .zoomLiveData
            .observe(activity, Observer {

                viewModel.onZoomChanged(it)
            })

        viewModel.getEtaDataLiveData().observe(
            activity,
            Observer { etaData ->
                onEtaChanged(etaData)
            }
        )

        viewModel.getShowEtaBubble().observe(
            activity,
            Observer { showInfoBubble ->
                setInfoWindowVisible(showInfoBubble)
            }
        )
    }

    private fun setInfoWindowVisible(showEtaBubble: Boolean) {

        if (showEtaBubble) {
            etaMarker?.showInfoWindow()
        } else {
            etaMarker?.hideInfoWindow()
        }
    }

    /**
     * Removes the marker from the map and then drops the reference, so the next ETA update creates
     * a new marker instead of animating a removed one.
     */
    private fun clearEtaMarker() {
        etaMarker?.remove()
        etaMarker = null
    }

    private fun clearRoutePolyline() {
        routePolyline?.remove()
        routePolyline = null
    }

    /**
     * The first update adds a marker centred on the vehicle position. Later updates change the
     * icon in place and animate the existing marker, without rotation, over 12000 ms and with no
     * listener.
     */
    private fun showEtaMarker(
        activity: AppCompatActivity,
        etaData: EtaMarkerData
    ) {

        etaComponent =
            BubbleLiveEtaView(activity, viewModel)

        // If the map reference has been collected, addMarker is skipped and etaMarker stays null,
        // so the next update tries again to add it.
        if (etaMarker == null) {
            etaMarker =
                mapRef
                    .get()
                    ?.addMarker(
                        MarkerOptions()
                            .position(etaData.vehicleLocation.googleStyleLatLng)
                            .icon(
                                iconFactory.createMarker(
                                    etaData.vehicleLiveDataState,
                                    etaData.lineColor
                                )
                            )
                            .anchor(0.5f, 0.5f)
                    )
        } else {
            etaMarker?.setIcon(
                iconFactory.createMarker(
                    etaData.vehicleLiveDataState,
                    etaData.lineColor
                )
            )

            etaMarker?.let { marker ->
                mapDisplayState.animateMarker(
                    marker,
                    etaData.vehicleLocation.googleStyleLatLng,
                    false,
                    12000L,
                    null
                )
            }
        }
    }

    private fun drawRoutePolyline(
        etaData: EtaMarkerData,
        activity: AppCompatActivity
    ) {

        // Only a non-null route replaces the old polyline; a null route leaves the previous one on
        // the map. An alpha of 102 out of 255 is about 40 percent opacity.
        etaData.polylineToPickup?.let { polyline ->

            clearRoutePolyline()

            // Route is drawn in the line colour at reduced opacity
            routePolyline = map.addPolyline(
                PolylineOptions()
                    .addAll(polyline.map { it.googleStyleLatLng })
                    .color(
                        ColorUtils.setAlphaComponent(
                            etaData.lineColor,
                            102
                        )
                    )
                    .width(
                        activity.resources.getDimension(R.dimen.polyline_width)
                    )
            )
        }
    }

    /**
     * A null update also clears the marker, so a later non-null update starts over by adding a new
     * one.
     */
    fun onEtaChanged(etaData: EtaMarkerData?) {

        if (etaData == null) {
            clearEtaMarker()
            clearRoutePolyline()
            return
        }

        // If the activity has been collected, the update is dropped and nothing is drawn.
        activityRef.get()?.let { activity ->

            showEtaMarker(activity, etaData)
            drawRoutePolyline(etaData, activity)

            // A newly added marker starts with its info window hidden, so the current bubble
            // setting is applied again after each update.
            viewModel.getShowEtaBubble().value?.let { showEtaBubble ->
                setInfoWindowVisible(showEtaBubble)
            }
        }
    }

}
