/*
 * Drives the accessibility icon and info link shown for a station point of interest, and logs taps
 * on that info. updateAccessibility maps the entity's status to an icon and to visibility values
 * held in LiveData, which the view observes through the read-only getters. trackInfoClick works on
 * its own and only sends an analytics event. The icon and link stay hidden until the first update.
 */
package via.rider.features.accessible_poi.viewmodel

import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ridewithvia.mts.maricopamet.R
import via.rider.analytics.AnalyticsComponent
import via.rider.features.accessible_poi.analytics.StationAccessibilityInfoClick
import via.rider.frontend.entity.location.poi.StationAccessibilityStatus
import via.rider.repository.entities.PoiEntity

open class StationAccessibilityViewModel: ViewModel() {

    private val linkVisibility = MutableLiveData(View.GONE)
    private val iconVisibility = MutableLiveData(View.GONE)
    /**
     * Starts as the accessible icon so observers get a valid drawable before any status arrives.
     * It is not reset when the info is hidden.
     */
    private val iconResId = MutableLiveData(R.drawable.ic_accessible_status)

    private fun hideAccessibilityInfo() {
        iconVisibility.value = View.GONE
        linkVisibility.value = View.GONE
    }

    private fun showStatusIcon(@DrawableRes iconResId: Int) {
        this.iconResId.value = iconResId
        this.iconVisibility.value = View.VISIBLE
    }

    private fun updateLinkVisibility(poiEntity: PoiEntity?) {
        // The link shows only for partial or no accessibility when a URL is present. An accessible
        // station never shows the link, even if it has a URL.
        linkVisibility.value =
            if (poiEntity?.getAccessibilityURL() != null && poiEntity.getAccessibilityStatus() != StationAccessibilityStatus.ACCESSIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    fun getIconResId(): LiveData<Int> {
        return iconResId
    }

    fun getIconVisibility(): LiveData<Int> {
        return iconVisibility
    }

    fun getLinkVisibility(): LiveData<Int> {
        return linkVisibility
    }

    fun trackInfoClick(poiEntity: PoiEntity?, isOrigin: Boolean) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            StationAccessibilityInfoClick(poiEntity?.getDescription(), poiEntity?.getLatitude(), poiEntity?.getLongitude(),
                poiEntity?.getAccessibilityURL(), isOrigin, poiEntity?.getAccessibilityStatus())
        )
    }

    fun updateAccessibility(poiEntity: PoiEntity?) {
        // A null entity, a null status or any status not listed falls to else and hides both the
        // icon and the link. The values are set with LiveData's setValue, so this must run on the
        // main thread.
        when (poiEntity?.getAccessibilityStatus()) {
            StationAccessibilityStatus.PARTIAL_ACCESSIBILITY,
            StationAccessibilityStatus.NO_ACCESSIBILITY -> {
                showStatusIcon(R.drawable.ic_inaccessible_status)
                updateLinkVisibility(poiEntity)
            }
            StationAccessibilityStatus.ACCESSIBLE -> {
                showStatusIcon(R.drawable.ic_accessible_status)
                updateLinkVisibility(poiEntity)
            }
            else -> {
                hideAccessibilityInfo()
            }
        }
    }
}
