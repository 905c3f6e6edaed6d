/*
 * Wheel of recurrence options. setOptions keeps the option list, fills the adapter with one title
 * per option, and selects the option of a given type or else the first. Scroll events are clamped
 * into the list and passed to onItemSelected, which hands the option at that position to the
 * RepeatOptionListener. Wheel position and list index are the same, with no padding rows. An OT
 * placeholder with empty texts stands in when no option exists.
 */
package via.rider.components.timepicker.timeslots;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

import via.rider.components.timepicker.WheelPicker;
import via.rider.components.timepicker.DayAdapter;
import via.rider.frontend.entity.ride.recurring.RecurringOption;
import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;

public class WheelRepeatPicker extends WheelPicker<RecurringOption> {

    public interface RepeatOptionListener {
        void onOptionSelected(@NonNull RecurringOption option);
    }

    private static final ViaLogger logger = ViaLogger.getLogger(WheelRepeatPicker.class);

    private RepeatOptionListener repeatOptionListener;
    private List<RecurringOption> options;

    public WheelRepeatPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelRepeatPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WheelRepeatPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onItemCurrentScroll(int position, String item) {
        // With no options there is nothing to select, so the listener is not called.
        if (options == null || options.isEmpty()) return;

        // An out-of-range position selects the first option: with 3 options, position 5 or -1
        // becomes 0.
        if (position < 0 || options.size() <= position) position = 0;

        setSelectedItemPosition(position);
        onItemSelected(position, item);
    }

    @Override
    protected void onItemSelected(int pos, String selectionText) {
        logger.debug("Repeat: onItemSelected, pos = " + pos + "; item = " + selectionText);
        if (repeatOptionListener != null) {
            // Without options the listener still gets an OT placeholder instead of null.
            RecurringOption option = (options == null || options.isEmpty()) ?
                    new RecurringOption(RecurringType.OT, "", "")
                    : options.get(pos);
            repeatOptionListener.onOptionSelected(option);
        }
    }

    /**
     * Returns the first option whose type equals type, or null when none matches or no options are
     * set.
     */
    public RecurringOption findOptionByType(@NonNull RecurringType type) {
        if (options != null && !options.isEmpty()) {
            for (RecurringOption option : options) {
                if (type.equals(option.getType())) return option;
            }
        }
        return null;
    }

    @Override
    protected String getItemTitle(RecurringOption dayData) {
        // A null option or a null title becomes an empty row title.
        return dayData != null && dayData.getTitle() != null ? dayData.getTitle() : "";
    }

    public void setOptions(@NonNull List<RecurringOption> options,
                           @Nullable RecurringType selectedType,
                           @Nullable Date selectedStartTime) {
        logger.debug("Repeat: set options");
        this.options = options;
        DayAdapter adapter = new DayAdapter();
        // Titles are collected synchronously through blockingGet, in list order, so row i shows
        // option i.
        adapter.setItems((List) Observable.fromIterable(options)
                .map(this::getItemTitle)    // get title to diplay on picker
                .toList()
                .blockingGet());
        setAdapter(adapter);

        // Runs after setAdapter so the selection applies to the new rows.
        selectMatchingOption(options, selectedType);
    }


    private void selectMatchingOption(@NonNull List<RecurringOption> options,
                                      @Nullable RecurringType selectedType) {
        // Picks the first option whose type matches; a null type or no match selects position 0.
        // Each path goes through onItemCurrentScroll, so the listener is notified.
        if (selectedType != null && !ListUtils.isEmpty(options)) {
            for (int i = 0; i < options.size(); i++) {
                if (selectedType.equals(options.get(i).getType())) {
                    onItemCurrentScroll(i, options.get(i).getTitle());
                    return;
                }
            }
        }
        onItemCurrentScroll(0, "");   // select the default
    }

    @Override
    protected String getCurrentTimeText() {
        // This picker has no current-time row.
        return null;
    }

    @Override
    public int getDefaultItemPosition() {
        return 0;
    }

    public RecurringOption getSelectedItem() {
        // Null options or a position outside the list return the OT placeholder.
        if (options == null || getCurrentItemPosition() < 0 || options.size() <= getCurrentItemPosition())
            return new RecurringOption(RecurringType.OT, "", "");

        return options.get(getCurrentItemPosition());
    }

    public void setRepeatOptionSelectionListener(RepeatOptionListener listener) {
        this.repeatOptionListener = listener;
    }

    public void setSelectedItem(@Nullable RecurringType selectedType) {
        // Matches against the list stored by the last setOptions call.
        selectMatchingOption(options, selectedType);
    }


}
