/*
 * Records that the add-payment-method dialog was shown, with the same type, source, screen and
 * method-type fields as the click event but no action or result. It is reported as an mParticle
 * Other event.
 */
package via.rider.analytics.logs.billing;

import androidx.annotation.NonNull;

import com.mparticle.MParticle;

import via.rider.analytics.ConsentAwareAnalyticsLog;

public class AddPmDialogImpressionEvent extends ConsentAwareAnalyticsLog {

    public AddPmDialogImpressionEvent(@NonNull String type, @NonNull String source, @NonNull String accessFromScreen, String pmType) {

        getParameters().put("type", type);
        getParameters().put("source", source);
        getParameters().put("access_from_screen", accessFromScreen);
        // pmType may be null and is stored unchanged.
        getParameters().put("pm_type", pmType);

    }

    @Override
    public String getName() {
        return "add_pm_dialog_impression";
    }

    @Override
    public String getType() {
        return MParticle.EventType.Other.toString();
    }
}
