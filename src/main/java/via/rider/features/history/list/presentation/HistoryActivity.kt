/*
 * Shows a paged list of ride payment history and opens a details screen when a payment is chosen.
 * onCreate binds the layout, installs an empty HistoryAdapter, observes the HistoryListViewModel
 * state and requests the first page. Empty and loading states toggle the empty container and its
 * message, while ready states append new rows, may launch the details activity, and decide whether
 * the adapter's load-more callback requests another page. Selecting a payment through the adapter
 * listener shows progress and asks the view model for details, which return through the same state
 * stream.
 */
package via.rider.features.history.list.presentation

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ridewithvia.mts.maricopamet.R
import via.rider.databinding.HistoryActivityBinding
import via.rider.features.history.GetHistoryEventLogoInfoUseCase
import via.rider.features.history.details.RideHistoryDetailsActivity
import via.rider.features.history.list.adapter.HistoryAdapter
import via.rider.features.history.list.adapter.RideHistoryPaymentListener
import via.rider.features.history.list.domain.RideHistoryDetailsEntity
import via.rider.features.history.list.domain.RideHistoryPaymentEntity
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.AccessibilityUtils
import via.rider.infra.utils.ActivityUtil
import via.rider.infra.utils.ConnectivityUtils

@AndroidEntryPoint
class HistoryActivity : HistoryBaseActivity(), RideHistoryPaymentListener {

    private lateinit var mHistoryActivityBinding: HistoryActivityBinding
    @Inject
    lateinit var historyEventLogoInfoUseCase: GetHistoryEventLogoInfoUseCase
    private val viewModel: HistoryListViewModel by viewModels()

    /**
     * Set only from the size of the latest page and read by loadMore; it stays false until a full
     * page arrives.
     */
    private var hasMore = false
    /**
     * Created at most once by registerLoadMore, so the adapter receives a single listener however
     * many full pages arrive.
     */
    private var loadMoreCallback: HistoryAdapter.LoadMoreListener? = null
    private lateinit var mAdapter: HistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mHistoryActivityBinding = HistoryActivityBinding.inflate(layoutInflater)
        setContentView(mHistoryActivityBinding.root)

        setupToolbar()

        mHistoryActivityBinding.historyRecyclerView.setHasFixedSize(true)
        // The adapter starts with no rows; showRideHistory appends each page, and this activity
        // receives payment selections.
        mAdapter = HistoryAdapter(ArrayList(), this, historyEventLogoInfoUseCase)
        mHistoryActivityBinding.historyRecyclerView.adapter = mAdapter
        // The observer is bound to the activity lifecycle and registered before the first load, so
        // that load's result reaches onViewModelDataStateChanged.
        viewModel.state.observe(this, Observer(this::onViewModelDataStateChanged))
        viewModel.loadRideHistoryList()
    }

    private fun showProgress(showProgress: Boolean) {
        mHistoryActivityBinding.progressLayout.visibility = if (showProgress) View.VISIBLE else View.GONE
    }

    /**
     * Progress stays visible until a later state reaches showRideHistory or the EmptyState branch
     * hides it.
     */
    override fun onPaymentSelected(paymentEvent: RideHistoryPaymentEntity) {
        showProgress(true)
        viewModel.getRideHistoryDetails(paymentEvent)
    }

    private fun showRideHistory(
        historyEventListItems: List<RideHistoryPaymentEntity>,
        rideHistoryDetailsEntity: RideHistoryDetailsEntity?,
    ) {
        showProgress(false)

        // A details entity means this state answers a payment selection; the details screen opens,
        // and the state's list items are still appended afterwards.
        if (rideHistoryDetailsEntity != null) {
            mHistoryActivityBinding.historyEmptyContainer.visibility = View.GONE
            RideHistoryDetailsActivity.launchActivity(
                this,
                rideHistoryDetailsEntity.paymentEvent,
                rideHistoryDetailsEntity.rideHistoryDetails,
                false,
            )
        }

        // Only an empty page with no existing rows shows the empty state; an empty later page
        // falls through, appends nothing and clears hasMore.
        if (historyEventListItems.isEmpty() && mAdapter.itemCount == 0) {
            showEmptyState(true)
            return
        }

        mAdapter.addEntries(historyEventListItems)

        // A full page means more entries may be available
        if (historyEventListItems.isNotEmpty() && historyEventListItems.size >= HISTORY_PAGE_SIZE) {
            // With HISTORY_PAGE_SIZE of 30, a 30-item page sets this and arms load-more, while a
            // 29-item page clears it, so later load-more calls only stop the loading indicator.
            hasMore = true
            registerLoadMore()
        } else {
            hasMore = false
        }

        // Checked after the append, so existing rows keep the list visible even when the new page
        // was empty.
        showEmptyState(mHistoryActivityBinding.historyRecyclerView.adapter!!.itemCount == 0)
        showProgress(false)
        mAdapter.setLoadingMore(false)
    }

    private fun onViewModelDataStateChanged(state: RideHistoryListState?) {
        if (state == null) {
            return
        }
        when (state) {
            is RideHistoryListState.EmptyState -> {
                showEmptyState(true)
                // Error text from the state takes priority; otherwise the state's connectivity
                // flag picks the welcome or no-internet message.
                if (state.errorMessage.isNotEmpty()) {
                    showMessage(state.errorMessage)
                } else {
                    val emptyMessage = resources.getString(
                        if (state.isConnected) R.string.history_empty_welcome else R.string.history_no_internet_error
                    )
                    showMessage(emptyMessage)
                }
                showProgress(false)
            }
            is RideHistoryListState.LoadingState -> {
                // Existing rows stay visible while loading; showEmptyState writes its own message
                // first, which the loading text then replaces.
                showEmptyState(state.aggregatedItems.isEmpty())
                val loadingMessage = resources.getString(R.string.history_loading)
                showMessage(loadingMessage)
            }
            is RideHistoryListState.RideHistoryListStateReady -> {
                showRideHistory(state.newItems, state.rideHistoryDetailsEntity)
            }
        }
    }


    override fun getNavigationIconRes(): Int {
        return R.drawable.ic_back_arrow
    }

    override fun getLayoutRes(): Int {
        return 0
    }

    override fun getToolbarId(): Int {
        return R.id.toolbar
    }

    override fun getToolbarTitleOverride(): String {
        return "via.rider.repository.HISTORY_TOOLBAR_TITLE"
    }

    private fun showMessage(message: String) {
        mHistoryActivityBinding.historyErrorText.text = message
        // The announcement runs on the main thread after 500 ms, and only when isVoiceOverEnabled
        // reports true.
        if (AccessibilityUtils.isVoiceOverEnabled()) {
            ActivityUtil.scheduleOnMainThread(
                { mHistoryActivityBinding.historyErrorText.announceForAccessibility(message) }, 500
            )
        }
    }

    private fun registerLoadMore() {
        if (loadMoreCallback == null) {
            loadMoreCallback = HistoryAdapter.LoadMoreListener { loadMore() }
            mAdapter.setLoadMoreListener(loadMoreCallback)
        }
    }

    /**
     * If no further page is expected, the adapter's loading indicator is switched off so it does
     * not stay shown.
     */
    private fun loadMore() {
        logger.debug("load more")
        if (hasMore) {
            viewModel.loadRideHistoryList()
        } else {
            mAdapter.setLoadingMore(false)
        }
    }

    /**
     * Each call also rewrites the message from current connectivity and reattaches the click
     * listener, so callers needing other text must call showMessage afterwards, as both state
     * branches do.
     */
    private fun showEmptyState(visible: Boolean) {
        mHistoryActivityBinding.historyRecyclerView.visibility = if (visible) View.GONE else View.VISIBLE
        mHistoryActivityBinding.historyEmptyContainer.visibility = if (visible) View.VISIBLE else View.GONE
        mHistoryActivityBinding.historyEmptyContainer.setOnClickListener(this::onEmptyClick)
        val emptyMessage = getString(
            if (ConnectivityUtils.isConnected(this)) R.string.history_empty_welcome else R.string.history_no_internet_error
        )
        showMessage(emptyMessage)
    }

    /**
     * Taps retry loading only while the latest state is EmptyState; in other states they do
     * nothing.
     */
    private fun onEmptyClick(v: View) {
        if (viewModel.state.value is RideHistoryListState.EmptyState) {
            val loadingMessage = resources.getString(R.string.history_loading)
            showMessage(loadingMessage)
            viewModel.loadRideHistoryList()
        }
    }

    companion object {
        /**
         * Each page's length is compared with this value to decide whether another page may exist.
         */
        private const val HISTORY_PAGE_SIZE = 30
        private val logger: ViaLogger = ViaLogger.getLogger(HistoryActivity::class.java)
    }
}
