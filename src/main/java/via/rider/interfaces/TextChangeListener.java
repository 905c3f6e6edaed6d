/*
 * Callback that receives an alternate text and comments pair, or a selected index.
 */
package via.rider.interfaces;

public interface TextChangeListener {
    void onTextPairChanged(String alternateText, String comments);
    void onIndexSelected(Integer position);
}
