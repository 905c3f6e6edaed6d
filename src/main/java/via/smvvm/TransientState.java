package via.smvvm;

/**
 * Marks a state that is only passed through on the way to another one: views skip their update for
 * it.
 */
public interface TransientState {
}
