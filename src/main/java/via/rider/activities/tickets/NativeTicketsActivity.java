/*
 * Shows the rider's tickets in a swipeable pager with left and right arrow buttons, driven by a
 * TicketsViewModel whose LiveData result is observed from onCreate. Each onResume asks the view
 * model to fetch tickets. The observer then toggles a progress layout and shows an empty state,
 * the pager, or an error dialog that leaves the screen when dismissed. Load results and
 * arrow-driven page moves are logged to the analytics tracker. Arrow visibility, arrow direction
 * and talkback labels are swapped when right-to-left layout is enabled.
 */
package via.rider.activities.tickets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.duolingo.open.rtlviewpager.RtlViewPager;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.BaseToolbarActivity;
import via.rider.adapters.tickets.TicketsPagerAdapter;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.logs.tickets.TicketActionClickAnalyticsEvent;
import via.rider.analytics.logs.tickets.TicketLoadResultAnalyticsEvent;
import via.rider.components.CustomTextView;
import via.rider.frontend.response.tickets.GetTicketsResponse;
import via.rider.infra.frontend.repository.core.Resource;
import via.rider.infra.utils.ObjectUtils;
import via.rider.model.viewModel.tickets.TicketsViewModel;
import via.rider.util.BidiUtils;

public class NativeTicketsActivity extends BaseToolbarActivity {

    /**
     * Filled in initViews, then used by setupPager and by the page navigation methods.
     */
    private RtlViewPager ticketsPager;
    /**
     * Listener added by the most recent setupPager call, kept so it can be removed before a new
     * one is attached.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private Observer<Resource<GetTicketsResponse>> ticketsObserver;
    private TicketsViewModel ticketsViewModel;

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, NativeTicketsActivity.class);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_tickets;
    }

    @Override
    public int getToolbarId() {
        return com.leanplum.fcm.R.id.toolbar;
    }

    @Override
    protected String getToolbarTitleOverride() {
        return "via.rider.repository.TICKETS_TOOLBAR_TITLE";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer must be created before initViewModels passes it to observe. The pager field
        // is only read on the success path, which LiveData delivers once the activity is started,
        // after initViews has run.
        createObserver();
        initViewModels();
        initViews();
    }

    @Override
    protected void onResume() {
       super.onResume();
       // Fetching on every resume reloads the list each time the screen returns to the foreground;
       // getCredentialsOrRedirect is called twice, once for the credentials and once for their id.
       ticketsViewModel.fetchTickets(
               getCredentialsOrRedirect(),
               getCityId(),
               getClientInfo(),
               getCredentialsOrRedirect().getId()
       );
    }

    private void initViews() {
        ticketsPager = findViewById(R.id.ticketsViewPager);
    }

    private void initViewModels() {
        ticketsViewModel = new ViewModelProvider(this).get(TicketsViewModel.class);
        ticketsViewModel.getTicketsResult().observe(this, ticketsObserver);
    }

    private void createObserver() {
        ticketsObserver = this::onResourceChanged;
    }

    private void onResourceChanged(Resource<GetTicketsResponse> resource) {
        // A resource without a status is ignored and leaves the views as they are.
        if (resource.getStatus() == null) {
            return;
        }

        switch (resource.getStatus()) {
            case LOADING:
                showProgress();
                break;
            case SUCCESS:
                // A success without data changes nothing, so the progress layout stays in whatever
                // state LOADING left it.
                if(resource.getData() != null) {
                    hideNoTickets();
                    showTickets(resource.getData());
                    hideProgress();
                }
                break;
            case ERROR:
                // The error path logs status fail with the literal text "null" in the count slot,
                // mirroring the count string sent on success.
                AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new TicketLoadResultAnalyticsEvent("side_menu", "fail", "null"));
                hideProgress();
                // Dismissing the error dialog closes the screen through onErrorDismissed.
                showErrorDialog(resource.getError(), this::onErrorDismissed);
                break;
        }
    }

    private void onErrorDismissed(DialogInterface dialog, int which) {
        // Both dialog arguments are ignored; any dismissal goes back.
        onBackPressed();
    }

    private void showProgress() {
        findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        findViewById(R.id.progress_layout).setVisibility(View.GONE);
    }

    private void hideTicketsView() {
        findViewById(R.id.ticketsView).setVisibility(View.GONE);
    }

    private void hideNoTickets() {
        findViewById(R.id.noTicketsView).setVisibility(View.GONE);
    }

    private void showTickets(GetTicketsResponse response) {
        // The fallback value true sends the response down the empty-state path.
        Boolean hasNoTickets = ObjectUtils.resolveOrElse(() -> hasNoTickets(response), true);
        if(hasNoTickets) {
            // The count sent with a success is "0" here and the list size on the other branch, so
            // three tickets log "3".
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new TicketLoadResultAnalyticsEvent("side_menu", "success",
                            String.valueOf(0)));
            // If the server message is empty, showEmptyState replaces it with the same default
            // string.
            String noTicketsMessage = ObjectUtils.resolveOrElse(
                    () -> resolveNoTicketsMessage(response),
                    getResources().getString(R.string.activity_tickets_error_message)
            );
            showEmptyState(noTicketsMessage);
        } else {
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new TicketLoadResultAnalyticsEvent("side_menu", "success",
                            String.valueOf(response.getTicketsList().size())));
            CustomTextView screenTitle = findViewById(R.id.tvScreenTitle);
            // Title and subtitle fall back to local header strings when not resolved from the
            // response.
            String titleText = ObjectUtils.resolveOrElse(
                    () -> resolveTicketsTitle(response),
                    getResources().getString(R.string.activity_tickets_header)
            );
            screenTitle.setText(titleText);

            CustomTextView tvScreenSubTitle = findViewById(R.id.tvScreenSubTitle);
            String subTitleText = ObjectUtils.resolveOrElse(
                    () -> resolveSubTitle(response),
                    getResources().getString(R.string.activity_tickets_subheader)
            );
            tvScreenSubTitle.setText(subTitleText);

            // The pager is set up before the arrow labels, so updatePageIndicator has already set
            // the first page's arrows.
            setupPager(response);
            // In left-to-right layout the left button is labelled previous and the right one next;
            // under RTL the labels swap, matching onLeftArrowClick and onRightArrowClick.
            findViewById(R.id.ticketLeftButton).setContentDescription(getResources()
                    .getString(BidiUtils.isRtlEnabled(this) ? R.string.talkback_tickets_activity_next : R.string.talkback_tickets_activity_previous));
            findViewById(R.id.ticketRightButton).setContentDescription(getResources()
                    .getString(!BidiUtils.isRtlEnabled(this) ? R.string.talkback_tickets_activity_next : R.string.talkback_tickets_activity_previous));
            findViewById(R.id.ticketLeftButton).setOnClickListener(this::onBackClick);
            findViewById(R.id.ticketRightButton).setOnClickListener(this::onNextClick);
            // The tickets view is made visible only here; showEmptyState hides it again on a later
            // empty load.
            findViewById(R.id.ticketsView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static bridge the pager listener uses to reach the given activity's private
     * updatePageIndicator.
     */
    static void selectPage(NativeTicketsActivity activity, int position, GetTicketsResponse response) {
        activity.updatePageIndicator(position, response);
    }

    private void showEmptyState(String noTicketsMessage) {
        // Hides the pager and the progress layout before revealing the no-tickets view.
        hideTicketsView();
        hideProgress();

        //use default message if obtained message is empty
        if(TextUtils.isEmpty(noTicketsMessage)) {
            noTicketsMessage = getResources().getString(R.string.activity_tickets_error_message);
        }

        CustomTextView emptyViewText = findViewById(R.id.emptyViewMessage);
        emptyViewText.setText(noTicketsMessage);
        // The message view is excluded from accessibility and its text is set as the container's
        // description instead, so the message is read from the container.
        findViewById(R.id.emptyViewMessage).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        findViewById(R.id.noTicketsView).setContentDescription(noTicketsMessage);
        findViewById(R.id.noTicketsView).setVisibility(View.VISIBLE);
    }

    private void setupPager(GetTicketsResponse response) {
        // A new adapter is built over each loaded response, replacing the previous pages.
        TicketsPagerAdapter adapter = new TicketsPagerAdapter(getSupportFragmentManager(), response);
        ticketsPager.setAdapter(adapter);
        // The previous listener is removed before a new one is added, so repeated successful loads
        // keep a single listener on the pager.
        ticketsPager.invalidate();
        if (pageChangeListener != null) {
            ticketsPager.removeOnPageChangeListener(pageChangeListener);
        }
        // The listener captures this response, so indicator text and arrows use the ticket count
        // from the load that built the pager.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NativeTicketsActivity.selectPage(NativeTicketsActivity.this, position, response);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ticketsPager.addOnPageChangeListener(pageChangeListener);

        // Sets arrows and description for the first page directly instead of waiting for a
        // selection event.
        updatePageIndicator(0, response);
    }

    private void updatePageIndicator(int pos, GetTicketsResponse response) {
        // The description is one-based: position 0 of 3 tickets passes 1 and 3 to
        // talkback_tickets_of.
        updateArrowVisibility(pos, response.getTicketsList().size());
        findViewById(R.id.ticketsViewPager).setContentDescription(
                getResources().getString(R.string.talkback_tickets_of, pos + 1, response.getTicketsList().size())
        );
    }

    /**
     * Hides the previous arrow on the first page and the next arrow on the last page; RTL decides
     * which side is which. In LTR with 3 tickets, position 0 hides left and shows right, and
     * position 2 shows left and hides right. With a single ticket, position 0 hides both.
     */
    private void updateArrowVisibility(int pos, int size) {
        if (pos == 0) {
            if (BidiUtils.isRtlEnabled(this)) {
                setRightButtonVisible(false);
            } else {
                setLeftButtonVisible(false);
            }
        } else {
            if (BidiUtils.isRtlEnabled(this)) {
                setRightButtonVisible(true);
            } else {
                setLeftButtonVisible(true);
            }
        }
        if (pos == size - 1) {
            if (BidiUtils.isRtlEnabled(this)) {
                setLeftButtonVisible(false);
            } else {
                setRightButtonVisible(false);
            }
        } else {
            if (BidiUtils.isRtlEnabled(this)) {
                setLeftButtonVisible(true);
            } else {
                setRightButtonVisible(true);
            }
        }
    }

    private void setRightButtonVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.ticketRightButton).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout around the pager
            // does not shift when arrows appear or disappear.
            findViewById(R.id.ticketRightButton).setVisibility(View.INVISIBLE);
        }
    }

    private void setLeftButtonVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.ticketLeftButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ticketLeftButton).setVisibility(View.INVISIBLE);
        }
    }

    private void onRightArrowClick() {
        // Under RTL the right arrow moves back a page, and the left arrow moves forward.
        if (BidiUtils.isRtlEnabled(this)) {
            goToPreviousPage();
        } else {
            goToNextPage();
        }
    }

    private void onLeftArrowClick() {
        if (BidiUtils.isRtlEnabled(this)) {
            goToNextPage();
        } else {
            goToPreviousPage();
        }
    }

    private void goToPreviousPage() {
        // ViewPager clamps the requested index to the adapter range, so going back from page 0
        // stays there; the analytics event is logged in either case.
        ticketsPager.setCurrentItem(ticketsPager.getCurrentItem() - 1);
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new TicketActionClickAnalyticsEvent("back"));
    }

    private void goToNextPage() {
        ticketsPager.setCurrentItem(ticketsPager.getCurrentItem() + 1);
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new TicketActionClickAnalyticsEvent("next"));
    }

    /**
     * onBackClick and onNextClick are bound to the left and right buttons by position, not by
     * logical direction; the direction is resolved from RTL in onLeftArrowClick and
     * onRightArrowClick.
     */
    private void onBackClick(View v) {
        onLeftArrowClick();
    }

    private void onNextClick(View v) {
        onRightArrowClick();
    }

    /**
     * These static helpers are called inside resolveOrElse suppliers, so their result or the given
     * fallback is what reaches the views.
     */
    private static Boolean hasNoTickets(GetTicketsResponse response) {
        return response.getTicketsList().isEmpty();
    }

    private static String resolveTicketsTitle(GetTicketsResponse response) {
        return response.getTicketsTitle();
    }

    private static String resolveSubTitle(GetTicketsResponse response) {
        return response.getTicketsSubTitle();
    }

    private static String resolveNoTicketsMessage(GetTicketsResponse response) {
        return response.getNoTicketsMessage();
    }

}
