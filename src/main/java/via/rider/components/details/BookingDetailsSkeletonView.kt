/*
 * Skeleton placeholder for the booking details section. On layout init it inflates its own binding
 * into itself, then shows or hides two placeholder rows from feature toggles read once from the
 * local repository. The layout id and animation file name reach the SkeletonLayout base through
 * overrides.
 */
package via.rider.components.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import ridewithvia.mts.maricopamet.R
import via.rider.components.skeleton.SkeletonLayout
import via.rider.databinding.BookingDetailsSkeletonBinding
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint

/**
 * This view contains the skeletons for the fields in the booking details section.
 * The travel reason and notes skeletons are shown only when their features are enabled.
 */
class BookingDetailsSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkeletonLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: BookingDetailsSkeletonBinding

    override fun initLayout() {
        super.initLayout()

        // This must run before updateSectionVisibility, which reads the lateinit binding.
        // attachToRoot is true, so the inflated rows become children of this view.
        binding = BookingDetailsSkeletonBinding.inflate(LayoutInflater.from(context), this, true)

        updateSectionVisibility()
    }

    private fun updateSectionVisibility() {
        // The toggles are read only here, so a toggle that changes after init leaves the rows as
        // they were.
        val localRepository = FeatureTogglesEntryPoint.getEntryPoint().getLocalRepository()

        val shouldTravelReasonsBeDisplayed = localRepository.isShowTravelReasonPopup
        binding.travelReasonSkeleton.visibility =
            if (shouldTravelReasonsBeDisplayed) View.VISIBLE else View.GONE

        binding.notesSkeleton.visibility =
            if (localRepository.isPickupAndDropoffNotesEnabled) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.booking_details_skeleton_layout
    }

    override fun getLottieFileName(): String {
        return "title_subtitle_flash_animation.json"
    }
}
