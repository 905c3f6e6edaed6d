package via.rider.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import via.rider.frontend.request.UsePromoCodeRequest;
import via.rider.frontend.response.UsePromoCodeResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.util.DialogUtils;

/**
 * The promo codes screen (the side menu's promo item, the "promo_code_page" page, a proposal's promo
 * button): the rider types the code on PromoCodeActivity (a page's code filled in), and it is applied
 * on the server. RESULT_OK once a code is applied, so that the map reloads its city.
 */
public class PromoCodesActivity extends ViaRiderBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            openCodeEntry();
        }
    }

    private void openCodeEntry() {
        Intent intent = new Intent(this, PromoCodeActivity.class);
        String promoCode = getIntent().getStringExtra("promo_code");
        if (!TextUtils.isEmpty(promoCode)) {
            intent.putExtra("promo_code", promoCode);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            new UsePromoCodeRequest(getWhoAmI(), getCityId(), data.getStringExtra("PromoCodeActivity.PROMOCODE.EXTRA"),
                    getClientInfo(), this::onPromoCodeApplied, this::onPromoCodeRefused).send();
        } else {
            finish();
        }
    }

    private void onPromoCodeApplied(UsePromoCodeResponse response) {
        setResult(Activity.RESULT_OK);
        DialogUtils.showMessageDialogWithAction(this, response.getMessage(), (dialog, which) -> finish());
    }

    private void onPromoCodeRefused(APIError error) {
        showErrorDialog(error, (dialog, which) -> openCodeEntry());
    }
}
