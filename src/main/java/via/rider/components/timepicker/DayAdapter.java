package via.rider.components.timepicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The row texts of a {@link WheelPicker}. The wheel that shows the adapter is told each time its
 * rows are replaced.
 */
public class DayAdapter {

    private final List<String> items = new ArrayList<>();
    @Nullable
    private Runnable observer;

    public DayAdapter() {
    }

    public DayAdapter(@NonNull List<String> items) {
        this.items.addAll(items);
    }

    public void setItems(@NonNull List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        if (observer != null) {
            observer.run();
        }
    }

    /**
     * Text of the row, or an empty text for a position outside the rows.
     */
    @NonNull
    public String getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : "";
    }

    public int getItemCount() {
        return items.size();
    }

    public int indexOf(String item) {
        return items.indexOf(item);
    }

    void setObserver(@Nullable Runnable observer) {
        this.observer = observer;
    }
}
