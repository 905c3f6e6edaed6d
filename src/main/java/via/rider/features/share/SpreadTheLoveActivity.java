package via.rider.features.share;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.BaseToolbarActivity;
import via.rider.frontend.response.GetShareConfigurationsResponse;

/**
 * The "free rides" page: the rider's referral code and the referral message from the stored share
 * configuration, with a button that opens the system share sheet for them.
 */
public class SpreadTheLoveActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_spread_the_love;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetShareConfigurationsResponse configuration = shareConfigRepository.getSharingResponse();
        TextView promoCode = findViewById(R.id.tvPromoCode);
        TextView shareMessage = findViewById(R.id.tvShareMessage);
        TextView disclaimer = findViewById(R.id.tvDisclaimer);
        if (configuration != null) {
            promoCode.setText(configuration.getPromoCode());
            shareMessage.setText(configuration.getShareMessage());
            disclaimer.setText(configuration.getDisclaimerText());
        }
        findViewById(R.id.btnShare).setOnClickListener(view -> share());
    }

    private void share() {
        Intent intent = new ShareIntentFactory(getLocalRiderConfigRepository(), shareConfigRepository).createShareIntent(this);
        // Without a stored configuration there is nothing to share.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
