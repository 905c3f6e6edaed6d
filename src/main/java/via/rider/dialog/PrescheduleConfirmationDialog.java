/*
 * Full-screen confirmation shown after a prescheduled ride request, built from an optional server
 * response. The constructor copies title, button texts and message out of the response. A
 * pending-approval response uses its message verbatim and hides the header image; any other
 * response gets a formatted time window. Done, Book Return and back each report one
 * ConfirmationType to the listener and then dismiss. An analytics event is sent on every start.
 */
package via.rider.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.analytics.logs.preschedule.PrescheduleRideConfirmationEvent;
import via.rider.analytics.logs.preschedule.PrescheduleRideConfirmationOrigin;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.frontend.response.PrescheduledRecurringRideResponse;
import via.rider.frontend.response.mapper.PrescheduleTimeWindowFormatter;
import via.rider.util.TextFormatUtils;

public class PrescheduleConfirmationDialog extends RiderBaseDialog {
    /**
     * Set only by the constructor when the response reports pending approval; onCreate reads it to
     * hide the header image.
     */
    private boolean pendingApproval = false;
    private final boolean canBookReturn;
    private ConfirmationListener listener;
    private @Nullable PrescheduledRecurringRideResponse rideResponse;
    private @Nullable SpannableString message;
    private @Nullable String title;
    private @Nullable String responseButtonText;
    private @Nullable String bookReturnText;

    public enum ConfirmationType {
        BOOK_RETURN,
        DONE
    }

    public interface ConfirmationListener {
        void onConfirmationChosen(ConfirmationType type);
    }

    public PrescheduleConfirmationDialog(@NonNull Activity activity, @Nullable PrescheduledRecurringRideResponse rideResponse, boolean canBookReturn) {
        super(activity, R.style.DialogFullScreen);
        this.canBookReturn = canBookReturn;
        this.rideResponse = rideResponse;

        // With a null response every text stays null, so isValid returns false and the views get
        // no text.
        if (rideResponse != null) {
            title = rideResponse.getTitle();
            responseButtonText = rideResponse.getResponseButtonText();
            bookReturnText = rideResponse.getBookReturnButtonText();
            if(rideResponse.hasPendingApproval()){
                pendingApproval = true;
                message = new SpannableString(rideResponse.getResponseMessage());
            }else{
                message = PrescheduleTimeWindowFormatter.getTimeWindowSpannableFromPrescheduleResponse(rideResponse);
            }
        }
    }

    @Override
    protected boolean setDefaultDialogMargins() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_preschedule_confirmation);
        // Not cancelable, so the base onBackPressed does not cancel; the override below still
        // dismisses through finishWithType.
        setCancelable(false);

        CustomTextView bookReturnButton = findViewById(R.id.btnBookReturn);
        CustomButton gotItButton = findViewById(R.id.btnGotIt);

        TextView titleView = findViewById(R.id.tvTitle);
        CustomTextView messageView = findViewById(R.id.tvMessage);
        ImageView headerImage = findViewById(R.id.ivHeaderImage);

        if(pendingApproval){
            headerImage.setVisibility(View.GONE);
        }else{
            headerImage.setVisibility(View.VISIBLE);
        }


        // Sets the smallest size auto-sizing may shrink the message to, so long time windows can
        // still fit.
        messageView.setMinAutoTextSize(
                getContext().getResources().getDimensionPixelSize(R.dimen.ultra_small_text_size));

        titleView.setText(title);
        messageView.setText(message);
        if(!TextUtils.isEmpty(message)) {
            // Screen readers get the message with its range dash localized, instead of the raw
            // dash.
            messageView.setContentDescription(TextFormatUtils.localizeRangeDash(message.toString(), getContext()));
        }
        gotItButton.setText(responseButtonText);
        gotItButton.setOnClickListener(this::onDoneClicked);

        // Book Return is shown only when returns are allowed and the response supplied a button
        // text; its click listener is attached either way.
        bookReturnButton.setVisibility(!canBookReturn || TextUtils.isEmpty(bookReturnText) ? View.GONE : View.VISIBLE);
        bookReturnButton.setOnClickListener(this::onBookReturnClicked);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so showing the dialog again logs again; the event always uses the
        // edit-ride origin and may carry a null response.
        logEditEvent(rideResponse);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finishWithType(ConfirmationType.DONE);
    }

    private void onDoneClicked(View view) {
        finishWithType(ConfirmationType.DONE);
    }

    private void onBookReturnClicked(View view) {
        finishWithType(ConfirmationType.BOOK_RETURN);
    }

    /**
     * The listener is optional (setListener may never be called); the dialog is dismissed whether
     * or not anyone is notified.
     */
    private void finishWithType(ConfirmationType type) {
        if (listener != null) {
            listener.onConfirmationChosen(type);
        }

        dismiss();
    }

    private void logEditEvent(PrescheduledRecurringRideResponse rideResponse) {
        PrescheduleRideConfirmationEvent editEvent = new PrescheduleRideConfirmationEvent(
                PrescheduleRideConfirmationOrigin.EDIT_RIDE, rideResponse);

        editEvent.track();
    }

    @Override
    public boolean isValid() {
        // Valid only when a message was built, which requires a non-null response.
        return !TextUtils.isEmpty(message);
    }

    public void setListener(@Nullable ConfirmationListener listener) {
        this.listener = listener;
    }
}
