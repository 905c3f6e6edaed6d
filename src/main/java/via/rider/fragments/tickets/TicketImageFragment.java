/*
 * Loads one ticket image from a URL with Glide and switches between a progress layout, the ticket
 * view and an error layout. The URL and an optional error description travel in the fragment
 * arguments, so onCreate can rebuild them after the system recreates the fragment through the
 * empty constructor. onCreateView shows progress and starts the request. The Glide listener then
 * calls the static helpers, which switch the layout through displayTicket or displayError. A
 * failure is also reported as an analytics event.
 */
package via.rider.fragments.tickets;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ridewithvia.mts.maricopamet.R;

import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.logs.tickets.TicketsLoadUrlErrorAnalyticsEvent;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.rider.tickets.TicketLink;

public class TicketImageFragment extends Fragment {
    private TicketLink ticket;
    private String description;
    private ImageView ticketImage;

    /** The system recreates the fragment with this constructor; its ticket comes from the arguments. */
    public TicketImageFragment() {
    }

    /**
     * Only the ticket's url is stored in the arguments, so other TicketLink fields are not
     * available after onCreate.
     */
    public TicketImageFragment(TicketLink ticket, String description) {
        Bundle arguments = new Bundle();
        arguments.putString("ticket_url", ticket.url);
        arguments.putString("description", description);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new TicketLink holding only the url read back from the arguments.
        ticket = new TicketLink();
        ticket.url = requireArguments().getString("ticket_url");
        description = requireArguments().getString("description");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_tickets_page, container, false);
        view.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
        ticketImage = view.findViewById(R.id.ticketImage);
        // With an empty url or no ticketImage view, no request starts and the progress layout
        // stays visible. Otherwise the image is requested at the screen width minus two spacer_48
        // margins and the screen height minus one; e.g. a 1080 by 2160 screen with a 144 px spacer
        // gives 792 by 2016.
        if (!TextUtils.isEmpty(ticket.url) && ticketImage != null){
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(this)
                    .load(ticket.url)
                    .dontTransform())
                    .dontAnimate())
                    .override(getContext().getResources().getDisplayMetrics().widthPixels - (getResources().getDimensionPixelSize(R.dimen.spacer_48)*2),
                            getContext().getResources().getDisplayMetrics().heightPixels - getResources().getDimensionPixelSize(R.dimen.spacer_48)))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            showLoadError(TicketImageFragment.this, view);
                            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new TicketsLoadUrlErrorAnalyticsEvent());
                            // Returning false lets Glide go on to notify the target of the failure
                            // as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            showLoadedTicket(TicketImageFragment.this, view);
                            // Returning false lets Glide still hand the drawable to ticketImage;
                            // this listener only changes which layout is visible.
                            return false;
                        }
                    }).into(ticketImage);
        }
        return view;
    }

    private void displayError(ViewGroup displayedFragment){
        displayedFragment.findViewById(R.id.ticket_view).setVisibility(View.GONE);
        displayedFragment.findViewById(R.id.progress_layout).setVisibility(View.GONE);
        if (TextUtils.isEmpty(description)) {
            // The fallback message is written back to the field, so a later error reuses it.
            description = getString(R.string.activity_tickets_error_loading_message);
        }
        // The same text is set as the content description so screen readers announce the error.
        displayedFragment.findViewById(R.id.error_loading_layout).setContentDescription(description);
        CustomTextView errorViewMessage = displayedFragment.findViewById(R.id.errorViewMessage);
        errorViewMessage.setText(description);
        displayedFragment.findViewById(R.id.error_loading_layout).setVisibility(View.VISIBLE);
    }

    private void displayTicket(ViewGroup displayedFragment){
        displayedFragment.findViewById(R.id.progress_layout).setVisibility(View.GONE);
        displayedFragment.findViewById(R.id.error_loading_layout).setVisibility(View.GONE);
        displayedFragment.findViewById(R.id.ticket_view).setVisibility(View.VISIBLE);
    }

    /**
     * Called from the anonymous Glide listener; it forwards to the instance method.
     */
    static void showLoadError(TicketImageFragment fragment, ViewGroup displayedFragment) {
        fragment.displayError(displayedFragment);
    }

    static void showLoadedTicket(TicketImageFragment fragment, ViewGroup displayedFragment) {
        fragment.displayTicket(displayedFragment);
    }
}
