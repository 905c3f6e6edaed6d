package via.smvvm;

import via.statemachine.State;

/**
 * Marks a state that the machine enters while work goes on in the background, over the screen of
 * state {@code ForegroundState}: views keep what they show instead of rebuilding it.
 *
 * @param <ForegroundState> the state whose screen stays on.
 */
public interface BackgroundState<ForegroundState extends State> {
}
