package via.smvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import via.statemachine.State;

/**
 * View model of a screen driven by a state machine: reads values from the current state and hands
 * {@link ViewAction}s to its view.
 */
public abstract class SmvvmViewModel<RelevantState extends State> extends AndroidViewModel {

    private final MutableLiveData<ViewAction> viewActions = new MutableLiveData<>();

    public SmvvmViewModel(@NonNull Application application) {
        super(application);
    }

    /** Maps a state of one class to a value. */
    public interface StateMapper<S, R> {
        R map(S state);
    }

    /** The state the machine is in, or null before it is attached. */
    public abstract RelevantState getCurrentState();

    /**
     * {@code mapper} applied to the current state when it is an instance of {@code stateClass},
     * else {@code defaultValue}.
     */
    @SuppressWarnings("unchecked")
    public <S, R> R mapIfState(Class<S> stateClass, StateMapper<S, R> mapper, @Nullable R defaultValue) {
        State state = getCurrentState();
        return stateClass.isInstance(state) ? mapper.map((S) state) : defaultValue;
    }

    public <S, R> R ifStateReturnOrElse(Class<S> stateClass, StateMapper<S, R> mapper, @Nullable R defaultValue) {
        return mapIfState(stateClass, mapper, defaultValue);
    }

    /** Hands {@code action} to the observing view; from a background thread it is posted. */
    public void dispatchViewAction(ViewAction action) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            viewActions.setValue(action);
        } else {
            viewActions.postValue(action);
        }
    }

    public void performViewAction(ViewAction action) {
        dispatchViewAction(action);
    }

    public void observeViewActions(@NonNull LifecycleOwner owner, @NonNull Observer<ViewAction> observer) {
        viewActions.observe(owner, observer);
    }
}
