/*
 * Offers to phone the ride's driver and hands the number back to a CallListener instead of
 * dialling. onCreate finds the call button, close icon, phone icon and call text, then calls
 * bindStyle. bindStyle picks a CallDriverStyle$Popup from the RideSupplier and applies its colors,
 * texts and icons, so it depends on those fields already being set. Tapping the call button passes
 * the stored number to the listener when it is non-empty. The close icon and a cancel pass null,
 * and both clicks then dismiss.
 */
package via.rider.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.components.styles.CallDriverStyle$Popup;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.infra.dialog.BaseDialog;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.BitmapUtils;

public class CallDriverDialog extends BaseDialog implements View.OnClickListener {
    protected static final ViaLogger logger = ViaLogger.getLogger(CallDriverDialog.class);
    /**
     * Used only to choose the style in bindStyle and in the debug log of callDriver.
     */
    protected RideSupplier rideSupplier;
    protected LinearLayout callDriverPositiveLayout;
    protected ImageView closeIcon;
    protected CustomTextView messageView;
    protected ImageView driverIcon;
    protected CustomTextView callText;
    protected String phoneNumber;
    protected ImageView phoneIcon;
    private CallListener listener;

    public CallDriverDialog(Activity activity, String phoneNumber, RideSupplier rideSupplier, CallListener listener) {
        super(activity, R.style.CustomDialogTheme);
        this.rideSupplier = rideSupplier;
        mActivity = activity;
        this.phoneNumber = phoneNumber;
        this.listener = listener;
    }

    /**
     * A cancel, such as back press, is reported as a null number, the same as the close icon.
     */
    private void onCancel(final DialogInterface dialog) {
        notifyResult(null);
    }

    private void notifyResult(String number) {
        if (listener != null) {
            // A null number means no call should be placed.
            listener.onCall(number);
        }
    }

    public void dismissIfShowing() {
        if (mActivity != null && !mActivity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    /**
     * Must run after onCreate has assigned callDriverPositiveLayout, callText and phoneIcon, which
     * are used here without null checks. messageView and driverIcon are looked up here instead.
     * All texts, colors and icons come as resource ids from the chosen style.
     */
    public void bindStyle() {

        messageView = findViewById(R.id.tvCallDriverMessage);
        driverIcon = findViewById(R.id.ivDriver);

        CallDriverStyle$Popup callDriverStyle = CallDriverStyle$Popup.getCallDriverStyle(rideSupplier);

        callDriverPositiveLayout.setBackground(BitmapUtils.getColoredSolidDrawable(getContext(), com.adyen.checkout.base.ui.R.color.white, callDriverStyle.getButtonColorId()));
        callText.setText(callDriverStyle.getButtonTextId());
        messageView.setText(callDriverStyle.getMessageId());
        driverIcon.setImageResource(callDriverStyle.getDriverIconId());
        phoneIcon.setImageResource(callDriverStyle.getPhoneIconId());
        callText.setTextColor(ContextCompat.getColor(mActivity,callDriverStyle.getButtonTextColorId()));

    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        // The spoken text is built only from fixed string resources, whatever style bindStyle
        // chose: confirmation, divider, call label, divider, close label, divider.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            String text = mActivity.getResources().getString(R.string.talkback_divider);
            String dialogText = "";
            dialogText += mActivity.getResources().getString(R.string.call_driver_confirmation);
            dialogText += text;
            dialogText += mActivity.getResources().getString(R.string.call_driver_positive);
            dialogText += text;
            dialogText += mActivity.getResources().getString(R.string.button_close);
            dialogText += text;
            event.getText().add(dialogText);
            return true;
        } else {
            return super.dispatchPopulateAccessibilityEvent(event);
        }

    }

    /**
     * With an empty or null number nothing is sent to the listener; only a debug line with the
     * supplier and number is logged. The listener then gets no callback at all for that click.
     */
    public void callDriver() {

        if (!TextUtils.isEmpty(phoneNumber)) {
            notifyResult(phoneNumber);
        } else {
            logger.debug("mRideSupplier = " + rideSupplier + "; mPhoneNumber = " + phoneNumber);
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivCallDriverClose: {
                notifyResult(null);
                dismissIfShowing();
                break;
            }
            case R.id.call_driver_positive_ll: {
                callDriver();
                // The dialog is dismissed even when callDriver sent nothing.
                dismissIfShowing();
                break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_driver_dialog);
        getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        setOnCancelListener(this::onCancel);
        callDriverPositiveLayout = findViewById(R.id.call_driver_positive_ll);
        callDriverPositiveLayout.setOnClickListener(this);
        closeIcon = findViewById(R.id.ivCallDriverClose);
        closeIcon.setOnClickListener(this);
        phoneIcon = findViewById(R.id.ivPhone);
        callText = findViewById(R.id.tvCall);

        // Style binding comes last because it reads the views found just above.
        bindStyle();
    }

    /**
     * onCall receives either the phone number or null.
     */
    public interface CallListener {
        void onCall(String phone);
    }
}
