package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The call-driver button of the driver info views; callers set its click listener, description,
 * alpha and visibility.
 */
public class CallDriverView extends AppCompatImageView {

  public CallDriverView(Context context) {
    super(context);
  }

  public CallDriverView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CallDriverView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
