/*
 * An edit-text subclass whose onKeyPreIme returns the result of dispatchKeyEvent for every key
 * event, and which declares a nested BackListener interface.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class FeedbackEditText extends CustomEditText {


    public FeedbackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackListener(BackListener backListener) {
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN: {
                    break;
                }
                case KeyEvent.ACTION_UP: {
                    break;
                }
            }
        }

        // The event goes to dispatchKeyEvent rather than to the superclass onKeyPreIme, and its
        // result reports whether the event was consumed.
        return super.dispatchKeyEvent(event);

    }


    public interface BackListener {
    }
}
