/*
 * Shows the details screen for one past ride. onCreate reads the ride's payment entity and details
 * from the launching intent, inflates an info card, fills its time, sub-service, address, driver
 * and payment sections, and sets the toolbar title and support texts. launchActivity builds those
 * extras, and it can instead ask for a connection-error dialog whose dismissal closes the screen.
 * The issue button either requests support actions for the ride and lists them in a bottom sheet,
 * or takes the feedback fallback. The fallback runs when the toggle is off, the device is offline,
 * credentials or the entity are missing, the request fails, or no actions come back.
 */
package via.rider.features.history.details;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Collections;

import javax.inject.Inject;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.support.HistoryDetailsSupportBottomSheet;
import via.rider.features.history.GetHistoryEventLogoInfoUseCase;
import via.rider.features.history.ImageResult;
import via.rider.features.history.list.domain.RideHistoryPaymentEntity;
import via.rider.features.subservices.models.SubServiceModel;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.history.RideHistoryDetails;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.response.GetSupportActionsListResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.Optional;
import via.rider.managers.ConfigManager;
import via.rider.util.DateUtils2;
import via.rider.util.DialogUtils;
import via.rider.util.ImageLoader;
import via.rider.util.TextUtils2;
import via.rider.util.address.AddressFormatter;

/**
 * Implements the click listener itself so the issue button routes to onClick; the support-flow
 * methods further down override hooks of the base activity.
 */
public class RideHistoryDetailsActivity extends RideHistoryDetailsBaseActivity implements View.OnClickListener {
    private static final ViaLogger logger = ViaLogger.getLogger(RideHistoryDetailsActivity.class);

    /**
     * Boolean extra; when true, onCreate only shows the connection-error dialog and binds nothing.
     */
    private static final String EXTRA_NO_CONNECTION = "extra_no_connection";

    /**
     * Supplies the event logo's URL and drawable resource id for the addresses section; read only
     * in bindAddresses.
     */
    @Inject
    GetHistoryEventLogoInfoUseCase eventLogoInfoUseCase;

    /**
     * Assigned in onCreate only when both history extras are present, otherwise null; then
     * getActionRideIdOverride returns null and the issue button always ends in the feedback
     * fallback.
     */
    private RideHistoryPaymentEntity paymentEntity;

    /* UI Components */
    private LinearLayout detailsContainer;

    /**
     * Shown while support actions load; hidden by the response and error handlers and driven by
     * onLoadingStateChanged.
     */
    private View progressBar;
    private View supportContainer;

    private CustomButton issueButton;
    private CustomTextView issueHeader;
    private CustomTextView noShowText;
    private ImageView noShowLogo;

    /**
     * Holds the list of support actions; back presses and action clicks hide it whenever canShow
     * returns true.
     */
    private HistoryDetailsSupportBottomSheet supportBottomSheet;
    private CustomTextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The support container is made visible before any extras are checked, so it is visible
        // even on the no-connection path.
        supportContainer = findViewById(R.id.llHistoryDetailsSupportContainer);
        supportContainer.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.rlProgressBar);
        detailsContainer = findViewById(R.id.history_details_root);
        supportBottomSheet = findViewById(R.id.hdbsSupportOptions);
        noShowLogo = findViewById(R.id.ivHistoryDetailsReviewingNoShowLogo);
        noShowText = findViewById(R.id.ivHistoryDetailsReviewingNoShowText);
        issueHeader = findViewById(R.id.tvHistoryDetailsIssueHeader);
        issueButton = findViewById(R.id.tvHistoryDetailsIssueButton);
        issueButton.setOnClickListener(this);
        // Both hasExtra and the boolean value must hold; the dialog is then shown and onCreate
        // returns before any data is bound, and dismissing it calls onNoConnectionDismissed, which
        // finishes the activity.
        if (getIntent().hasExtra(EXTRA_NO_CONNECTION) && getIntent().getBooleanExtra(EXTRA_NO_CONNECTION, false)) {
            DialogUtils.showConnectionErrorDialogWithAction(this, this::onNoConnectionDismissed);
            return;
        }
        // The info card needs both extras, and paymentEntity must be assigned before
        // populateInfoCard because bindEventTime, bindSubService and bindAddresses read the field.
        // launchActivity always adds the history element, so this effectively depends on whether
        // details were passed.
        if (getIntent().hasExtra("extra_history_element") && getIntent().hasExtra("extra_history_details_element")) {
            paymentEntity = (RideHistoryPaymentEntity) getIntent().getSerializableExtra("extra_history_element");
            populateInfoCard((RideHistoryDetails) getIntent().getSerializableExtra("extra_history_details_element"));
        }
        // Runs independently of the block above and deserializes the same details extra again, for
        // the toolbar title and the live support texts.
        if (getIntent().hasExtra("extra_history_details_element")) {
            RideHistoryDetails rideHistoryDetails = (RideHistoryDetails) getIntent().getSerializableExtra("extra_history_details_element");
            // The toolbar field belongs to the base activity and may be null, in which case the
            // title is left as laid out.
            if (toolbar != null) {
                toolbarTitle = toolbar.findViewById(R.id.tvHistoryDetailsToolbarTitle);
                toolbarTitle.setText(isExpressRide(rideHistoryDetails) ?
                        R.string.history_express_detail_toolbar_title :
                        R.string.history_detail_toolbar_title);
            }
            // When the details carry a live support component, its title and button title replace
            // the default issue header and button text.
            if (rideHistoryDetails.getLiveSupportComponent() != null) {
                issueHeader.setText(rideHistoryDetails.getLiveSupportComponent().getTitle());
                issueButton.setText(rideHistoryDetails.getLiveSupportComponent().getButtonTitle());
            }
        }
    }

    /**
     * rideHistoryPaymentEntity and its nested ride details must be non-null, since the ride id is
     * read from them unconditionally. rideHistoryDetails may be null, in which case no info card
     * is built. The support-center key names carry the ride id and mark both origins as history.
     */
    public static void launchActivity(ViaRiderBaseActivity baseActivity, RideHistoryPaymentEntity rideHistoryPaymentEntity, @Nullable RideHistoryDetails rideHistoryDetails, boolean showNoConnectionDialog) {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this activity in the task
        // to the front instead of stacking a second one.
        Intent intent = new Intent(baseActivity, RideHistoryDetailsActivity.class)
                .putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_RIDE_ID", rideHistoryPaymentEntity.getRideHistoryDetails().getRideId())
                .putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN", "history")
                .putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN", "history")
                .putExtra("extra_history_element", rideHistoryPaymentEntity)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if (rideHistoryDetails != null) {
            intent = intent.putExtra("extra_history_details_element", rideHistoryDetails);
        }
        // With this flag set, onCreate shows only the connection dialog even though the other
        // extras are still packed.
        if (showNoConnectionDialog) {
            intent = intent.putExtra(EXTRA_NO_CONNECTION, true);
        }

        baseActivity.startActivityDefault(intent);
    }

    /**
     * Inflates the card unattached, binds each section into the card's own child views, and only
     * then appends it to detailsContainer, after anything already in it.
     */
    private void populateInfoCard(@NonNull RideHistoryDetails rideHistoryDetails) {
        View infoCard = inflateLayout(R.layout.history_details_info_card);
        View eventTime = infoCard.findViewById(R.id.rlHistoryDetailsEventTime);
        View addresses = infoCard.findViewById(R.id.rlHistoryDetailsAddresses);
        View driverInfo = infoCard.findViewById(R.id.llHistoryDetailsDriverInfo);
        View paymentInfo = infoCard.findViewById(R.id.llHistoryDetailsPaymentInfo);

        bindEventTime(rideHistoryDetails, eventTime);
        bindSubService(infoCard);

        bindAddresses(rideHistoryDetails, addresses);
        bindDriverInfo(rideHistoryDetails, driverInfo);
        // The payment section is bound only when the ride has a cost string, a payment entity
        // exists and a billing type is set; failing any one of the three hides it.
        if (TextUtils.isEmpty(rideHistoryDetails.getRideCostStr()) ||
                paymentEntity == null || !ConfigManager.AccountBillingConfig.isBillingTypeSet()) {
            paymentInfo.setVisibility(View.GONE);
        } else {
            bindPaymentInfo(paymentEntity, rideHistoryDetails, paymentInfo);
        }

        detailsContainer.addView(infoCard);
    }

    /**
     * Fills up to three independent parts of the payment section: a direct-payment row picked by
     * the sign of getDirectAmount, a ride-credit row picked by the sign of getCreditAmount, and
     * the total line. A null or zero amount leaves its row untouched, so a direct amount of -5
     * with a credit of 0 binds only the negative direct row and the total.
     */
    private void bindPaymentInfo(@NonNull RideHistoryPaymentEntity paymentEntity, @NonNull RideHistoryDetails rideHistoryDetails, @NonNull View paymentInfo) {
        if (paymentEntity.getDirectAmount() != null) {
            // Positive direct amounts use the refunded strings and the positive row; negative ones
            // use the charged-to strings and the negative row.
            if (paymentEntity.getDirectAmount() > 0) {
                LinearLayout historyCcPositiveValueFailed = paymentInfo.findViewById(R.id.history_cc_positive_value_failed_tv);
                CustomTextView historyCcFailedPositivePaymentPlaceholder = paymentInfo.findViewById(R.id.history_cc_failed_positive_payment_placeholder);
                RelativeLayout historyCard = paymentInfo.findViewById(R.id.hist_details_cc_positive);
                CustomTextView historyCcPositiveValue = paymentInfo.findViewById(R.id.history_cc_positive_value_tv);
                CustomTextView historyCcPositiveInfo = paymentInfo.findViewById(R.id.history_cc_positive_info_tv);

                // On failure the failed marker is shown and its placeholder becomes INVISIBLE, so
                // it still takes space; otherwise both are GONE.
                historyCcPositiveValueFailed.setVisibility(paymentEntity.isFailed() ? View.VISIBLE : View.GONE);
                historyCcFailedPositivePaymentPlaceholder.setVisibility(paymentEntity.isFailed() ? View.INVISIBLE : View.GONE);
                historyCard.setVisibility(View.VISIBLE);
                historyCcPositiveValue.setText(paymentEntity.getDirectAmountStr());
                // Failed amounts are drawn in the red history color, others in the breakdown text
                // color.
                historyCcPositiveValue.setTextColor(paymentEntity.isFailed() ? ContextCompat.getColor(this, R.color.colorHistoryCardRed) :
                        ContextCompat.getColor(this, R.color.breakdown_text_color));
                // Without a method type the info falls back to the plain refunded text.
                if (paymentEntity.getPaymentMethodType() == null) {
                    historyCcPositiveInfo.setText(R.string.history_details_refunded);
                } else {
                    switch (paymentEntity.getPaymentMethodType()) {
                        case CREDIT_CARD:
                        case GOOGLE_PAY:
                            // The format argument is the last four digits or an empty string when
                            // they are empty, and the same digits are passed as the part to render
                            // in the medium typeface.
                            historyCcPositiveInfo.setText(TextUtils2.applyTypefaceToParts(this, getString(R.string.history_details_refunded_to_card,
                                    !TextUtils.isEmpty(paymentEntity.getCardFourDigits()) ? paymentEntity.getCardFourDigits() : ""),
                                    Collections.singletonList(paymentEntity.getCardFourDigits()),
                                    R.string.typeface_light, R.string.typeface_medium));
                            break;
                        case PAYPAL:
                            historyCcPositiveInfo.setText(R.string.history_details_refunded_to_paypal);
                            break;
                        // Wallet and generic methods use the wallet last-four-digits string here
                        // as well, even for refunds.
                        case WALLET:
                        case GENERIC_PAYMENT_METHOD:
                            historyCcPositiveInfo.setText(TextUtils2.applyTypefaceToParts(this, getString(R.string.history_details_charged_to_wallet_last_four_digits,
                                    !TextUtils.isEmpty(paymentEntity.getCardFourDigits()) ? paymentEntity.getCardFourDigits() : ""),
                                    Collections.singletonList(paymentEntity.getCardFourDigits()),
                                    R.string.typeface_light, R.string.typeface_medium));
                            break;
                        default:
                            historyCcPositiveInfo.setText(R.string.history_details_refunded);
                            break;
                    }
                }
                // Must run after both texts are set, since the description is built from their
                // current text.
                setPaymentContentDescription(historyCcPositiveValue, historyCcPositiveInfo);
            } else if (paymentEntity.getDirectAmount() < 0) {
                LinearLayout historyCcNegativeValueFailed = paymentInfo.findViewById(R.id.history_cc_negative_value_failed_tv);
                CustomTextView historyCcFailedPaymentPlaceholder = paymentInfo.findViewById(R.id.history_cc_failed_payment_placeholder);
                RelativeLayout historyCard = paymentInfo.findViewById(R.id.hist_details_cc_negative);
                CustomTextView historyCcNegativeValue = paymentInfo.findViewById(R.id.history_cc_negative_value_tv);
                CustomTextView historyCcNegativeInfo = paymentInfo.findViewById(R.id.history_cc_negative_info_tv);

                historyCcNegativeValueFailed.setVisibility(paymentEntity.isFailed() ? View.VISIBLE : View.GONE);
                historyCcFailedPaymentPlaceholder.setVisibility(paymentEntity.isFailed() ? View.INVISIBLE : View.GONE);
                historyCard.setVisibility(View.VISIBLE);
                historyCcNegativeValue.setText(paymentEntity.getDirectAmountStr());
                historyCcNegativeValue.setTextColor(paymentEntity.isFailed() ? ContextCompat.getColor(this, R.color.colorHistoryCardRed) :
                        ContextCompat.getColor(this, R.color.breakdown_text_color));
                // Without a method type the card text is used with an empty digits argument.
                if (paymentEntity.getPaymentMethodType() == null) {
                    historyCcNegativeInfo.setText(getString(R.string.history_details_charged_to_card, ""));
                } else {
                    String paymentMethodName = paymentEntity.getPaymentMethodName();
                    // A non-empty method name takes precedence over the per-type strings below:
                    // card, wallet and generic methods get the name plus last four digits with the
                    // digits in bold, and any other type gets only the name.
                    if (!TextUtils.isEmpty(paymentMethodName)) {
                        if (paymentEntity.getPaymentMethodType().equals(PaymentMethodType.CREDIT_CARD)) {
                            historyCcNegativeInfo.setText(TextUtils2.applyTypefaceToParts(this, getString(R.string.history_details_charged_to_card_template, paymentMethodName,
                                    !TextUtils.isEmpty(paymentEntity.getCardFourDigits()) ? paymentEntity.getCardFourDigits() : ""),
                                    Collections.singletonList(paymentEntity.getCardFourDigits()),
                                    R.string.typeface_light, R.string.typeface_bold));
                        } else if (paymentEntity.getPaymentMethodType().equals(PaymentMethodType.WALLET) ||
                                paymentEntity.getPaymentMethodType().equals(PaymentMethodType.GENERIC_PAYMENT_METHOD)) {
                            historyCcNegativeInfo.setText(TextUtils2.applyTypefaceToParts(this, getString(R.string.history_details_charged_to_card_template, paymentMethodName,
                                    !TextUtils.isEmpty(paymentEntity.getCardFourDigits()) ? paymentEntity.getCardFourDigits() : ""),
                                    Collections.singletonList(paymentEntity.getCardFourDigits()),
                                    R.string.typeface_light, R.string.typeface_bold));
                        } else {
                            historyCcNegativeInfo.setText(getString(R.string.history_details_charged_to_template, paymentMethodName));
                        }
                    } else {
                        // Without a name the text is chosen by type; charges put the digits in
                        // bold, where refunds used the medium typeface.
                        switch (paymentEntity.getPaymentMethodType()) {
                            case CREDIT_CARD:
                                historyCcNegativeInfo.setText(TextUtils2.applyTypefaceToParts(this, getString(R.string.history_details_charged_to_card,
                                        !TextUtils.isEmpty(paymentEntity.getCardFourDigits()) ? paymentEntity.getCardFourDigits() : ""),
                                        Collections.singletonList(paymentEntity.getCardFourDigits()),
                                        R.string.typeface_light, R.string.typeface_bold));
                                break;
                            case PAYPAL:
                                historyCcNegativeInfo.setText(R.string.history_details_charged_to_paypal);
                                break;
                            case WALLET:
                            case GENERIC_PAYMENT_METHOD:
                                // The wallet text includes digits only when they are present.
                                if (TextUtils.isEmpty(paymentEntity.getCardFourDigits())) {
                                    historyCcNegativeInfo.setText(R.string.history_details_charged_to_wallet);
                                } else {
                                    historyCcNegativeInfo.setText(TextUtils2.applyTypefaceToParts(this, getString(R.string.history_details_charged_to_wallet_last_four_digits,
                                            !TextUtils.isEmpty(paymentEntity.getCardFourDigits()) ? paymentEntity.getCardFourDigits() : ""),
                                            Collections.singletonList(paymentEntity.getCardFourDigits()),
                                            R.string.typeface_light, R.string.typeface_bold));
                                }
                                break;
                            case CASH:
                                historyCcNegativeInfo.setText(R.string.history_details_charged_to_cash);
                                break;
                            case VOUCHER:
                                historyCcNegativeInfo.setText(R.string.history_details_charged_to_voucher);
                                break;
                            case SEPA:
                                historyCcNegativeInfo.setText(R.string.history_details_charged_to_sepa);
                                break;
                            case OPAL_PAY:
                                historyCcNegativeInfo.setText(R.string.history_details_charged_to_opalpay);
                                break;
                            // Any type not listed, including GOOGLE_PAY on this branch, gets the
                            // card text with no digits.
                            default:
                                historyCcNegativeInfo.setText(getString(R.string.history_details_charged_to_card, ""));
                        }
                    }
                }
                setPaymentContentDescription(historyCcNegativeValue, historyCcNegativeInfo);
            }
        }
        // Credit rows set only the value; the info text stays as laid out but is still read into
        // the content description.
        if (paymentEntity.getCreditAmount() != null) {
            if (paymentEntity.getCreditAmount() > 0) {
                RelativeLayout historyCard = paymentInfo.findViewById(R.id.hist_details_ride_credit_positive);
                CustomTextView historyRideCreditPositiveInfo = paymentInfo.findViewById(R.id.history_ride_credit_positive_info_tv);
                CustomTextView historyRideCreditPositiveValue = paymentInfo.findViewById(R.id.history_ride_credit_positive_value_tv);
                historyCard.setVisibility(View.VISIBLE);
                historyRideCreditPositiveValue.setText(paymentEntity.getCreditAmountStr());
                setPaymentContentDescription(historyRideCreditPositiveValue, historyRideCreditPositiveInfo);
            } else if (paymentEntity.getCreditAmount() < 0) {
                RelativeLayout historyCard = paymentInfo.findViewById(R.id.hist_details_ride_credit_negative);
                CustomTextView historyRideCreditNegativeInfo = paymentInfo.findViewById(R.id.history_ride_credit_negative_info_tv);
                CustomTextView historyRideCreditNegativeValue = paymentInfo.findViewById(R.id.history_ride_credit_negative_value_tv);
                historyCard.setVisibility(View.VISIBLE);
                historyRideCreditNegativeValue.setText(paymentEntity.getCreditAmountStr());
                setPaymentContentDescription(historyRideCreditNegativeValue, historyRideCreditNegativeInfo);
            }
        }
        // The total label depends on isPostRide; the value comes from getTotalAmountText with the
        // field, which on this path is the same object as the parameter.
        TextView tvHistoryDetailsTotal = paymentInfo.findViewById(R.id.tvHistoryDetailsTotal);
        tvHistoryDetailsTotal.setText(paymentEntity.isPostRide() ? R.string.history_details_total_post_ride : R.string.history_details_total_pre_ride);
        TextView historyDetailsTotalValue = paymentInfo.findViewById(R.id.tvHistoryDetailsTotalValue);
        historyDetailsTotalValue.setText(getTotalAmountText(this.paymentEntity, rideHistoryDetails));
        paymentInfo.setVisibility(View.VISIBLE);
    }

    /**
     * The logo is always loaded, passing both the URL and the resource id to the
     * image-or-placeholder loader.
     */
    private void bindAddresses(@NonNull RideHistoryDetails rideHistoryDetails, @NonNull View addresses) {
        ImageView eventLogo = addresses.findViewById(R.id.ivHistoryDetailsEventLogo);
        TextView originAddressTextView = addresses.findViewById(R.id.tvHistoryDetailsOrigin);
        TextView destinationAddressTextView = addresses.findViewById(R.id.tvHistoryDetailsDestination);

        ImageResult logoInfo = eventLogoInfoUseCase.getHistoryEventLogoInfo(paymentEntity);
        ImageLoader.loadImageOrPlaceholder(logoInfo.getUrl(), logoInfo.getResourceId(), eventLogo);

        // Addresses are set only when both lists are non-null and non-empty; only the first entry
        // of each is shown, with the country suffix removed, and otherwise both views keep their
        // layout text.
        if (rideHistoryDetails.getDestinationAddress() != null && rideHistoryDetails.getOriginAddress() != null &&
                !rideHistoryDetails.getDestinationAddress().isEmpty() && !rideHistoryDetails.getOriginAddress().isEmpty()) {
            originAddressTextView.setText(AddressFormatter.removeCountrySuffix(rideHistoryDetails.getOriginAddress().get(0)));
            destinationAddressTextView.setText(AddressFormatter.removeCountrySuffix(rideHistoryDetails.getDestinationAddress().get(0)));
        }
    }

    private void bindDriverInfo(@NonNull RideHistoryDetails rideHistoryDetails, @NonNull View driverInfo) {
        // The driver line needs both the feature toggle and a non-null driver name; the name is
        // passed as the emphasized part of the formatted string.
        boolean show = featureToggleRepository.showDriverInfoInWaitForRide() && rideHistoryDetails.getDriverName() != null;

        if (!show) {
            driverInfo.setVisibility(View.GONE);
        } else {
            CustomTextView driverTextView = driverInfo.findViewById(R.id.tvHistoryDetailsDriverName);

            driverTextView.setText(TextUtils2.applyTypefaceToParts(this,
                    getString((R.string.history_details_driver), rideHistoryDetails.getDriverName()),
                    Collections.singletonList(rideHistoryDetails.getDriverName()),
                    R.string.typeface_light, R.string.typeface_medium));

            driverInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The passenger icon and text come from the passed details, while the timestamp comes from the
     * payment entity.
     */
    private void bindEventTime(@NonNull RideHistoryDetails rideHistoryDetails, @NonNull View eventTime) {
        TextView dateTextView = eventTime.findViewById(R.id.tvHistoryDetailsDate);
        TextView timeTextView = eventTime.findViewById(R.id.tvHistoryDetailsTime);
        TextView passengersTextView = eventTime.findViewById(R.id.tvHistoryDetailsPassengersAmount);
        ImageView passengersIcon = eventTime.findViewById(R.id.ivHistoryDetailsPassengersIcon);

        passengersIcon.setImageResource(getPassengersIconRes(rideHistoryDetails));
        // Prefers the pickup timestamp of the entity's nested details when it is positive,
        // otherwise the entity's event timestamp; date and time are both formatted from the chosen
        // value.
        if (paymentEntity.getRideHistoryDetails() != null && paymentEntity.getRideHistoryDetails().getPickupTs() > 0) {
            dateTextView.setText(DateUtils2.formatDate(paymentEntity.getRideHistoryDetails().getPickupTs()));
            timeTextView.setText(getString(R.string.support_action_ride_time, DateUtils2.formatTime(paymentEntity.getRideHistoryDetails().getPickupTs())));
        } else {
            dateTextView.setText(DateUtils2.formatDate(paymentEntity.getEventTs()));
            timeTextView.setText(getString(R.string.support_action_ride_time, DateUtils2.formatTime(paymentEntity.getEventTs())));
        }
        // Counts above one use the plural string with the count, so 3 fills the
        // multiple-passengers text with 3; any count of one or less gets the single-passenger
        // text.
        passengersTextView.setText(rideHistoryDetails.getPassengersCount() > 1
                ? getString(R.string.history_details_multiple_passengers, rideHistoryDetails.getPassengersCount()) :
                getString(R.string.history_details_one_passenger));
    }

    /**
     * The sub-service label is shown only when the entity has a sub-service model, and hidden
     * otherwise.
     */
    private void bindSubService(View infoCard) {
        final CustomTextView subService = infoCard.findViewById(R.id.history_event_subservice);
        final SubServiceModel subServiceEntity = paymentEntity.getSubService();
        if (subServiceEntity != null) {
            subService.setText(subServiceEntity.getTitle());
            subService.setVisibility(View.VISIBLE);
        } else {
            subService.setVisibility(View.GONE);
        }
    }

    /**
     * Counts 1 to 4 map to their own icons; any other value, including 0 or anything above 4, gets
     * the four-plus icon.
     */
    @DrawableRes
    private int getPassengersIconRes(@NonNull RideHistoryDetails rideHistoryDetails) {
        switch (rideHistoryDetails.getPassengersCount()) {
            case 1:
                return R.drawable.ic_passengers_one_black;
            case 2:
                return R.drawable.ic_passengers_two_black;
            case 3:
                return R.drawable.ic_passengers_three_black;
            case 4:
                return R.drawable.ic_passengers_four_black;
            default:
                return R.drawable.ic_passengers_four_plus_black;
        }
    }

    /**
     * Passing detailsContainer as parent with attachToRoot false gives the root that container's
     * layout params without adding it; the caller adds it.
     */
    private View inflateLayout(int layoutResId) {
        return LayoutInflater.from(detailsContainer.getContext()).inflate(layoutResId, detailsContainer, false);
    }

    /**
     * Null-safe; true only when the details have a supplier equal to the express constant.
     */
    private boolean isExpressRide(RideHistoryDetails historyDetails) {
        return historyDetails != null && historyDetails.getRideSupplier() != null && historyDetails.getRideSupplier().equals(RideSupplier.VIA_EXPRESS);
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.history_details_activity;
    }

    @Override
    public int getToolbarId() {
        // The toolbar id is read from another package's generated R class, not this app's.
        return com.leanplum.fcm.R.id.toolbar;
    }

    @Override
    public void onSupportActionClicked(@NonNull SupportAction action) {
        logger.debug("HistorySupport: onSupportActionClick");
        if (supportBottomSheet.canShow()) {
            supportBottomSheet.animateHide();
        }
        super.onSupportActionClicked(action);
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading) {
        // Mirrors the loading state onto the same progress bar used by the support request path.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActionExecuted(boolean success) {
        logger.debug("HistorySupport: onSupportActionExecuted, success == " + success);
        updateNoShowVisibility(success);
    }

    @Nullable
    @Override
    protected Long getActionRideIdOverride() {
        return paymentEntity != null && paymentEntity.getRideHistoryDetails() != null ?
                paymentEntity.getRideHistoryDetails().getRideId() : null;
    }

    /**
     * Any dismissal result closes the screen, since nothing was bound.
     */
    private void onNoConnectionDismissed(DialogInterface dialog, int result) {
        this.finish();
    }

    /**
     * A null or empty action list falls back to the feedback path and logs the fallback_email
     * incident.
     */
    private void onSupportActionsReceived(GetSupportActionsListResponse response) {
        progressBar.setVisibility(View.GONE);

        logger.warning("HistorySupport: response received");
        if (response.getActions() != null && !response.getActions().isEmpty()) {
            supportBottomSheet.showActions(response.getActions(), this::onSupportActionClicked);
        } else {
            onSendUsFeedbackClick(null, issueButton);
            logIncidentClick("fallback_email");
        }
    }

    /**
     * An error takes the same fallback as an empty list.
     */
    private void onSupportActionsError(APIError error) {
        logger.warning("HistorySupport: get support actions list error");
        progressBar.setVisibility(View.GONE);

        onSendUsFeedbackClick(null, issueButton);
        logIncidentClick("fallback_email");
    }

    /**
     * Needs connectivity, a non-null item and stored credentials; missing any one skips the
     * request and goes straight to the fallback. The progress bar shown here is hidden by
     * whichever callback runs.
     */
    private void requestSupportActions(@Nullable RideHistoryPaymentEntity historyItem) {
        Optional<WhoAmI> optCredentials = credentialsRepository.getCredentials();

        if (ConnectivityUtils.isConnected(this) && historyItem != null && optCredentials.isPresent()) {
            progressBar.setVisibility(View.VISIBLE);
            this.requestSupportActions(optCredentials.get(),
                    historyItem.getRideHistoryDetails().getRideId(),
                    response -> onSupportActionsReceived(response),
                    error -> onSupportActionsError(error));
        } else {
            onSendUsFeedbackClick(null, issueButton);
            logIncidentClick("fallback_email");
        }
    }

    /**
     * The talkback string takes the info text first and the value second, so both views must
     * already hold their final text.
     */
    private void setPaymentContentDescription(CustomTextView valueView, CustomTextView infoView) {
        valueView.setContentDescription(
                getString(R.string.talkback_history_payment, infoView.getText(), valueView.getText())
        );
    }

    /**
     * The no-show mark and the issue controls are mutually exclusive: true shows the logo and text
     * and hides the header and button, false does the reverse.
     */
    private void updateNoShowVisibility(boolean visible) {
        logger.debug("HistorySupport: show the V mark. show == " + visible);
        noShowLogo.setVisibility(visible ? View.VISIBLE : View.GONE);
        noShowText.setVisibility(visible ? View.VISIBLE : View.GONE);
        issueHeader.setVisibility(visible ? View.GONE : View.VISIBLE);
        issueButton.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the support sheet first; only when canShow is false does the activity handle
        // back normally.
        if (supportBottomSheet.canShow()) {
            supportBottomSheet.animateHide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the issue button is handled; the toggle chooses between fetching support actions
        // and the direct feedback fallback.
        if (view.getId() == R.id.tvHistoryDetailsIssueButton) {
            if (featureToggleRepository.showAdditionalSupportOptions()) {
                requestSupportActions(paymentEntity);
            } else {
                onSendUsFeedbackClick(null, issueButton);
                logIncidentClick("fallback_email");
            }
        }
    }

    /**
     * Falls back in order to the entity's amount string, then the details' cost string, then an
     * empty string.
     */
    protected String getTotalAmountText(RideHistoryPaymentEntity historyItem, RideHistoryDetails historyDetails) {
        return historyItem != null ? historyItem.getAmountStr() : historyDetails != null ? historyDetails.getRideCostStr() : "";
    }
}
