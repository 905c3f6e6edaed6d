/*
 * Lets the user add or edit a saved favorite place by panning a map under a fixed center pin or by
 * searching for an address, then stores it and returns it to the caller. The binding is set in
 * onCreate before any listener or map callback reads it. Once the map is ready, the view margins
 * become map padding. Camera callbacks then animate the pin, fade the info views and gate the save
 * button. Saving checks the typed name, looks up the address at the camera center, and writes
 * through the favorites repository. It then prunes nearby history, logs analytics and finishes
 * with RESULT_OK.
 */
package via.rider.activities.favorite.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.annotation.IntRange
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.mparticle.MParticle
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.RiderConsts
import via.rider.adapters.FavoritesSearchSuggestionsAdapter
import via.rider.components.EmptyTextWatcher
import via.rider.components.InRideButtonView
import via.rider.components.map.FavoritesAddressView
import via.rider.databinding.FavoritesMapBinding
import via.rider.eventbus.event.SuggestedAddressEvent
import via.rider.features.common.use_case.ChoreographerFrameObserver
import via.rider.features.service_area.model.ServiceArea
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ActivityUtil
import via.rider.infra.utils.ConnectivityUtils
import via.rider.infra.utils.KeyboardUtils
import via.rider.interfaces.CameraMoveListener
import via.rider.interfaces.ConfirmListener
import via.rider.model.AddressEntity
import via.rider.model.AddressType
import via.rider.model.SerializableAddress
import via.rider.model.SerializableFavorite
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType
import via.rider.util.AddressUtils
import via.rider.util.DialogUtils
import via.rider.util.ViewFader
import via.rider.util.address.AddressResolverParams
import via.rider.util.address.finder.AddressFinder
import via.rider.util.address.finder.AddressLabeler
import via.rider.util.address.finder.AddressRequest
import via.rider.util.address.finder.AddressResult
import via.rider.util.address.finder.FinderOptions
import via.rider.interfaces.AddressSelectionListener

/**
 * Acts as the click listener for both the address card and the save button, and dispatches on the
 * view id in onClick.
 */
class FavoritePickerActivity : BaseFavoritePickerActivity(), View.OnClickListener {
private val viewModel: FavoritePickerViewModel by viewModels()

internal lateinit var binding: FavoritesMapBinding

/**
 * Clicks on suggestions go to onSuggestionClicked, which loads place details first when a
 * suggestion has no coordinates.
 */
internal val suggestionsAdapter = FavoritesSearchSuggestionsAdapter(
        this,
        ArrayList(), AddressType.FAVORITE,
        ::onSuggestionClicked
)

/**
 * Created on first use. It serves both the reverse lookup for the displayed address and the lookup
 * run when saving.
 */
private val mAddressFinderManager by lazy { AddressFinder(this, FinderOptions(true)) }

/**
 * Receives place details fetched for suggestions that lacked coordinates. onSuggestion switches to
 * the main thread before it touches views; onError shows a generic suggestions error dialog.
 */
private val addressSuggestionListener: AddressUtils.SuggestionCallback = object : AddressUtils.SuggestionCallback {
    override fun onSuggestion(suggestion: SerializableSuggestion) {
        ActivityUtil.runOnMainThread {
            selectSuggestion(suggestion)
        }
    }

    override fun onError(throwable: Throwable) {
        ExceptionHandlerWrapper.getInstance().logException(throwable)
        DialogUtils.showMessageDialog(this@FavoritePickerActivity, getString(R.string.address_suggestions_error))
    }
}

/**
 * When the extra is absent the type defaults to 2, which the analytics mapping in onResultFound
 * logs as "Home". Type 0 is the only type checked against the home and work names.
 */
private val favoriteType by lazy { intent.getIntExtra("extra.favorite.address.type", 2) }

/**
 * Each pin animation cancels the set stored by the other animation, so a lift and a bounce never
 * run at the same time.
 */
private var liftAnimatorSet: AnimatorSet? = null
private var dropAnimatorSet: AnimatorSet? = null

/**
 * Read fresh on every access and may be null, so callers check it or use a safe call before they
 * use it.
 */
private val mapController get() = getGoogleMapController()

/**
 * Pins the map and info containers to the measured root height. It waits for the first layout that
 * reports a nonzero height and then removes itself, so it runs once.
 */
private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val screenHeight = binding.mainLayout.height
        if (screenHeight == 0) return
        binding.mapContainer.layoutParams.height = screenHeight
        binding.infoViewsContainer.layoutParams.height = screenHeight
        binding.mainLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}

/**
 * Splits the work: each keystroke goes to the view model's search query, whose results are
 * collected in observeSearchResults, and afterTextChanged only toggles the clear button.
 */
private var searchTextWatcher: EmptyTextWatcher = object : EmptyTextWatcher {
    override fun afterTextChanged(editable: Editable) {
        onSearchTextChanged(editable)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        viewModel.setSearchQuery(s.toString())
    }
}

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The activity's content view is inflated from getLayoutRes by the base class, so the binding
    // wraps the first child of the content frame rather than inflating anew.
    binding = FavoritesMapBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

    binding.mainLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    binding.setFavoriteButton.setOnClickListener(this)

    // In edit mode the title switches and the view is filled from the favorite passed in the
    // intent.
    binding.toolbarAddFavorite.toolbarTitle.setText(if (isEditMode) R.string.favorites_edit_title else R.string.favorites_add_title)
    binding.favoritesView.setFavoritesType(favoriteType)
    binding.favoritesView.setOnSearchFavoriteAddressClickListener(this)
    if (isEditMode) {
        binding.favoritesView.setEditInfo(favoriteExtra)
    }

    binding.toolbarAddFavorite.backButton.setOnClickListener { onBackPressed() }

    bindListeners()
    observeSearchResults()
            }

override fun onMapReady(googleMap: GoogleMap) {
    super.onMapReady(googleMap)
    // Margins are measured before the delayed setup, so the map padding and pin position already
    // match when the camera is first placed.
    updateLayoutMargins()

    // Continues the map setup from a frame callback
    ChoreographerFrameObserver(lifecycle) { onMapReadyDelayed() }
}

override fun getLayoutRes(): Int {
    return R.layout.favorite_pickup_layout
}

override fun getToolbarId(): Int {
    return R.id.toolbar
}

override fun getMapContainerId(): Int {
    return R.id.favorites_map
}

override fun getMapOverlay(): InRideButtonView? {
    return null
}

/**
 * An action extra of 0 means edit. The default of 1 means add.
 */
private val isEditMode get() = intent.getIntExtra("extra.favorite.action", 1) == 0

/**
 * Read from the intent on each access. onResultFound needs it to be non-null to take the edit
 * path.
 */
private val favoriteExtra get() = intent.getSerializableExtra("extra.favorite") as SerializableFavorite?

override fun getAddressText(): String? {
        // The view shows a placeholder string while no real address is known. That placeholder is
        // reported as null, not returned as an address.
        val markerLocation = resources.getString(R.string.favorites_marker_location)
        val favoriteMarkerAddress = binding.favoritesView.favoriteAddress
        return if (markerLocation == favoriteMarkerAddress) null else favoriteMarkerAddress
    }

override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == android.R.id.home) {
        finish()
        true
    } else {
        super.onOptionsItemSelected(item)
    }
}

override fun getStartAnimationResId(): Int {
    return 0
}

override fun getFinishAnimationResId(): Int {
    return R.anim.finish_activity_slide_down
}

override fun getNavigationIconRes(): Int {
    return R.drawable.ic_close_black_24dp
}

override fun onMapSetupComplete() {
    LOGGER.debug("GEOCODER_CHECK, onMapReady")

    binding.favoritesView.onSelectionStateChanged(true, AddressType.FAVORITE)

    // Gesture moves hide the name and info views and block saving until the camera is idle. Moves
    // made in code only lift the pin. A cancelled move is handled the same way as idle, so the pin
    // always comes back down.
    mapController.bindSubscriber(object : CameraMoveListener {
        override fun onCameraMoveStarted(mode: Int) {
            LOGGER.debug("GEOCODER_CHECK, onCameraMoveStarted")

            liftMarkerPin()

            if (mode == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                binding.setFavoriteButton.isClickable = false
                ViewFader.fadeOut(binding.favoritesView)
                ViewFader.fadeOut(binding.infoViewsContainer)
            }
        }

        override fun onCameraIdle() {
            LOGGER.debug("GEOCODER_CHECK, onCameraMoveFinished")

            bounceMarkerPin()
            binding.setFavoriteButton.isClickable = true
            ViewFader.fadeIn(binding.favoritesView)
            ViewFader.fadeIn(binding.infoViewsContainer)
        }

        override fun onCameraMoveCanceled() {
            onCameraIdle()
        }
    })
}

override fun onCameraChangeStarted() {
    LOGGER.debug("GEOCODER_CHECK, onCameraChangeStarted")
    binding.setFavoriteButton.isClickable = false
}

override fun onCameraChangeFinished() {
    LOGGER.debug("GEOCODER_CHECK, onCameraChangeFinished")
    // Re-enables the save button 400 ms after the camera settles. This gives the address shown
    // under the pin time to catch up before a save.
    ActivityUtil.scheduleOnMainThread({ enableSetLocationButton() }, 400L)
}

private fun enableSetLocationButton() {
    binding.setFavoriteButton.isClickable = true
}

override fun resetMap() {
    super.resetMap()
    mapController.onLocationUpdate()
}

/**
 * Pin, footer and button all follow the in-zone state. A disabled button shows the out-of-zone
 * label instead of "set location".
 */
override fun updateSetLocationButton(enable: Boolean) {
    super.updateSetLocationButton(enable)
    binding.favoriteMarkerPin.isEnabled = enable
    binding.favoriteMarkerFooter.isEnabled = enable
    binding.setFavoriteButton.isEnabled = enable
    binding.setFavoriteButton.setText(if (enable) R.string.favorites_set_location else R.string.out_of_zone)
}

override fun applyServicePolygons(response: ServiceArea) {
    mapController?.let {
        LOGGER.debug("GEOCODER_CHECK, updateServiceArea")
        it.setServiceArea(response)
    }
}

// Not used on this screen
override fun showLocationNotActiveMessage() {}

override fun onServiceAreaLoaded() {
    super.onServiceAreaLoaded()
    LOGGER.debug("GEOCODER_CHECK, onServiceAreaLoaded")

    // The button state is only recomputed once the service area is known, because isInZone depends
    // on it.
    updateSetLocationButton(isInZone())
}

override fun setAddress(address: String) {
    LOGGER.debug("GEOCODER_CHECK, address = $address")
    binding.favoritesView.setAddress(address)
}

override fun setAddressFromLocation(latLng: LatLng) {
    LOGGER.debug("GEOCODER_CHECK, setAddressByLocation: $latLng")

    // Resolves the address at the new camera position and writes its default address into the
    // view. The labeler passes the current typed input in case a lookup is skipped.
    resolveAddress(
            AddressResolverParams(
                    latLng,
                    AddressType.FAVORITE,
                    false
            ) { address -> setAddressText(address) }
    ) { type -> getAddressInput(type) }
}

/**
 * Handler for OnClick events
 */
override fun onClick(v: View) {
    when (v.id) {
        R.id.pu_do_card_view -> {
            // Search is disabled before the connectivity check. A failed check re-enables it only
            // through the retry dialog's callback.
            setSearchEnabled(false)
            onSearchClicked()
        }
        R.id.set_favorite_button -> {
            // Saving is ignored until a controller exists and the service area is active. The pin
            // is drawn over the camera center, because updateLayoutMargins gives the map padding
            // and the pin container the same top and bottom margins, so that center is what gets
            // saved.
            val mapController = mapController
            if (mapController == null || !mapController.isServiceAreaActive) {
                return
            }
            val markerLocation = mapController.cameraCenter
            saveFavoriteLocation(markerLocation)
        }
    }
}

/**
 * Validates the favorite name and resolves the address of the picked location
 */
private fun saveFavoriteLocation(location: LatLng) {
    // Read as "name is empty": an empty name shows the not-selected dialog, and confirming it
    // returns focus to the address input.
    if (!TextUtils.isEmpty(binding.favoritesView.favoriteName) == false) {
        DialogUtils.showMessageDialogWithAction(this, getString(R.string.favorites_loc_not_selected), locationNotSelectedListener)
    } else if (favoriteType == 0
            && binding.favoritesView.favoriteName.equals(getString(R.string.favorites_work), ignoreCase = true)
    ) {
        DialogUtils.showMessageDialogWithAction(this, getString(R.string.favorites_already_exists), locationNotSelectedListener)
    } else if (favoriteType == 0
            && binding.favoritesView.favoriteName.equals(getString(R.string.favorites_home), ignoreCase = true)
    ) {
        DialogUtils.showMessageDialogWithAction(this, getString(R.string.favorites_already_exists), locationNotSelectedListener)
    } else {
        // Only valid names reach the lookup. Its result continues in onResultFound with the same
        // coordinates, and failures show the suggestions error dialog on the main thread.
        mAddressFinderManager.find(
                AddressRequest(location, AddressType.FAVORITE),
                { result -> onAddressFound(location, result) },
                ::onAddressError
        )
    }
}

private fun onAddressFound(location: LatLng, result: AddressResult) {
    LOGGER.debug("AddressFinder result: $result")
    onResultFound(location, result.address)
}

private fun onAddressError(e: Throwable) {
    LOGGER.warning("AddressFinder Error", e)
    ActivityUtil.runOnMainThread {
        DialogUtils.showMessageDialog(this@FavoritePickerActivity, getString(R.string.address_suggestions_error))
    }
}

/**
 * A new listener is built on each access. Every validation and duplicate dialog uses it to move
 * focus back to the address input.
 */
private val locationNotSelectedListener
    get() = DialogInterface.OnClickListener { _, _ -> onClearFavoriteNameConfirmed() }

private fun onClearFavoriteNameConfirmed() {
    binding.favoritesView.focusAddressInput()
}

fun bindListeners() {
    binding.toolbarAddFavorite.closeAddressSuggestionsButton.setOnClickListener { closeAddressSearch() }
    binding.favoritesView.setTextChangeListener(searchTextWatcher)
    binding.favoritesView.setKeyBackListener(object : ConfirmListener {
        override fun onConfirm() {
            closeAddressSearch()
        }
    })
}

private fun observeSearchResults() {
    lifecycleScope.launch {
        // lifecycleScope cancels this collection when the activity is destroyed, so the collector
        // cannot outlive the screen.
        viewModel.favoriteSearchResults.collect(SearchResultCollector(this@FavoritePickerActivity))
    }
}

private fun onSearchClicked() {
    if (ConnectivityUtils.isConnected(this)) {
        LOGGER.info("Search pressed")
        LOGGER.debug("LOCATION_FLOW, Stop address clicked")

        showSearchMode()
    } else {
        DialogUtils.showConnectionErrorDialogWithAction(this, ::onNoConnectionRetry)
    }
}

private fun onNoConnectionRetry(dialog: DialogInterface, which: Int) {
    setSearchEnabled(true)
}

/**
 * handle the "Set Location" selection based on the selected location
 *
 */
private fun onResultFound(location: LatLng, serverAddress: AddressEntity) {
    val favoriteAddress = binding.favoritesView.favoriteAddress

    // The label comes from the view's address text first, and from the server's default address
    // only when that text is empty. If the view shows the placeholder, the label becomes "". If
    // both are empty, the placeholder string itself is stored.
    val address = when {
        !TextUtils.isEmpty(favoriteAddress) -> if (favoriteAddress == getString(R.string.favorites_marker_location)) "" else favoriteAddress
        TextUtils.isEmpty(serverAddress.defaultAddress) -> getString(R.string.favorites_marker_location)
        else -> serverAddress.defaultAddress
    }

    val selectedFavorite = SerializableFavorite(
            location.latitude, location.longitude,
            address, favoriteType,
            binding.favoritesView.favoriteName,
            serverAddress.fullAddress
    )

    val updateResult = Intent()
    updateResult.putExtra("result.favorite.extra", selectedFavorite)

    // Both paths treat a row count of zero or less as a duplicate. They show the dialog and return
    // without setting a result, so the screen stays open for another try.
    val rowAffected: Long
    if (isEditMode && favoriteExtra != null) {
        // In edit mode the result carries both the new favorite and the original, so the caller
        // can replace the old entry.
        updateResult.putExtra("result.original.favorite.extra", favoriteExtra)
        rowAffected = favoritesAddressRepository.edit(favoriteExtra, selectedFavorite)
        if (rowAffected <= 0) {
            DialogUtils.showMessageDialogWithAction(this, getString(R.string.favorites_already_exists), locationNotSelectedListener)
            return
        }
        removeNearbyHistory(selectedFavorite)
    } else {
        rowAffected = favoritesAddressRepository.add(selectedFavorite)
        if (rowAffected <= 0) {
            DialogUtils.showMessageDialogWithAction(this, getString(R.string.favorites_already_exists), locationNotSelectedListener)
            return
        }
        removeNearbyHistory(selectedFavorite)

    }

    // Maps the type extra to the analytics category: 2 is Home, 1 is Work, and every other value,
    // including 0, is Other.
    val eventCategory = when (favoriteType) {
        2 -> "Home"
        1 -> "Work"
        else -> "Other"
    }

    AnalyticsLogger.logCustomProperty("save_favorite", MParticle.EventType.Other, FavoriteSaveAnalyticsCallback(serverAddress, location, this, eventCategory))

    setResult(Activity.RESULT_OK, updateResult)
    finish()
}

private fun removeNearbyHistory(selectedFavorite: SerializableFavorite?) {
    if (selectedFavorite == null) {
        return
    }

    // Location.distanceTo gives the straight-line distance in meters between the two points. Any
    // history entry closer than nearbyAddressRadiusMeters is deleted by its description. For
    // example, with a 100 m radius an entry 40 m from the new favorite is removed.
    val favLocation = Location("")
    favLocation.latitude = selectedFavorite.latitude
    favLocation.longitude = selectedFavorite.longitude

    val allHistoryData = addressHistoryRepository.history

    for (address in allHistoryData) {
        val addrLocation = Location("")
        addrLocation.latitude = address.latitude
        addrLocation.longitude = address.longitude
        val distance = addrLocation.distanceTo(favLocation)
        if (distance < RiderConsts.nearbyAddressRadiusMeters) {
            addressHistoryRepository.delete(address.desc)
        }
    }
}

fun handleSuggestedAddress(suggestedAddressEvent: SuggestedAddressEvent?) {
    // A selected event writes its non-empty description into the view and moves the map at zoom
    // 17. When the camera arrives, refreshFavoriteAddressView re-enables saving and rechecks the
    // zone. Search and keyboard are reset even for null or unselected events.
    if (suggestedAddressEvent != null && suggestedAddressEvent.isSelected) {
        val address: SerializableAddress = suggestedAddressEvent.favorite
        if (!TextUtils.isEmpty(address.desc)) {
            binding.favoritesView.onSelectionStateChanged(false, AddressType.FAVORITE)
            binding.favoritesView.setAddress(address.desc)
        }
        showLocationOnMap(LatLng(address.latitude, address.longitude), null, true, 17) { refreshFavoriteAddressView() }
    }
    setSearchEnabled(true)
    KeyboardUtils.hideKeyboard(this, binding.favoritesView.addressView)
}

private fun refreshFavoriteAddressView() {
    onCameraChangeFinished()
    binding.favoritesView.onSelectionStateChanged(true, AddressType.FAVORITE)
    updateSetLocationButton(isInZone())
}

/**
 * Drops the pin from the flying margin to 0 over 250 ms, accelerating. It then rises to the
 * default margin over 70 ms, decelerating, which reads as a bounce. The set is stored where
 * liftMarkerPin will cancel it.
 */
private fun bounceMarkerPin() {
    if (dropAnimatorSet != null) {
        dropAnimatorSet!!.cancel()
    }

    val toTransform = AnimatorSet()
    toTransform.playSequentially(
            createPinAnimator(
                    resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_flying_margin),
                    0,
                    250,
                    AccelerateInterpolator()
            ),
            createPinAnimator(
                    0,
                    resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_default_margin),
                    70,
                    DecelerateInterpolator()
            )
    )
    toTransform.start()
    liftAnimatorSet = toTransform
}

/**
 * Raises the pin from the default to the flying margin over 300 ms. The set is stored where
 * bounceMarkerPin will cancel it.
 */
private fun liftMarkerPin() {
    if (liftAnimatorSet != null) {
        liftAnimatorSet!!.cancel()
    }

    val toTransform = AnimatorSet()
    toTransform.play(
            createPinAnimator(
                    resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_default_margin),
                    resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_flying_margin),
                    300,
                    AccelerateInterpolator()
            )
    )
    toTransform.start()
    dropAnimatorSet = toTransform
}

private fun createPinAnimator(
        @IntRange(from = 0) from: Int,
        @IntRange(from = 0) to: Int,
        @IntRange(from = 0) duration: Long,
        interpolator: TimeInterpolator
): Animator {
    val animator = ValueAnimator.ofInt(from, to)
    animator.duration = duration
    animator.interpolator = interpolator
    // Every frame writes the animated value into the pin's bottom margin through
    // onPinAnimationUpdate.
    animator.addUpdateListener(::onPinAnimationUpdate)
    return animator
}

private fun onPinAnimationUpdate(animation: ValueAnimator) {
    val layoutParams = binding.favoriteMarkerPin.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.bottomMargin = animation.animatedValue as Int
    // Assigning the layout params back makes the view lay out again with the new margin.
    binding.favoriteMarkerPin.layoutParams = layoutParams
}

private fun resolveAddress(params: AddressResolverParams, listener: AddressLabeler) {
    val current = listener.describe(params.addressType)
    val callback = params.callback
    // A polygon selection keeps the current text from the labeler and skips the lookup. Otherwise
    // the finder is queried and the callback fires on success or error.
    if (params.polygonSelection) {
        LOGGER.warning("params.isPolygonSelection() == true. using current address: $current")
        callback.onAddressSelected(AddressEntity(current))
    } else {
        LOGGER.debug("else params.isPolygonSelection() == false. requesting address")
        mAddressFinderManager.find(
                AddressRequest(params.latLng, params.addressType),
                { result -> onAddressResolved(callback, result) },
                { error -> onAddressResolutionError(callback, error) }
        )
    }
}

private fun onAddressResolved(callback: AddressSelectionListener, result: AddressResult) {
    LOGGER.debug("resolveAddress result: $result")
    callback.onAddressSelected(result.address)
}

private fun onAddressResolutionError(callback: AddressSelectionListener, e: Throwable) {
    LOGGER.warning("AddressFinder Error", e)
    // On error the callback still fires, with an empty address entity, so the view is always
    // updated after a lookup.
    callback.onAddressSelected(AddressEntity(""))
}

private fun setAddressText(address: AddressEntity) {
    binding.favoritesView.setAddress(address.defaultAddress)
}

private fun getAddressInput(type: AddressType): String {
    return binding.favoritesView.addressInput
}

fun showSearchMode() {
    binding.toolbarAddFavorite.closeAddressSuggestionsButton.visibility = View.VISIBLE
    binding.favoritesView.announceAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)

    // Shrinks the favorites layout into search mode and attaches the suggestions adapter. The up
    // button is hidden and the toolbar's end inset is cleared to make room for the search field.
    binding.favoritesView.compactFavoritesLayout(AddressType.FAVORITE)
    binding.favoritesView.setAddressSuggestionsAdapter(suggestionsAdapter)

    supportActionBar?.setDisplayHomeAsUpEnabled(false)
    supportActionBar?.setHomeAsUpIndicator(null)
    toolbar?.let { it.setContentInsetsAbsolute(it.contentInsetLeft, 0) }
}

fun onSearchTextChanged(editable: Editable) {
    binding.favoritesView.setClearAddressVisibility(if (editable.length == 0) View.GONE else View.VISIBLE)
}

fun resetActionBar() {
    KeyboardUtils.hideKeyboard(this)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setHomeAsUpIndicator(getNavigationIconRes())
    setSearchEnabled(true)
}

private fun onSuggestionClicked(suggestion: SerializableSuggestion) {
    // A latitude or longitude of exactly 0.0 is taken to mean missing coordinates. Those
    // suggestions need a place id to fetch details, and without one the click does nothing.
    if (suggestion.serializableFavorite.latitude == 0.0 || suggestion.serializableFavorite.longitude == 0.0) {
        if (!TextUtils.isEmpty(suggestion.placeId)) {
            LOGGER.debug("onSuggestionClicked, place_id = " + suggestion.placeId)
            AddressUtils.fetchPlaceDetails(this, suggestion, addressSuggestionListener)
        }
    } else {
        selectSuggestion(suggestion)
    }
}

fun selectSuggestion(address: SerializableSuggestion) {
    LOGGER.info("Address selected")
    val serializableFavorite = address.serializableFavorite
    val isFavorite = address.suggestionType == SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT
    val isPlace = address.suggestionType == SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT
    val favoritesView: FavoritesAddressView = binding.favoritesView
    val addressType = AddressType.FAVORITE
    val addressText = favoritesView.getTypedAddress(addressType)
    val isAirport = address.suggestionType == SuggestionType.SUGGESTION_TYPE_AIRPORT_ELEMENT
    // The event is built before the layout animation starts. It is handled whether that animation
    // ends or is cancelled, so the map always moves to the chosen place.
    val event = SuggestedAddressEvent(serializableFavorite, Int.MIN_VALUE, isFavorite, isPlace, true, addressText, false, isAirport)
    binding.toolbarAddFavorite.closeAddressSuggestionsButton.visibility = View.GONE
    binding.favoritesView.restoreFavoritesLayout(addressType, object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            handleSuggestedAddress(event)
            resetActionBar()
        }

        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            handleSuggestedAddress(event)
            resetActionBar()
        }
    })
}

fun closeAddressSearch() {
    binding.toolbarAddFavorite.closeAddressSuggestionsButton.visibility = View.GONE
    // The action bar is reset right away and again when the restore animation ends or is
    // cancelled.
    binding.favoritesView.restoreFavoritesLayout(AddressType.FAVORITE, object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            resetActionBar()
        }

        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            resetActionBar()
        }
    })
    resetActionBar()
    KeyboardUtils.hideKeyboard(this, binding.favoritesView.addressView)
}

private fun updateLayoutMargins() {
    mapController?.let {
        // measure(0, 0) uses UNSPECIFIED specs, so measuredHeight is the views' natural height
        // even before layout.
        binding.favoritesView.measure(0, 0)
        binding.setFavoriteButton.measure(0, 0)

        // The top and bottom offsets become map padding and also the pin container's margins, so
        // the pin sits over the padded camera center.
        val topMargin = binding.favoritesView.measuredHeight + resources.getDimensionPixelSize(R.dimen.margin_left_ab_style)
        val bottomMargin = binding.setFavoriteButton.measuredHeight + resources.getDimensionPixelSize(R.dimen.bottom_button_margin)

        it.setVerticalPadding(topMargin, bottomMargin)

        val lp = binding.pinContainer.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = bottomMargin
        lp.topMargin = topMargin
        binding.pinContainer.layoutParams = lp
    }
}

internal fun shouldStartFromSuggestions(): Boolean {
    return intent.getBooleanExtra("extra.start.from.suggestions.bar", false)
}

/**
 * Builds the save_favorite attributes from the category, the server's default address, the
 * coordinates as strings and the service area details for the given context.
 */
class FavoriteSaveAnalyticsCallback(private val serverAddress: AddressEntity, private val location: LatLng, private val cxt: Context, private val eventCategory: String) : AnalyticsLogger.BuilderCallback {
    override fun build(builder: AnalyticsLogger.Builder) {
        builder.addCustomAttribute(LOCATION_NAME, eventCategory)
                .addCustomAttribute(LOCATION_ADDRESS, serverAddress.defaultAddress)
                .addCustomAttribute(LATITUDE, location.latitude.toString())
                .addCustomAttribute(LONGITUDE, location.longitude.toString())
                .addServiceAreaAttributes(cxt)
    }
}

private fun findAddressSuggestionsList(): View {
    return binding.favoritesView.addressSuggestionsList
}

companion object {
    internal val LOGGER = ViaLogger.getLogger(FavoritePickerActivity::class.java)

    /** Attribute keys of the save_favorite event. */
    private const val LOCATION_NAME = "location_name"
    private const val LOCATION_ADDRESS = "location_address"
    private const val LATITUDE = "latitude"
    private const val LONGITUDE = "longitude"
}
}
