/*
 * Hosts an idle-screen bottom sheet whose content is either a timetable view or a line-details
 * view, both created once in onInit and swapped into binding.bottomSheet. Clicking an entry in the
 * timetable leads to showLineDetails, while showViewType shows the timetable and asks the view
 * model to recompute height from peekHeight. getDimensions reports the bottom space taken, either
 * peekHeight or zero, from the trip state machine's current state and the view model's visibility
 * flag. While attached, an observer on the state machine's live data rebinds the timetable. onInit
 * must run before setViewModel, showViewType or attachToActivity, because they touch the lateinit
 * children.
 */
package via.rider.components.components.timetable

import android.app.Activity
import android.content.Context
import android.util.AttributeSet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner

import com.google.android.material.bottomsheet.BottomSheetBehavior

import ridewithvia.mts.maricopamet.R

import via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsView
import via.rider.components.pubtrans.PublicTransportTimetableView
import via.rider.databinding.IdleBottomSheetBinding
import via.rider.frontend.entity.ride.TransitStopInfo
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.BottomSheetListener
import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface
import via.rider.viewmodel.IdleViewModel
import via.smvvm.BaseCustomView
import via.smvvm.dimensions.DimensionType
import via.smvvm.dimensions.ViewDimension

class PublicTransportTimetableBottomView : BaseCustomView<IdleBottomSheetBinding, IdleViewModel>,
    BottomSheetListener {
    enum class ViewType {
        TIME_TABLE,
        LINE_DETAILS
    }

    private lateinit var timetableView: PublicTransportTimetableView
    private lateinit var lineDetailsView: PublicTransportLineDetailsView
    /**
     * Kept so the same observer can be removed before re-registering and on detach; null while
     * detached or before the first attach with a lifecycle owner.
     */
    private var stateObserver: Observer<Any?>? = null
    /**
     * Becomes TIME_TABLE through applyViewType and LINE_DETAILS when an entry is opened; null at
     * start and after clearCurrentViewType.
     */
    var currentViewType: ViewType? = null
        private set
    /**
     * The peek height of the bottom sheet.
     */
    val peekHeight: Int = resources.getDimensionPixelOffset(R.dimen.public_transportation_timetable_collapsed_peek_height)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context, attrs, 0
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    private fun createLineDetailsView() {
        lineDetailsView = PublicTransportLineDetailsView(context)
    }

    private fun createTimetableView() {
        timetableView = PublicTransportTimetableView(context)
        // The item is forced non-null, so a null item throws before showLineDetails runs.
        timetableView.setOpenLineDetailsClickListener({ item -> showLineDetails(item!!) })
    }

    fun showViewType(viewType: ViewType) {
        applyViewType(viewType, BottomSheetBehavior.STATE_COLLAPSED)
        // The view model gets the same peekHeight the sheet was shown with.
        viewModel.calculateHeightView(this.peekHeight)
    }

    private fun showLineDetails(publicTransportTimetableItem: TransitStopInfo) {
        // The type is recorded and the view model notified before the item is bound and the sheet
        // changes.
        currentViewType = ViewType.LINE_DETAILS
        viewModel.onShowLineDetailsClick()
        lineDetailsView.bindTimetableItem(publicTransportTimetableItem)
        // The activity comes from the timetable view, so line details share whatever activity that
        // view holds.
        lineDetailsView.attachActivity(timetableView.activity)
        LOGGER.debug("showLineDetailsViewInBottomSheet, peekHeight = " + this.peekHeight)
        if (this.peekHeight > 0) {
            // Line details replace the timetable in the same sheet with the same settings: not
            // hideable, no blur, no close button, outside touches ignored.
            binding.bottomSheet.showView(
                lineDetailsView,
                null,
                /* peekHeight= */  this.peekHeight,
                /* isFullSheet= */false,
                /*toggleUp=*/4,
                /*toggleDown=*/4,
                /*removeDragBar=*/false
            )
                .setHideable(false)
                .hideBlurView()
                .setHideStates(BottomSheetBehavior.STATE_HIDDEN)
                .setUserActionsDisabled(false)
                .setDisableUserActions(true)
                .setCloseButtonVisible(false)
                .setTouchOutsideEnabled(false)
        }
    }

    private fun showTimetable() {
        // Rebinds the timetable before each show, so it reflects current data even when the sheet
        // is skipped.
        timetableView.bindPoi()
        LOGGER.debug("showTimeTableViewInBottomSheet, peekHeight = " + this.peekHeight)
        if (this.peekHeight > 0) {
            binding.bottomSheet.showView(
                timetableView,
                null,
                this.peekHeight,
                /* isFullSheet= */false,
                /*toggleUp=*/4,
                /*toggleDown=*/4,
                /*removeDragBar=*/false
            )
                .setHideable(false)
                .hideBlurView()
                .setHideStates(BottomSheetBehavior.STATE_HIDDEN)
                .setUserActionsDisabled(false)
                .setDisableUserActions(true)
                .setCloseButtonVisible(false)
                .setTouchOutsideEnabled(false)
        }
    }

    private fun applyViewType(viewType: ViewType, targetState: Int) {
        currentViewType = viewType
        // Only TIME_TABLE changes the sheet; LINE_DETAILS just records the type, since line
        // details need an item from a click.
        when (viewType) {
            ViewType.TIME_TABLE -> this.showTimetable()
            else -> {}
        }
    }

    fun attachToActivity(activity: Activity) {
        timetableView.observeActivity(activity)
    }

    override fun getDimensions(): MutableList<ViewDimension?> {
        val state = TripStateMachine.instance.state
        val animatedVisibility = viewModel.publicTransportationTimetableVisibility

        // Only render when in Idle state and animation allows visibility
        if (state is IdleState<*> && (animatedVisibility == AnimatedVisibility.ANIMATE_VISIBLE)) {
            // measuredWidth is 0 before the first measure pass.
            val maxWidth = this.measuredWidth
            val bottomHeight = this.peekHeight
            LOGGER.debug(
                "getDimensions, peekHeight = " + this.peekHeight + " bottomHeight: " + bottomHeight + " animatedVisibility: " + animatedVisibility
            )
            return mutableListOf(
                ViewDimension(
                    PublicTransportTimetableBottomView::class.java,
                    DimensionType.BOTTOM,
                    bottomHeight,
                    maxWidth
                )
            )
        }

        // Hide the component
        return mutableListOf(
            ViewDimension(
                PublicTransportTimetableBottomView::class.java,
                DimensionType.BOTTOM,
                0,
                0
            )
        )
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.public_transportation_timetable_bottom_layout
    }

    override fun onInit() {
        // Both children must exist before setViewModel hands them the view model.
        this.createTimetableView()
        this.createLineDetailsView()
    }

    override fun bindViewModel(viewModel: MutableLiveData<IdleViewModel>) {
        binding.setViewModel(viewModel)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val owner = findViewTreeLifecycleOwner()
        // Without a lifecycle owner no observer is registered, and state changes don't rebind the
        // timetable.
        if (owner != null) {
            val stateLiveData = TripStateMachine.instance.stateLiveData
            // Drops an observer left from an earlier attach so repeated attaches don't stack
            // duplicates.
            stateObserver?.let { stateLiveData.removeObserver(it) }
            val observer = Observer<Any?> { state ->
                if (state is IdlePublicTransportationTimetableInterface<*>) {
                    timetableView.bindPoi()
                }
            }
            stateObserver = observer
            stateLiveData.observe(owner, observer)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateObserver?.let { TripStateMachine.instance.stateLiveData.removeObserver(it) }
        stateObserver = null
        LOGGER.debug("onDetachedFromWindow")
    }

    override fun setViewModel(viewModel: MutableLiveData<IdleViewModel>?) {
        super.setViewModel(viewModel)
        // Both children share the parent's view model, which needs onInit to have run.
        timetableView.setViewModel(viewModel)
        lineDetailsView.setViewModel(viewModel)
    }

    fun clearCurrentViewType() {
        currentViewType = null
    }

    companion object {
        private val LOGGER: ViaLogger = ViaLogger.getLogger(
            PublicTransportTimetableBottomView::class.java
        )
    }
}
