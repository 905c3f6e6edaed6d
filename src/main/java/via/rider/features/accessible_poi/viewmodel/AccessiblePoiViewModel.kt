package via.rider.features.accessible_poi.viewmodel

import androidx.lifecycle.LiveData

/**
 * The station accessibility indicator of the POI selection view, under the names its layout binds:
 * the first image is the accessibility info link, the second the status icon.
 */
class AccessiblePoiViewModel : StationAccessibilityViewModel() {

    fun getImageFirstVisibility(): LiveData<Int> = getLinkVisibility()

    fun getImageSecondResource(): LiveData<Int> = getIconResId()

    fun getImageSecondVisibility(): LiveData<Int> = getIconVisibility()
}
