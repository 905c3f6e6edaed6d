/*
 * Holds the outcome of a button action: a map from announcement button actions to event specs, an
 * optional exception, and an optional duration and ride id. Callers read the exception either by a
 * direct cast or through resolveException, which maps it to a value only when it has a given type
 * and otherwise returns a default.
 */
package via.rider.statemachine.viewaction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Objects;

import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.smvvm.BaseViewModel;
import via.statemachine.utils.ObjectUtils;

public class ButtonActionState {
    private Map<AnnouncementButtonAction, EventSpec> actions;
    private Exception exception;
    @Nullable private Long duration;
    @Nullable private Long rideId;

    public Map<AnnouncementButtonAction, EventSpec> getActions() {
        return actions;
    }

    /**
     * Class.cast returns null when no exception is stored and throws ClassCastException when the
     * stored exception is not a T.
     */
    public <T extends Exception> T castException(Class<T> typeClass) {
        return typeClass.cast(exception);
    }

    public Exception getException() {
        return exception;
    }

    @Nullable
    public Long getDuration() {
        return duration;
    }

    @Nullable
    public Long getRideId() {
        return rideId;
    }

    public <CLS extends Throwable, T> T resolveException(@NonNull Class<CLS> type, @NonNull BaseViewModel.ClassStateFunction<CLS, T> function, @Nullable T defaultValue) {
        // With no exception the default comes back at once; otherwise resolveIfInstance does the
        // type check, its result is cast unchecked to T, and the same default is given to
        // resolveOrElse.
        return Objects.nonNull(exception) ? ObjectUtils.resolveOrElse(() -> (T) resolveIfInstance(type, function, defaultValue), defaultValue) : defaultValue;
    }

    // Applies the function when the stored exception has the given type; otherwise, or if it fails, returns the default value
    private Object resolveIfInstance(Class type, BaseViewModel.ClassStateFunction function, Object defaultValue) {
        try {
            if (type.isInstance(exception)) {
                return function.apply(exception);
            }
        } catch (Throwable ignored) {}
        return defaultValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ButtonActionState other = (ButtonActionState) obj;
        // Equality and hashCode use only the exception and the actions map, so two states that
        // differ only in duration or ride id are equal.
        return Objects.equals(exception, other.exception) &&
                Objects.equals(actions, other.actions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(exception, actions);
    }
}
