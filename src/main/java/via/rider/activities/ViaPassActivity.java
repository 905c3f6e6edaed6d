/*
 * Drives the pass screen from the account. loadAccount fetches the account fresh, and showAccount
 * clears the fragment back stack, then shows either the active-pass fragment or the option list as
 * the root. Choosing an option pushes a details fragment and fills it from a details request. Its
 * purchase callback buys the option, shows the server's message and reloads the account, which
 * resets the screen. The shown active and details fragments are kept in fields so later callbacks
 * act on them, and one eventInfo map is shared with the options and details fragments.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ridewithvia.mts.maricopamet.R;

import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.support.SupportEmailSender;
import via.rider.fragments.ActiveSubscriptionFragment;
import via.rider.fragments.SubscriptionDetailsFragment;
import via.rider.fragments.TicketsOptionsFragment;
import via.rider.frontend.entity.purchase.PurchaseMessage;
import via.rider.frontend.entity.purchase.Subscription;
import via.rider.frontend.entity.purchase.SubscriptionPurchaseOption;
import via.rider.frontend.request.GetExtendedSubscriptionDetailsRequest;
import via.rider.frontend.request.MakePurchaseRequest;
import via.rider.frontend.request.SetAutoRenewSubscriptionRequest;
import via.rider.frontend.request.body.SubscriptionRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.MakePurchaseResponse;
import via.rider.interfaces.RefreshListener;
import via.rider.interfaces.SubscriptionOptionListener;
import via.rider.interfaces.TextChangeListener;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.DialogUtils;
import via.rider.util.SubscriptionMenuName;

/**
 * The pass (subscription) screen: the rider's active pass with its auto-renew, or the purchase
 * options of the rider's account; a chosen option's details come from the server and its purchase
 * button buys it.
 */
public class ViaPassActivity extends ViaPassActivityBase implements SubscriptionOptionListener, TextChangeListener, RefreshListener {

    ConfirmPaymentUseCase confirmPaymentUseCase;
    SupportEmailSender supportEmailSender;
    PaymentClientRegistry paymentProvider;

    /**
     * Null whenever no active pass is shown, so onRefresh then returns early.
     */
    private ActiveSubscriptionFragment activeFragment;
    /**
     * Set by onSubscriptionOptionSelected and read by onIndexSelected.
     */
    private SubscriptionDetailsFragment detailsFragment;
    /**
     * This one instance is handed to the options fragment and to every details fragment, so they
     * all see the same entries.
     */
    private final Map<String, String> eventInfo = new HashMap<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, ViaPassActivity.class);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_via_pass;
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
    protected String getToolbarTitleOverride() {
        return LocalRiderConfigurationRepository.VIAPASS_TOOLBAR_TITLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout may lack a toolbar, so the back handler is only wired when one exists.
        if (toolbar != null) {
            // Back pops a pushed details fragment first; from the root fragment it leaves the
            // screen.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        loadAccount();
    }

    private void loadAccount() {
        // forceRequest is true, so fetchAccount skips its cache and every load, including the one
        // after a purchase, asks the server.
        fetchAccount(true, this::showAccount, error -> showErrorDialog(error, null), null);
    }

    /** The active pass if the rider has one, else the options to buy one. */
    private void showAccount(GetAccountResponse account) {
        TextView title = findViewById(R.id.toolbar_title);
        // The title is only filled while it is still empty, so a reload keeps a title already
        // shown.
        if (title != null && TextUtils.isEmpty(title.getText())) {
            title.setText(SubscriptionMenuName.getMenuName(account));
        }
        Subscription active = account.getRiderAccount() != null ? account.getRiderAccount().getActiveSubscription() : null;
        // Pops every back-stack entry, including a pushed details fragment, so the new root
        // replaces whatever was showing.
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (active != null) {
            activeFragment = new ActiveSubscriptionFragment();
            activeFragment.setBuySubscriptionInfo(account.getBuySubscriptionInfo());
            activeFragment.setSubscription(active);
            // Boolean.TRUE.equals treats a null flag as off; the rider account is non-null here
            // because an active pass came from it.
            activeFragment.setAutoRenewEnabled(Boolean.TRUE.equals(account.getRiderAccount().isAutoRenewSubscription()));
            show(activeFragment, false);
        } else {
            // Cleared so that auto-renew callbacks are ignored while the options list is shown.
            activeFragment = null;
            List<SubscriptionPurchaseOption> options = account.getSubscriptionPurchaseOptions();
            TicketsOptionsFragment optionsFragment = new TicketsOptionsFragment();
            // A null options list becomes an empty one.
            optionsFragment.setOptions(options != null ? options : new java.util.ArrayList<>(), eventInfo);
            show(optionsFragment, false);
        }
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.via_pass_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // The commit still goes through after the state is saved, for example when the account
        // answer arrives while the screen is stopped.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onSubscriptionOptionSelected(SubscriptionPurchaseOption selectedOption, Integer position, boolean isSelected) {
        detailsFragment = new SubscriptionDetailsFragment();
        show(detailsFragment, true);
        // The lambda captures this local, so the answer fills the fragment that asked, even if a
        // later selection replaces detailsFragment.
        SubscriptionDetailsFragment shown = detailsFragment;
        // The option's id is sent as text; id 7 is sent as "7".
        new GetExtendedSubscriptionDetailsRequest(
                new SubscriptionRequest(getWhoAmI(), getCityId(), getClientInfo(), String.valueOf(selectedOption.getId())),
                response -> shown.setSubscriptionDetails(response, eventInfo),
                error -> showErrorDialog(error, null)).send();
    }

    /** The details' terms link. */
    @Override
    public void onTextPairChanged(String alternateText, String comments) {
        // An empty or null link opens nothing.
        if (!TextUtils.isEmpty(alternateText)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alternateText)));
        }
    }

    /** The details' purchase button, with the option's id. */
    @Override
    public void onIndexSelected(Integer position) {
        SubscriptionDetailsFragment shown = detailsFragment;
        // Disabled to block repeated taps. An error turns it back on, while success reloads the
        // account and replaces the fragment.
        shown.setPurchaseEnabled(false);
        new MakePurchaseRequest(getWhoAmI(), getCityId(), position, false, getClientInfo(), null,
                response -> onPurchased(response),
                error -> {
                    shown.setPurchaseEnabled(true);
                    showErrorDialog(error, null);
                }).send();
    }

    private void onPurchased(MakePurchaseResponse response) {
        PurchaseMessage message = response.getNewMessage();
        // The new message's title is preferred; if it is null or empty, the plain response message
        // is shown instead.
        String text = message != null && !TextUtils.isEmpty(message.getTitle()) ? message.getTitle() : response.getMessage();
        if (!TextUtils.isEmpty(text)) {
            DialogUtils.showMessageDialog(this, text);
        }
        // The reload shows the newly bought pass as the active one.
        loadAccount();
    }

    /** The active pass's auto-renew, as the rider confirmed it. */
    @Override
    public void onRefresh() {
        if (activeFragment == null) {
            return;
        }
        ActiveSubscriptionFragment shown = activeFragment;
        // Read before sending, so the error path can revert to the prior state.
        boolean enabled = shown.isAutoRenewChecked();
        new SetAutoRenewSubscriptionRequest(getWhoAmI(), enabled, null, getClientInfo(),
                response -> {
                    if (response.getRiderAccount() != null) {
                        // The server's value overrides the switch.
                        shown.setAutoRenewEnabled(Boolean.TRUE.equals(response.getRiderAccount().isAutoRenewSubscription()));
                    }
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        DialogUtils.showMessageDialog(this, response.getMessage());
                    }
                },
                error -> {
                    // Sets the switch back to the state before the change; if true was sent, it
                    // becomes false.
                    shown.setAutoRenewEnabled(!enabled);
                    showErrorDialog(error, null);
                }).send();
    }
}
