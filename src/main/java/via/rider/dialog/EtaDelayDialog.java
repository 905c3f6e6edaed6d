/*
 * Floating, non-cancelable dialog that shows a single delay message, with a close icon and a
 * got-it button that both just dismiss it. A second constructor adds a RideSupplier, and when one
 * is set, onCreate swaps the got-it button's background. isValid rejects a null or empty message,
 * and toString reports the supplier, the message and the showing state for logging.
 */
package via.rider.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.infra.R;
import via.rider.infra.logging.ViaLogger;

public class EtaDelayDialog extends RiderBaseDialog implements View.OnClickListener {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(EtaDelayDialog.class);

    private Activity activity;
    private String message;
    private ImageView closeIcon;
    private CustomButton gotItButton;
    private CustomTextView bodyView;
    private RideSupplier rideSupplier;

    /**
     * Leaves rideSupplier null, which keeps the default button background.
     */
    public EtaDelayDialog(@NonNull Activity context, @NonNull String message) {
        super(context, R.style.CustomDialogThemeFloating);
        this.activity = context;
        this.message = message;
    }

    public EtaDelayDialog(@NonNull Activity context, @NonNull String message, @NonNull RideSupplier rideSupplier) {
        this(context, message);
        this.rideSupplier = rideSupplier;
    }

    /**
     * This is the cancel listener target. Because the dialog is non-cancelable, it runs only on a
     * direct cancel() call.
     */
    private void onCancel(DialogInterface dialogInterface) {
        LOGGER.debug("On cancel dialog");

        dismissIfActive();
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats null and an empty string alike, so either makes the dialog
        // invalid.
        return !TextUtils.isEmpty(message);
    }

    public void dismissIfActive() {
        // Skips dismissal when the activity is finishing or the dialog is already hidden.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both controls share one branch because they have the same effect.
        if (id == ridewithvia.mts.maricopamet.R.id.btnGotIt || id == ridewithvia.mts.maricopamet.R.id.ivCloseIcon) {
            LOGGER.debug("Close BTN was clicked");
            dismissIfActive();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ridewithvia.mts.maricopamet.R.layout.eta_delay_dialog);
        getWindow().setStatusBarColor(ContextCompat.getColor(activity, ridewithvia.mts.maricopamet.R.color.colorPrimary));

        closeIcon = findViewById(ridewithvia.mts.maricopamet.R.id.ivCloseIcon);
        closeIcon.setOnClickListener(this);

        gotItButton = findViewById(ridewithvia.mts.maricopamet.R.id.btnGotIt);
        gotItButton.setOnClickListener(this);
        // The supplier changes only the button background; the message and click handling stay the
        // same.
        if (rideSupplier != null) {
            LOGGER.debug("Show ERA dialog for RideSupplier = " + rideSupplier);
            gotItButton.setBackgroundResource(ridewithvia.mts.maricopamet.R.drawable.btn_got_it_viapass);
        }

        bodyView = findViewById(ridewithvia.mts.maricopamet.R.id.tvBody);
        bodyView.setText(message);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setOnCancelListener(this::onCancel);
    }

    @Override
    public String toString() {
        // Includes isShowing(), so the output changes as the dialog is shown and dismissed.
        return "EtaDelayDialog{" +
                "mRideSupplier=" + rideSupplier +
                ", mMessageToUser='" + message + '\'' +
                ", isShowing()='" + isShowing() + '\'' +
                '}';
    }
}
