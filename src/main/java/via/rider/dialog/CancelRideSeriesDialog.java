/*
 * Asks whether to cancel a ride and offers a checkbox about the rest of its series. Only a
 * positive answer is reported, together with the checkbox state. The header, message and checkbox
 * label are shown as given. The close icon and the negative button dismiss without notifying
 * ResultListener. Back press and outside touches cannot cancel the dialog, so one of its three
 * controls has to be used to close it.
 */
package via.rider.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import via.rider.components.CustomTextView;
import via.rider.infra.R;
import via.rider.infra.dialog.BaseDialog;

@Deprecated
public class CancelRideSeriesDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Held in its own field and read only by dismissIfShowing.
     */
    private Activity activity;
    private ImageView closeIcon;
    private CustomTextView headerView;
    private CustomTextView messageView;
    private CustomTextView positiveButton;
    private CustomTextView negativeButton;
    private CustomTextView seriesCheckboxText;
    private CheckBox seriesCheckBox;
    private ResultListener listener;
    private String header;
    private String message;
    private String checkboxText;

    public CancelRideSeriesDialog(@NonNull Activity activity, @NonNull ResultListener listener, @NonNull String header, @NonNull String message, @NonNull String checkboxText) {
        // The theme comes from via.rider.infra.R, while the layout, ids and colors below come from
        // the app's R class.
        super(activity, R.style.CustomDialogThemeFloating);
        this.activity = activity;
        this.listener = listener;
        this.header = header;
        this.message = message;
        this.checkboxText = checkboxText;
    }

    /**
     * Because onCreate calls setCancelable(false), this runs only if cancel() is called on the
     * dialog in code. It dismisses and reports nothing.
     */
    private void onCancel(final DialogInterface dialog) {
        dismissIfShowing();
    }

    public void dismissIfShowing() {
        // Skips the dismiss when the activity is null or finishing, or when the dialog is already
        // hidden.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ridewithvia.mts.maricopamet.R.id.ivCloseIcon:
            case ridewithvia.mts.maricopamet.R.id.btnNegative:
                dismissIfShowing();
                break;

            case ridewithvia.mts.maricopamet.R.id.btnPositive:
                if (listener != null) {
                    // Passes true when the series checkbox is ticked and false otherwise; the
                    // listener decides what each means.
                    listener.onResult(seriesCheckBox.isChecked());
                }
                dismissIfShowing();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ridewithvia.mts.maricopamet.R.layout.edit_cancel_ride_series_layout);
        getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), ridewithvia.mts.maricopamet.R.color.colorPrimary));
        // Together with setCancelable(false), this blocks both outside touches and back press from
        // closing the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnCancelListener(this::onCancel);

        closeIcon = findViewById(ridewithvia.mts.maricopamet.R.id.ivCloseIcon);
        closeIcon.setOnClickListener(this);

        positiveButton = findViewById(ridewithvia.mts.maricopamet.R.id.btnPositive);
        positiveButton.setOnClickListener(this);

        negativeButton = findViewById(ridewithvia.mts.maricopamet.R.id.btnNegative);
        negativeButton.setOnClickListener(this);

        headerView = findViewById(ridewithvia.mts.maricopamet.R.id.tvHeader);
        messageView = findViewById(ridewithvia.mts.maricopamet.R.id.tvMessage);
        seriesCheckboxText = findViewById(ridewithvia.mts.maricopamet.R.id.tvSeriesCheckboxText);
        seriesCheckBox = findViewById(ridewithvia.mts.maricopamet.R.id.seriesCheckbox);

        // The strings are declared non-null and are set without checks.
        headerView.setText(header);
        messageView.setText(message);
        seriesCheckboxText.setText(checkboxText);
    }

    public interface ResultListener {
        void onResult(boolean result);
    }
}
