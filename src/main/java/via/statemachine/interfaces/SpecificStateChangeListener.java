package via.statemachine.interfaces;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import via.statemachine.State;

/**
 * One can also bind to the onChange event in order to be noticed whenever their
 * {@link State} changes to the type they're listening to.
 */
@SuppressWarnings("unused")
public interface SpecificStateChangeListener<ParentState extends State> {
    /**
     * Reads the type argument from the implementing class's generic superclass, or from this
     * interface when the class implements it directly with a type argument. This works only
     * for a class that extends a parameterized type or implements this interface directly,
     * otherwise the cast fails.
     */
    default Class<ParentState> getType() throws ClassNotFoundException {
        Type generic = getClass().getGenericSuperclass();
        if (!(generic instanceof ParameterizedType)) {
            for (Type iface : getClass().getGenericInterfaces()) {
                if (iface instanceof ParameterizedType
                        && ((ParameterizedType) iface).getRawType() == SpecificStateChangeListener.class) {
                    generic = iface;
                }
            }
        }
        Type type = ((ParameterizedType) generic).getActualTypeArguments()[0];
        Class<ParentState> clazz;
        if (type instanceof Class) {
            clazz = (Class<ParentState>) type;
        } else if (type instanceof ParameterizedType) {
            // For a parameterized argument, the raw class is loaded by name after the "class "
            // prefix is stripped from its toString.
            clazz = (Class<ParentState>) Class.forName(((ParameterizedType) type).getRawType().toString().replace("class ", ""));
        } else {
            // Type variables and wildcards reach this branch.
            throw new ClassNotFoundException("No matching class def was found for " + type);
        }
        return clazz;
    }

    void onStateChanged(State oldState, State newState, StateChangeType stateChangeType);

    enum StateChangeType {
        STATE_ENTERED,
        STATE_EXITED,
        PAYLOAD_CHANGED
    }
}
