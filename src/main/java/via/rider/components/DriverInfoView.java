/*
 * Inflates one of two driver-info layouts, vertical or horizontal, into itself, and remembers the
 * ids of that layout's avatar, name and call-button views so the getters look up the right
 * children. The choice is made once at construction from an integer attribute: no attributes, or
 * the value 1, picks vertical, and any other value picks horizontal.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import ridewithvia.mts.maricopamet.R;

import via.rider.StyleableIds;

public class DriverInfoView extends ConstraintLayout {

    @IdRes
    private int avatarViewId;
    @IdRes
    private int nameViewId;
    @IdRes
    private int callButtonId;

    public DriverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLayout(attrs);
    }

    private void applyLayout(AttributeSet attrs) {

        int layoutId;

        if (attrs == null) {
            layoutId = R.layout.view_driver_info_vertical;
            avatarViewId = R.id.ivDriverPhoto;
            callButtonId = R.id.ivCallDriver;
            nameViewId = R.id.tvDriverName;
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.DriverInfoView);
            // Defaults to 1, the vertical layout, when the attribute is not set.
            int driverInfoViewLayout = a.getInt(0, 1);
            a.recycle();

            if (driverInfoViewLayout == 1) {
                layoutId = R.layout.view_driver_info_vertical;
                avatarViewId = R.id.ivDriverPhoto;
                callButtonId = R.id.ivCallDriver;
                nameViewId = R.id.tvDriverName;
            } else {
                layoutId = R.layout.view_driver_info_horizontal;
                avatarViewId = R.id.ivDriverPhotoHorizontal;
                callButtonId = R.id.ivCallDriverHorizontal;
                nameViewId = R.id.tvDriverNameHorizontal;
            }
        }
        // Inflating with this view as parent attaches the chosen layout's children directly to it.
        View.inflate(getContext(), layoutId, this);
    }

    /**
     * Each getter finds its child by the id chosen in applyLayout, so it matches whichever layout
     * was inflated.
     */
    public CallDriverView getCallDriverView() {
        return findViewById(callButtonId);
    }

    public CircleImageView getDriverImageView() {
        return findViewById(avatarViewId);
    }

    public TextView getDriverNameTextView() {
        return findViewById(nameViewId);
    }
}
