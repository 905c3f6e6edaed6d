/*
 * Paired start and finish callbacks framing an operation in progress.
 */
package via.rider.interfaces;

public interface ProgressCallback {
    void onStart();

    void onFinish();
}
