/*
 * Loads the rider's account and shows its balance, auto-refill switch and credit options, then
 * runs a purchase in two steps. After the rider confirms an option, the confirmPayment extension
 * asks the payment use case for a nonce, and only with that nonce is the purchase request sent to
 * the server. A successful purchase shows the server's message and fetches the account again, so
 * the balance on screen is the new one. Every failure goes through onRequestFailed. The two
 * payment fields must be assigned by RideCreditActivityMembersInjector before a purchase starts,
 * because confirmPayment reads them.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ridewithvia.mts.maricopamet.R;
import via.rider.adapters.PurchaseOptionAdapter;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.frontend.entity.payment.NonceDetails;
import via.rider.frontend.entity.purchase.CreditPurchaseOption;
import via.rider.frontend.request.MakePurchaseRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.MakePurchaseResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.interfaces.NonceCreationListener;
import via.rider.model.payments.PaymentRequest;
import via.rider.util.DialogUtils;

/**
 * The ride credit screen: the rider's balance and the credit the city sells; a chosen option is
 * paid through the payment clients and bought on the server, with auto-refill as the switch says.
 */
public class RideCreditActivity extends RideCreditActivityBase implements PurchaseOptionAdapter.OnPurchaseOptionClickListener {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(RideCreditActivity.class);

    public static final String EXTRA_OPEN_FROM_ANNOUNCEMENT = "via.rider.activities.RideCreditActivity.EXTRA_OPEN_FROM_ANNOUNCEMENT";
    public static final String EXTRA_IS_FROM_DEEPLINK = "via.rider.activities.RideCreditActivity.EXTRA_IS_FROM_DEEPLINK";

    /**
     * Package-private so that RideCreditActivityMembersInjector can assign them directly;
     * confirmPayment in the Kotlin extension reads both when it asks for a nonce.
     */
    PaymentClientRegistry paymentProvider;
    ConfirmPaymentUseCase confirmPaymentUseCase;

    private TextView balanceView;
    private RecyclerView optionsView;
    private CompoundButton autoRefillSwitch;
    private View progressLayout;

    public static Intent createIntent(Context context) {
        return new Intent(context, RideCreditActivity.class);
    }

    /**
     * The flag tells the screen it was opened from an announcement.
     */
    public static Intent createIntentWithAnnouncementFlag(Context context, boolean fromAnnouncement) {
        return createIntent(context).putExtra(EXTRA_OPEN_FROM_ANNOUNCEMENT, fromAnnouncement);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_ride_credit;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        balanceView = findViewById(R.id.ride_credit_balance);
        optionsView = findViewById(R.id.rvPurchaseOptions);
        optionsView.setLayoutManager(new LinearLayoutManager(this));
        autoRefillSwitch = findViewById(R.id.swAutoRefill);
        progressLayout = findViewById(R.id.progress_layout);
        // Stays visible until showAccount or onRequestFailed hides it, so the screen shows nothing
        // half-loaded.
        progressLayout.setVisibility(View.VISIBLE);
        fetchAccount(true, this::showAccount, this::onRequestFailed, new RequestFailureInvestigation(getClass(), "RideCreditActivity"));
    }

    /** The card provider's browser switch returns here; its client reads the return from the intent. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the intent that first started the
        // activity, and the payment client would read a stale return.
        setIntent(intent);
    }

    private void showAccount(GetAccountResponse account) {
        progressLayout.setVisibility(View.GONE);
        balanceView.setText(getString(R.string.ride_credit_balance) + ": " + account.getRiderAccount().getAccountBalance().getBalanceAsString());
        // Boolean.TRUE.equals turns a null auto-refill flag into an unchecked switch instead of
        // failing on unboxing.
        autoRefillSwitch.setChecked(Boolean.TRUE.equals(account.getRiderAccount().getAccountBalance().getDoAutoRefill()));
        optionsView.setAdapter(new PurchaseOptionAdapter(this, account.getCreditPurchaseOptions(), this, 0, true));
    }

    /** The rider confirms the option's purchase before it is paid. */
    @Override
    public void onOptionSelected(CreditPurchaseOption option, int position) {
        DialogUtils.showTwoButtonDialog(this, option.getOptionConfirmation(), getString(R.string.confirm),
                (dialog, which) -> purchase(option), getString(R.string.cancel), null, true);
    }

    private void purchase(CreditPurchaseOption option) {
        progressLayout.setVisibility(View.VISIBLE);
        // The amount goes in cents, taken straight from the option; the option's id, as a string,
        // is the purchase id that confirmPayment passes on.
        RideCreditActivityExtKt.confirmPayment(this, new PaymentRequest(option.getAmountToPayInCents(), option.getCurrency(), false, true),
                String.valueOf(option.getId()), new NonceCreationListener() {
                    @Override
                    public void onNonceReceived(NonceDetails nonce) {
                        // The switch is read when the nonce arrives, not when the option was
                        // chosen, so a change made while paying still counts.
                        new MakePurchaseRequest(getWhoAmI(), getCityId(), option.getId(), autoRefillSwitch.isChecked(), getClientInfo(), nonce,
                                RideCreditActivity.this::onPurchased, RideCreditActivity.this::onRequestFailed).send();
                    }

                    @Override
                    public void onError(Throwable error) {
                        LOGGER.warning("Ride credit payment failed", error);
                        // A payment error that is not an APIError ends at the generic server error
                        // message in onRequestFailed.
                        onRequestFailed(error);
                    }
                });
    }

    private void onPurchased(MakePurchaseResponse response) {
        // Hidden before the dialog and the refetch, so the refetch runs without the progress
        // layout.
        progressLayout.setVisibility(View.GONE);
        DialogUtils.showMessageDialog(this, response.getMessage());
        // Same call as onCreate, so showAccount rebuilds the balance, switch and option list from
        // the account after the purchase.
        fetchAccount(true, this::showAccount, this::onRequestFailed, new RequestFailureInvestigation(getClass(), "RideCreditActivity"));
    }

    private void onRequestFailed(Throwable error) {
        progressLayout.setVisibility(View.GONE);
        // Server errors get their own dialog; any other Throwable, such as one from the nonce
        // step, shows the generic server error text.
        if (error instanceof APIError) {
            showErrorDialog(error, null);
        } else {
            DialogUtils.showMessageDialog(this, getString(via.rider.infra.R.string.error_server));
        }
    }
}
