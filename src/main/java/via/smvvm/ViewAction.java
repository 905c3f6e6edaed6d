package via.smvvm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A one-off action that a view model hands to its view: a type the view switches on and an
 * optional payload. Once the view has acted on it, {@link #markHandled()} drops the payload, so a
 * re-delivered action (a LiveData replays its last value to a new observer) carries nothing to redo.
 */
public class ViewAction extends NamedPayload<Object> {

    public ViewAction(@NonNull String type, @Nullable Object payload) {
        super(type, payload);
    }

    @NonNull
    public String getType() {
        return getName();
    }

    public void markHandled() {
        clearPayload();
    }
}
