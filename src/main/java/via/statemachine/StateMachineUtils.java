/*
 * Declares an empty final utility class in the state machine package.
 */
package via.statemachine;

public final class StateMachineUtils {
}
