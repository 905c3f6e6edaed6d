/*
 * Deprecated image button for in-ride map controls. Setting its type picks the matching drawable
 * and talkback text; any other type leaves the previous image and description unchanged.
 */
package via.rider.components;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.logging.ViaLogger;
import via.rider.model.InRideButtonType;

@Deprecated
public class InRideButtonView extends ImageView {
    private static final ViaLogger logger = ViaLogger.getLogger(InRideButtonView.class);

    private InRideButtonType buttonType;

    public InRideButtonType getButtonType() { return buttonType; }
    /**
     * The switch reads the field that was just assigned, so a call with another type still records
     * that type even though nothing visible changes.
     */
    public void setButtonType(@NonNull InRideButtonType buttonType) {
        this.buttonType = buttonType;

        switch (this.buttonType) {
            case CURRENT_CAR_LOCATION:
                setContentDescription(getContext().getString(R.string.talkback_zoom_my_location));
                setImageResource(R.drawable.bg_focus_map_btn_selector);
                break;
            case CAR_DROPOFF:
                setContentDescription(getContext().getString(R.string.talkback_zoom_van_route));
                setImageResource(R.drawable.ic_focus_map_walking_path_selector);
                break;
            default:
                break;
        }
    }

    protected InRideButtonView() {
        super(null);
    }
}
