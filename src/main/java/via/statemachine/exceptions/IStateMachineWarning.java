package via.statemachine.exceptions;

/**
 * Marks an exception as a warning: the {@link via.statemachine.StateMachine} logs it at warning
 * level instead of error level.
 */
public interface IStateMachineWarning {
}
