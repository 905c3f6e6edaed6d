/*
 * Floating, non-cancelable dialog that lists recurring ride options in a vertical RecyclerView
 * through RepeatOptionAdapter. The dialog registers itself as the adapter's click listener. Each
 * option tap is first logged to analytics with the option's type name and then forwarded to the
 * caller's listener, and the dialog does not dismiss itself on selection. The close icon dismisses
 * through dismissIfActive, and each show() logs an impression event after the dialog is displayed.
 */
package via.rider.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import via.rider.adapters.RepeatOptionAdapter;
import via.rider.frontend.entity.ride.recurring.RecurringOption;
import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.infra.R;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;

/**
 * Dialog that presents recurring ride scheduling options.
 */
public class RecurringScheduleDialog extends Dialog implements View.OnClickListener, RepeatOptionAdapter.RepeatOptionClickListener {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(RecurringScheduleDialog.class);

    private Activity activity;
    private RecurringType recurringType;
    private List<RecurringOption> options;
    private Date startDate;
    /**
     * This is the caller's listener. The adapter gets this dialog instead, which relays selections
     * to it.
     */
    private RepeatOptionAdapter.RepeatOptionClickListener listener;
    private RecyclerView optionsList;
    private ImageView closeIcon;

    public RecurringScheduleDialog(@NonNull Activity context, @NonNull RepeatOptionAdapter.RepeatOptionClickListener listener,
            @Nullable RecurringType recurringType, @NonNull Date startDate, @NonNull List<RecurringOption> options) {
        super(context, R.style.CustomDialogThemeFloating);
        this.activity = context;
        this.listener = listener;
        this.recurringType = recurringType;
        this.options = options;
        this.startDate = startDate;
    }

    /**
     * Runs only on a direct cancel() call, since onCreate makes the dialog non-cancelable.
     */
    private void onCancel(DialogInterface dialogInterface) {
        dismissIfActive();
    }

    @Override
    public void onOptionSelected(RecurringOption option) {
        // Requires an option with a non-null type, since its enum name becomes the analytics value
        // before the listener is called.
        AnalyticsLogger.logCustomProperty("recurrence_option_click", "recurrence_option", option.getType().name());
        if (listener != null) {
            listener.onOptionSelected(option);
        }
    }

    public void dismissIfActive() {
        // Skips dismissal while the activity is finishing or when the dialog is already hidden.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ridewithvia.mts.maricopamet.R.id.ivCloseIcon) {
            dismissIfActive();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ridewithvia.mts.maricopamet.R.layout.repeat_schedule_dialog);
        getWindow().setStatusBarColor(ContextCompat.getColor(activity, ridewithvia.mts.maricopamet.R.color.colorPrimary));

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setOnCancelListener(this::onCancel);

        closeIcon = findViewById(ridewithvia.mts.maricopamet.R.id.ivCloseIcon);
        closeIcon.setOnClickListener(this);
        optionsList = findViewById(ridewithvia.mts.maricopamet.R.id.rvSchedulerRepeatOptions);
        optionsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // recurringType may be null and is passed to the adapter unchanged, together with
        // startDate.
        optionsList.setAdapter(new RepeatOptionAdapter(options, this, recurringType, startDate));
    }

    @Override
    public void show() {
        // The impression is logged after super.show(), so it follows the dialog becoming visible
        // and is logged again on every call.
        super.show();
        AnalyticsLogger.logCustomEvent("recurrence_options_impression");
    }
}
