/*
 * Screen where the rider enters a promo code and returns it to the caller. onCreate binds the
 * field and Done button, titles the toolbar from the account's promo-code menu name, and prefills
 * the field from a promo_code intent extra when one is present. Done is enabled while the field
 * has text or a promo code came in. Tapping Done returns the text under
 * PromoCodeActivity.PROMOCODE.EXTRA with RESULT_OK, hides the keyboard and finishes.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.components.CustomButton;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.EmptyTextWatcher;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.utils.KeyboardUtils;

public class PromoCodeActivity extends BaseToolbarActivity implements View.OnClickListener {

    private final AccountDataSource accountDataManager = AccountDataSource.get();
    private CustomEditText promoCodeEditText;
    private CustomTextView toolbarTitleView;
    private CustomButton doneButton;

    static boolean hasPromoCodeInput(PromoCodeActivity promoCodeActivity) {
        return promoCodeActivity.hasPromoCodeExtra();
    }

    static void setDoneEnabledFromCallback(PromoCodeActivity promoCodeActivity, boolean enabled) {
        promoCodeActivity.setDoneEnabled(enabled);
    }

    private String getPromoCodeTitle() {
        // Uses the account's promo-code menu name when it is non-empty. An empty name, or any
        // exception along the chain such as a null account response, falls back to the
        // promo_code_title string from the application resources.
        GetAccountResponse getAccountResponse = accountDataManager.getData().getValue();

        try{
            String menuName = getAccountResponse.getPromoCodeInfo().getMenuName();
            if (TextUtils.isEmpty(menuName)){
                return ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.promo_code_title);
            }else{
                return menuName;
            }
        }catch (Exception e){
            return ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.promo_code_title);
        }

    }

    private boolean hasPromoCodeExtra() {
        // True only when there is an intent and its promo_code string extra is neither null nor
        // empty.
        return getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(
                "promo_code"));
    }
    private void setDoneEnabled(boolean enabled) {
        // Keeps enabled state, text color and talkback in step: enabled gets color_grey100 and the
        // enabled description, disabled gets color_grey60 and the disabled one.
        doneButton.setEnabled(enabled);
        doneButton.setTextColor(ContextCompat.getColor(this, enabled ? R.color.color_grey100 : R.color.color_grey60));
        doneButton.setContentDescription(
                enabled ? getString(R.string.talkback_promo_code_btn_enabled)
                        : getString(R.string.talkback_promo_code_btn_disabled));
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_promo_code;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbarDone) {
            Intent data = new Intent();
            // The field's current text is returned as is; it can be empty when a prefilled code
            // was cleared, because Done stays enabled in that case.
            String promoCode = promoCodeEditText.getText().toString();
            data.putExtra("PromoCodeActivity.PROMOCODE.EXTRA", promoCode);
            setResult(Activity.RESULT_OK, data);
            KeyboardUtils.hideKeyboard(this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promoCodeEditText = findViewById(R.id.promo_code_et);
        doneButton = findViewById(R.id.toolbarDone);

        doneButton.setOnClickListener(this);
        promoCodeEditText.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // For example, opened with promo_code set, clearing the field still leaves Done
                // enabled through hasPromoCodeInput; opened without it, an empty field disables
                // Done.
                boolean enableNextBtn = (!TextUtils.isEmpty(editable) || hasPromoCodeInput(PromoCodeActivity.this));
                setDoneEnabledFromCallback(PromoCodeActivity.this, enableNextBtn);
            }
        });

        // The title is set only when a toolbar exists and the resolved title is non-empty;
        // otherwise the layout's title remains.
        if(toolbar != null){
            toolbarTitleView = toolbar.findViewById(R.id.toolbar_title);
            String promoCodeTitle=   getPromoCodeTitle();
            if (!TextUtils.isEmpty(promoCodeTitle)){
                toolbarTitleView.setText(promoCodeTitle);
            }
        }
        if (hasPromoCodeExtra()) {
            String extra = getIntent().getStringExtra("promo_code");
            // The watcher is already attached, so setText runs it and enables Done;
            // setDoneEnabled(true) below sets the same state directly.
            promoCodeEditText.setText(extra);

            // Puts the cursor after the prefilled code; extra is non-empty here because
            // hasPromoCodeExtra checked it.
            promoCodeEditText.setSelection(extra.length());
            setDoneEnabled(true);
        } else {
            setDoneEnabled(false);
        }
    }
}
