/*
 * Describes the splash screen as a layout chosen by resource name plus two display switches. The
 * layout name from JSON is resolved at call time against the running application's resources,
 * falling back to the bundled template layout.
 */
package via.rider.configurations;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;

public class SplashConfigs implements Serializable {
    private String layoutName;
    private boolean showOptionalSeparator;
    private boolean hasPulsingAnimation;

    /**
     * Both switches are primitives, so missing keys give false, while a missing layout_name leaves
     * layoutName null and getLayoutId then uses the default.
     */
    @JsonCreator
    public SplashConfigs(@JsonProperty("layout_name") String layoutName,
                         @JsonProperty("show_optional_separator") boolean showOptionalSeparator,
                         @JsonProperty("has_pulsing_animation") boolean hasPulsingAnimation) {
        this.layoutName = layoutName;
        this.showOptionalSeparator = showOptionalSeparator;
        this.hasPulsingAnimation = hasPulsingAnimation;
    }

    /**
     * Needs ViaRiderApplication.getInstance() to be ready and repeats the name lookup on every
     * call. Example: a null or empty layoutName skips the lookup and returns
     * splash_template_layout, while a name that matches a layout resource returns that resource's
     * id.
     */
    public int getLayoutId() {
        Resources resources = ViaRiderApplication.getInstance().getResources();
        int defaultLayout = R.layout.splash_template_layout;
        if (!TextUtils.isEmpty(layoutName)) {
            // getIdentifier returns 0 when no layout resource has this name, and then the
            // default is kept.
            int layoutId = resources.getIdentifier(layoutName, "layout",
                    ViaRiderApplication.getInstance().getPackageName());
            if (layoutId != 0) {
                defaultLayout = layoutId;
            }
        }
        return defaultLayout;
    }

    @JsonProperty("has_pulsing_animation")
    public boolean hasPulsingAnimation() {
        return hasPulsingAnimation;
    }

    @JsonProperty("show_optional_separator")
    public boolean showOptionalSeparator() {
        return showOptionalSeparator;
    }
}
