/*
 * Floating, non-cancelable dialog that lets the user pick an end date from a wheel of supplied
 * days and reports it through OnEndDateListener. The constructor stores the day list, the
 * preselected date and the listener. onCreate fills the WheelDayPicker and selects the preselected
 * date when it is in the list. The close icon only dismisses, while the update button first
 * reports the wheel's current date and then dismisses. Each dismissal goes through
 * dismissIfActive, which skips it when the activity is finishing or the dialog is not showing.
 */
package via.rider.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import via.rider.components.timepicker.timeslots.WheelDayPicker;
import via.rider.infra.R;
import via.rider.infra.logging.ViaLogger;

public class EndDateRepetitionDialog extends Dialog implements View.OnClickListener {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(EndDateRepetitionDialog.class);
    private Activity activity;
    private OnEndDateListener listener;
    private ImageView closeIcon;
    private LinearLayout updateButton;
    private WheelDayPicker dayPicker;
    private List<Calendar> days;
    private Date selectedDate;

    public EndDateRepetitionDialog(@NonNull Activity context, @NonNull List<Calendar> days,
                                   @NonNull Date selectedDate, @NonNull OnEndDateListener listener) {
        super(context, R.style.CustomDialogThemeFloating);
        this.activity = context;
        this.listener = listener;
        this.days = days;
        this.selectedDate = selectedDate;
    }

    /**
     * This is the cancel listener target. With setCancelable(false) applied, it fires only on a
     * direct cancel() call.
     */
    private void onCancel(DialogInterface dialogInterface) {
        dismissIfActive();
    }

    public void dismissIfActive() {
        // Prevents dismissing a dialog whose activity is finishing or that is already hidden.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    public Date getCurrentDate() {
        // Reads the wheel's current position, so it works only after onCreate has assigned
        // dayPicker.
        return dayPicker.getCurrentDate();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ridewithvia.mts.maricopamet.R.id.ivCloseIcon) {
            dismissIfActive();
        } else if (id == ridewithvia.mts.maricopamet.R.id.llUpdateEndDateBtn) {
            if (listener != null) {
                listener.onEndDateSelected(getCurrentDate());
            }
            dismissIfActive();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ridewithvia.mts.maricopamet.R.layout.end_ride_repetition_layout);
        getWindow().setStatusBarColor(ContextCompat.getColor(activity, ridewithvia.mts.maricopamet.R.color.colorPrimary));

        dayPicker = findViewById(ridewithvia.mts.maricopamet.R.id.dpEndDatePicker);
        dayPicker.setShowNow(false);
        dayPicker.setDays(days);
        if (selectedDate != null) {
            // A date not found in days gives -1 and leaves the wheel at its default position.
            int position = dayPicker.getIndexOfDay(selectedDate);
            if (position != -1) {
                dayPicker.setSelectedItemPosition(position);
            }
        }

        closeIcon = findViewById(ridewithvia.mts.maricopamet.R.id.ivCloseIcon);
        closeIcon.setOnClickListener(this);

        updateButton = findViewById(ridewithvia.mts.maricopamet.R.id.llUpdateEndDateBtn);
        updateButton.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setOnCancelListener(this::onCancel);
    }

    /**
     * Callback that receives the wheel's date when the update button is pressed.
     */
    public interface OnEndDateListener {
        void onEndDateSelected(Date selectedDate);
    }
}
