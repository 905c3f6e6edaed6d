/*
 * Declares an empty type, returned by TransitionRule's createTransition.
 */
package via.smvvm.transitions;

public class Transition2 {
}
