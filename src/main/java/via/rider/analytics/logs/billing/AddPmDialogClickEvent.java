/*
 * Records a click in the add-payment-method dialog, storing the dialog type, source, screen,
 * method type, action and result as given. It is reported as an mParticle Other event.
 */
package via.rider.analytics.logs.billing;

import androidx.annotation.NonNull;

import com.mparticle.MParticle;

import via.rider.analytics.ConsentAwareAnalyticsLog;

public class AddPmDialogClickEvent extends ConsentAwareAnalyticsLog {

    public AddPmDialogClickEvent(@NonNull String type, @NonNull String source, @NonNull String accessFromScreen, String pmType, String action, String result) {

        getParameters().put("type", type);
        getParameters().put("source", source);
        getParameters().put("access_from_screen", accessFromScreen);
        // pmType, action and result carry no non-null annotation, so null values are stored
        // unchanged.
        getParameters().put("pm_type", pmType);
        getParameters().put("action", action);
        getParameters().put("result", result);

    }

    @Override
    public String getName() {
        return "add_pm_dialog_click";
    }

    @Override
    public String getType() {
        return MParticle.EventType.Other.toString();
    }
}
