package via.smvvm.transitions;

import via.smvvm.BaseViewModel;
import via.statemachine.State;

/**
 * Describes a transition between a from-state and a to-state for a view model.
 */
public interface TransitionRule<T extends BaseViewModel> {

    /**
     * Together with getToStateClass, identifies which state change this rule applies to.
     */
    Class<? extends State> getFromStateClass();

    Class<? extends State> getToStateClass();

    Transition2 createTransition(State fromState, State toState);

    /**
     * The bound view model is what getViewModel later returns.
     */
    void bindViewModel(T vm);

    T getViewModel();

    /**
     * Called by the state machine with the bound view model when this rule's transition applies.
     */
    void onViewModelChanged(T vm);

}
