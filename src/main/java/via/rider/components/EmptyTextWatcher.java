package via.rider.components;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Interface to extend Text Watcher. Allows to implement only onTextChanged method if nothing else is needed.
 */
public interface EmptyTextWatcher extends TextWatcher {
    /**
     * Empty defaults let a lambda-free implementer override only the callbacks it needs.
     */
    @Override
    default public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    default public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    default public void afterTextChanged(Editable s) {}
}
