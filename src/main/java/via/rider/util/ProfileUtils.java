/*
 * Answers questions about the rider's personas (personal, self-business, corporate-business) and
 * payment methods, binds them to profile and payment views, opens the screens that add or edit
 * them, and logs the related analytics. Most queries read a snapshot of the account response held
 * by AccountDataSource through getCachedAccountResponse, so their answers reflect whatever was
 * last loaded, and the null-checked ones fall back to false, null, 0, 1 or -1 when nothing is
 * loaded. ProfilesFlow names each add or edit flow and travels between screens as its ordinal in
 * an Intent extra, which getType decodes again. View binding enters through bindActiveProfile,
 * which either uses bindProfileViewWithFlags (built on bindProfileView) or bindToolbarProfile,
 * which reads the payment method from CurrentPaymentMethodViewModel instead of the cached account.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.mparticle.MParticle;
import com.pelvevan.design_system.atom.IconSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.AddProfileActivity;
import via.rider.activities.ChangePaymentMethodActivity;
import via.rider.activities.EditCreditCardActivity;
import via.rider.activities.EditProfileActivity;
import via.rider.activities.ProfilePaymentView;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.activities.listeners.UpdateProfileListener;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.components.BaseCustomView;
import via.rider.components.ToolbarProfilePaymentView;
import via.rider.components.payment.addpaymentmethod.PaymentMethodIcons;
import via.rider.dialog.AddProfileDialog;
import via.rider.features.history.list.domain.RideHistoryPaymentEntity;
import via.rider.features.payment_methods.model.PaymentMethodUiModel;
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.creditcard.ViewableCardDetails;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.entity.person.Personas;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.request.UpdateProfileRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.DismissListener;
import via.rider.managers.ConfigManager;
import via.rider.model.ProfileItem;

/**
 * Stateless holder of static helpers; the only shared state it reaches is the cached account
 * response and the application singleton.
 */
public class ProfileUtils {

    /**
     * Receives the debug traces written while binding profile views, such as the persona count and
     * a missing active persona.
     */
    private static final ViaLogger logger = ViaLogger.getLogger(ProfileUtils.class);

    /**
     * Checks if the new business profile flow is new self or new corporate business profile.
     *
     * @param profilesFlow {@link ProfilesFlow}
     * @return True if the new business profile flow is new self or new corporate business profile.
     */
    public static boolean isNewBusinessProfileFlow(ProfilesFlow profilesFlow) {
        // Only the two "new" business flows count; every EDIT_* flow, and a null flow, returns
        // false.
        return profilesFlow == ProfilesFlow.NEW_SELF_BUSINESS_PROFILE ||
                profilesFlow == ProfilesFlow.NEW_CORPORATE_BUSINESS_PROFILE;
    }

    /**
     * Reads the payment list without null checks on the response or the rider account, so it
     * expects account data to be loaded already.
     */
    public static boolean hasSelectablePaymentMethods() {
        GetAccountResponse accountResponse = getCachedAccountResponse();

        List<PaymentMethodDetails> currentPaymentMethods =
                accountResponse.getRiderAccount().getPaymentMethodDetails();

        // An empty or null list means nothing can be chosen.
        if (!ListUtils.isEmpty(currentPaymentMethods)) {
            // More than one method is always selectable; a single method is selectable only when
            // no corporate persona exists. Example: one card plus a corporate persona gives false,
            // while one card and only a personal persona gives true.
            return currentPaymentMethods.size() != 1 || !hasCorporatePersona();
        }

        return false;
    }

    public static boolean isBusinessRide(@Nullable final RideHistoryPaymentEntity content) {
        // Null content or null ride details give false; otherwise either business persona type on
        // the ride marks it as business.
        return content != null && content.getRideHistoryDetails() != null &&
                (PersonaType.CORPORATE_BUSINESS
                        .equals(content.getRideHistoryDetails().getPersonaType())
                        || PersonaType.SELF_BUSINESS
                        .equals(content.getRideHistoryDetails().getPersonaType()));
    }

    public static boolean hasCorporatePersona() {
        // Relies on findPersonaByType, so it is false whenever the cached account or its persona
        // list is missing.
        return findPersonaByType(PersonaType.CORPORATE_BUSINESS) != null;
    }

    /**
     * @return True if given profilesFlow is for editing payment methods (but not for profile edit)
     */
    public static boolean isEditPaymentMethodsFlow(ProfilesFlow profilesFlow) {
        // Identity comparison suffices because enum constants are singletons; null matches none of
        // them.
        return (profilesFlow == ProfilesFlow.EDIT_CORPORATE_BUSINESS_PAYMENT_METHODS ||
                profilesFlow == ProfilesFlow.EDIT_PERSONAL_PAYMENT_METHODS ||
                profilesFlow == ProfilesFlow.EDIT_SELF_BUSINESS_PAYMENT_METHODS);
    }

    public static boolean isEditProfileFlow(ProfilesFlow profilesFlow) {
        // The profile-editing counterparts of the three payment-method flows checked above.
        return ((profilesFlow == ProfilesFlow.EDIT_CORPORATE_BUSINESS_PROFILE) ||
                (profilesFlow == ProfilesFlow.EDIT_PERSONAL_PROFILE) ||
                (profilesFlow == ProfilesFlow.EDIT_SELF_BUSINESS_PROFILE));
    }

    /**
     * Checks if the user has a specific payment method.
     *
     * @param paymentMethodType a payment method type to check for.
     * @return true if the user has the payment method.
     */
    public static boolean hasPaymentMethodOfType(@NonNull PaymentMethodType paymentMethodType) {
        // The null checks on the response, rider account and list make this false rather than a
        // crash when account data is not yet loaded.
        GetAccountResponse getAccountResponse = getCachedAccountResponse();

        if (getAccountResponse != null &&
                getAccountResponse.getRiderAccount() != null &&
                getAccountResponse.getRiderAccount().getPaymentMethodDetails() != null) {

            for (PaymentMethodDetails paymentMethodDetails :
                    getAccountResponse.getRiderAccount().getPaymentMethodDetails()) {
                // Calling equals on the argument keeps the check from failing when a stored method
                // has a null type; the first match ends the scan.
                if (paymentMethodType.equals(paymentMethodDetails.getPaymentMethod())) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean hasDefaultPersonalPaymentMethod() {
        // Needs both a personal persona and a default payment id on it; a personal persona with no
        // default gives false.
        PersonaInfo personal = findPersonaByType(PersonaType.PERSONAL);

        return personal != null && personal.getDefaultPaymentMethodId() != null;
    }

    /**
     * Every resolve*IconUrl helper returns the method's small icon URL; they are called through
     * ObjectUtils.resolveOrNull inside lambdas when setting payment icons.
     */
    private static String resolveCardIconUrl(@NonNull PaymentMethodDetails paymentMethod) {
        return paymentMethod.getSmallIconUrl();
    }

    private static String resolveWalletIconUrl(@NonNull PaymentMethodDetails paymentMethod) {
        return paymentMethod.getSmallIconUrl();
    }

    private static String resolveProviderIconUrl(@NonNull PaymentMethodDetails paymentMethod) {
        return paymentMethod.getSmallIconUrl();
    }

    /**
     * Passed to resolveOrNull by tagProfileName to read a view's current text as a String.
     */
    private static String getTextOf(TextView textView) {
        return textView.getText().toString();
    }

    private static String resolveDefaultIconUrl(@NonNull PaymentMethodDetails paymentMethod) {
        return paymentMethod.getSmallIconUrl();
    }

    /**
     * Logs the "switch_selected_profile" event with both personas' types and default payment ids;
     * ride status is optional.
     */
    public static void logProfileSwitch(PersonaInfo oldPersona, PersonaInfo newPersona, AccessFromScreenEnum fromScreenEnum, @Nullable RideStatus rideStatus) {
        // Both personas are needed to fill the from/to attributes, so a missing one skips the
        // event entirely.
        if (newPersona == null || oldPersona == null) {
            return;
        }

        // Double-brace initialisation: an anonymous HashMap subclass whose instance initialiser
        // fills the attributes.
        final HashMap<String, String> attributes = new HashMap<String, String>() {{
            // Any persona type other than PERSONAL, self or corporate business alike, is reported
            // as "Business".
            put("from_profile",
                    (oldPersona.getPersonaType() == PersonaType.PERSONAL ? "Personal" : "Business"));
            put("to_profile",
                    (newPersona.getPersonaType() == PersonaType.PERSONAL ? "Personal" : "Business"));
            // A missing default payment id is sent as "N/A" so the attribute is always present.
            put("from_payment_method_id", (oldPersona.getDefaultPaymentMethodId() == null ? "N/A" : String.valueOf(oldPersona.getDefaultPaymentMethodId())));
            put("to_payment_method_id", (newPersona.getDefaultPaymentMethodId() == null ? "N/A" : String.valueOf(newPersona.getDefaultPaymentMethodId())));
            put("access_from_screen", fromScreenEnum.getValue());

            // The ride status is sent as its enum ordinal in text, for example "2" for the third
            // constant, and is left out when null.
            if (rideStatus != null) {
                put("ride_status", String.valueOf(rideStatus.ordinal()));
            }
        }};

        AnalyticsLogger.logCustomProperty("switch_selected_profile", MParticle.EventType.Other, attributes);
    }

    /**
     * Each constant pairs a persona type with a description string resource; the constant is sent
     * between screens by ordinal.
     */
    public enum ProfilesFlow implements Serializable {
        /**
         * Declaration order is part of the contract: intents carry ordinal() and getType maps it
         * back, so reordering or inserting constants changes how existing extras are read.
         */
        NEW_SELF_BUSINESS_PROFILE(PersonaType.SELF_BUSINESS,
                R.string.edit_cards_select_card),
        NEW_CORPORATE_BUSINESS_PROFILE(PersonaType.CORPORATE_BUSINESS,
                R.string.edit_cards_select_card),
        EDIT_PERSONAL_PROFILE(PersonaType.PERSONAL,
                R.string.edit_cards_select_card),
        EDIT_SELF_BUSINESS_PROFILE(PersonaType.SELF_BUSINESS,
                R.string.edit_cards_select_card),
        /**
         * This constant and EDIT_CORPORATE_BUSINESS_PAYMENT_METHODS carry
         * PersonaType.SELF_BUSINESS, so getPersonalType reports that type for them.
         */
        EDIT_CORPORATE_BUSINESS_PROFILE(PersonaType.SELF_BUSINESS,
                R.string.edit_cards_select_card),
        EDIT_PERSONAL_PAYMENT_METHODS(PersonaType.PERSONAL,
                R.string.edit_cards_select_card),
        EDIT_SELF_BUSINESS_PAYMENT_METHODS(PersonaType.SELF_BUSINESS,
                R.string.edit_cards_select_card),
        EDIT_CORPORATE_BUSINESS_PAYMENT_METHODS(PersonaType.SELF_BUSINESS,
                R.string.edit_cards_select_card);

        private PersonaType personaType;
        private int paymentDescriptionId;

        /**
         * The second argument is stored as the description resource returned by getDescriptionId.
         */
        ProfilesFlow(PersonaType personaType, int paymentMethodId) {
            this.personaType = personaType;
            this.paymentDescriptionId = paymentMethodId;
        }

        /**
         * Reverse of ordinal(): with eight constants, getType(0) is NEW_SELF_BUSINESS_PROFILE,
         * getType(7) is EDIT_CORPORATE_BUSINESS_PAYMENT_METHODS, and getType(8) or above returns
         * null.
         */
        public static ProfilesFlow getType(int ordinal) {
            // values() builds a fresh array on each call.
            return ordinal < ProfilesFlow.values().length
                    ? ProfilesFlow.values()[ordinal]
                    : null;
        }

        public int getDescriptionId() {
            return paymentDescriptionId;
        }

        public PersonaType getPersonalType() {
            return personaType;
        }
    }

    /**
     * True only when the cached persona list holds at least two entries.
     */
    public static boolean hasMultiplePersonas() {
        GetAccountResponse accountResponse = getCachedAccountResponse();
        // Null response is treated as one persona.
        if (accountResponse != null &&
                accountResponse.getPersonas() != null &&
                accountResponse.getPersonas().getPersonas() != null) {
            return accountResponse.getPersonas().getPersonas().size() > 1;
        }
        return false;
    }

    /**
     *  Controls the ability to display or hide the business/personal switcher. There are a
     *  few cases where this type of switching is not allowed.
     */
    public static boolean canShowPersonaPicker(ProfilesFlow profilesFlow) {
        // Reads the cached account once so the persona count below comes from one snapshot.
        final GetAccountResponse response = getCachedAccountResponse();
        // The picker is always hidden during a new business profile flow.
        final boolean continueFlow = ProfileUtils.isNewBusinessProfileFlow(profilesFlow);
        // Multiple personas only count when no flow is given; inside any other flow this stays
        // false. Example: null flow with two personas gives false from the method, while
        // EDIT_PERSONAL_PROFILE with two personas gives true.
        final boolean hasMultiplePersonas = profilesFlow == null &&
                response != null &&
                response.getPersonas() != null &&
                response.getPersonas().getPersonas() != null &&
                response.getPersonas().getPersonas().size() > 1;

        return !continueFlow && !hasMultiplePersonas;
    }

    /**
     * Replaces the personas on the cached response object in place; when nothing is cached the
     * call does nothing.
     */
    public static void setPersonas(Personas personas) {
        GetAccountResponse accountResponse = getCachedAccountResponse();
        if (accountResponse != null) {
            accountResponse.setPersonas(personas);
        }
    }

    /**
     * Routes a tapped profile row either to adding a business profile or to editing the profile or
     * its payment methods; fromAccount selects Account-screen or Billing-screen behaviour.
     */
    public static void openProfileItem(ViaRiderBaseActivity activity,
                                       ProfileItem profileItem,
                                       boolean fromAccount) {
        // A finishing activity or a null item starts nothing; the item's persona info is
        // dereferenced below, so it must be set.
        if (activity != null && !activity.isFinishing() && profileItem != null) {
            Intent editProfileIntent;
            // A business persona (self or corporate) without a payment method is treated as not
            // yet created, so the add flow starts instead of an edit.
            if (profileItem.getPaymentMethodDetails() == null &&
                    ((profileItem.getPersonaInfo().getPersonaType() == PersonaType.CORPORATE_BUSINESS) ||
                            profileItem.getPersonaInfo().getPersonaType() == PersonaType.SELF_BUSINESS)) {
                AnalyticsLogger.logCustomProperty(
                        "add_profile_click",
                        MParticle.EventType.Other,
                        new HashMap<String, String>() {{
                            put("profile_type", "Business");
                            put("access_from_screen", (fromAccount ? "Account" : "Billing"));
                        }}
                );
                editProfileIntent = new Intent(activity, AddProfileActivity.class);
                editProfileIntent.putExtra("via.rider.activities.AddProfileActivity.EXTRA_FROM_ACCOUNT", fromAccount);
                // The add flow uses request code 23, apart from the 24 and 22 used by the edit
                // branch.
                activity.startActivityForResultDefault(editProfileIntent, 23);
            } else {
                // The default also covers PERSONAL when fromAccount is true, which falls through
                // without changing it.
                ProfilesFlow flowType = ProfilesFlow.EDIT_PERSONAL_PROFILE;

                switch (profileItem.getPersonaInfo().getPersonaType()) {
                    case SELF_BUSINESS:
                        // Self-business opens the profile editor from the account screen and the
                        // payment-method editor from billing.
                        flowType = fromAccount
                                ?  ProfilesFlow.EDIT_SELF_BUSINESS_PROFILE
                                :  ProfilesFlow.EDIT_SELF_BUSINESS_PAYMENT_METHODS;
                        break;
                    case CORPORATE_BUSINESS:
                        // Corporate always maps to the profile-editing flow, whichever screen it
                        // came from.
                        flowType = ProfilesFlow.EDIT_CORPORATE_BUSINESS_PROFILE;
                        break;
                    case PERSONAL:
                        if (!fromAccount){
                            flowType = ProfilesFlow.EDIT_PERSONAL_PAYMENT_METHODS;
                        }
                        break;
                }

                // The screen choice follows fromAccount alone, independent of the flow chosen
                // above.
                editProfileIntent = new Intent(
                        activity, fromAccount? EditProfileActivity.class : ChangePaymentMethodActivity.class);

                // The flow is sent as its ordinal; the receiver decodes it with
                // ProfilesFlow.getType.
                editProfileIntent.putExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA", flowType.ordinal());
                editProfileIntent.putExtra("via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA", profileItem.getPersonaInfo());
                editProfileIntent.putExtra("via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA",
                        fromAccount ?  AccessFromScreenEnum.Account : AccessFromScreenEnum.Billing);

                //Different requestCode, to know after the startActivity if it's coming from Account or not
                int requestCode = fromAccount
                        ? 24
                        : 22;

                // Started for a result so the calling activity can react when editing ends.
                activity.startActivityForResultDefault(editProfileIntent, requestCode);
            }
        }
    }

    /**
     * Opens the payment-method chooser for the active persona, or for the personal persona when
     * hasOnlyPersonal is set; accounts that cannot add personas go straight to the credit card
     * editor.
     */
    public static void openChangePaymentMethod(ViaRiderBaseActivity activity,
                                               AccessFromScreenEnum FromScreenEnum,
                                               boolean hasOnlyPersonal,
                                               View view) {
        // Nothing is started on a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (ProfileUtils.canAddPersona()) {
            // hasOnlyPersonal forces the personal persona; otherwise the active one is used, and
            // either lookup may return null.
            PersonaInfo personaInfo = hasOnlyPersonal
                    ? ProfileUtils.findPersonaByType(PersonaType.PERSONAL)
                    : ProfileUtils.getActivePersona();

            Intent intent = new Intent(activity, ChangePaymentMethodActivity.class);
            // With no persona or no type, the intent carries only the screen extra, with no flow
            // type or persona info.
            if (personaInfo != null && personaInfo.getPersonaType() != null) {

                // Each persona type maps to its payment-methods flow, so the EDIT_PERSONAL_PROFILE
                // default only stands if the type matches none of the cases.
                ProfilesFlow flowType = ProfilesFlow.EDIT_PERSONAL_PROFILE;

                switch (personaInfo.getPersonaType()) {
                    case SELF_BUSINESS:
                        flowType = ProfilesFlow.EDIT_SELF_BUSINESS_PAYMENT_METHODS;
                        break;
                    case CORPORATE_BUSINESS:
                        flowType = ProfilesFlow.EDIT_CORPORATE_BUSINESS_PAYMENT_METHODS;
                        break;
                    case PERSONAL:
                        flowType = ProfilesFlow.EDIT_PERSONAL_PAYMENT_METHODS;
                        break;
                }
                intent.putExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA", flowType.ordinal());
                intent.putExtra("via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA", personaInfo);
            }

            intent.putExtra("via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA", FromScreenEnum);
            // Uses request code 22, as the billing branch of openProfileItem does.
            activity.startActivityForResultDefault(intent, 22);

        }else {
            // Accounts that cannot add personas manage a single card, so the credit card editor
            // opens directly under the same request code.
            activity.startActivityForResultDefault(EditCreditCardActivity.createIntent(activity),
                    22);
        }
    }

    /**
     * Fills a profile view with the persona's name, its type icon and its default payment method;
     * isAccountScreen and isPersonal do not affect the output.
     */
    private static void bindProfileView(
            Context context,
            BaseCustomView profileView,
            PersonaInfo personaInfo,
            boolean hasSingleProfile,
            boolean isAccountScreen,
            boolean isPersonal) {
        if (profileView == null || personaInfo == null || context == null) {
            return;
        }
        // The persona type supplies both the name resource and, just below, the icon resource.
        profileView.setProfileName(context.getResources().getString(personaInfo.getPersonaType().getTextId()));

        // ProfilePaymentView instances get the primary-state icon; every other view, toolbar views
        // included, gets the toolbar icon.
        if (profileView instanceof ProfilePaymentView) {
            profileView.setProfileIcon(personaInfo.getPersonaType().getPrimaryStatesIconId());
        } else {
            profileView.setProfileIcon(personaInfo.getPersonaType().getToolbarIconId());
        }

        // A persona without a default, or whose default id is not in the cached list, yields null,
        // and the payment part is then left untouched.
        PaymentMethodDetails paymentMethodDetails = findPaymentMethodById(personaInfo.getDefaultPaymentMethodId());
        String paymentMethodName = getPaymentMethodDisplayName(paymentMethodDetails);

        if (paymentMethodDetails != null) {
            // Credit cards and generic wallets show card details; every other type shows its
            // display name instead.
            switch (paymentMethodDetails.getPaymentMethod()) {
                case CREDIT_CARD:
                    if (paymentMethodDetails.getViewableCardDetails() != null) {
                        ViewableCardDetails cardDetails = paymentMethodDetails.getViewableCardDetails();
                        if (profileView instanceof ProfilePaymentView) {
                            if (!TextUtils.isEmpty(cardDetails.getLastFourDigits())) {
                                // The star string is prepended only when several profiles exist.
                                // Example: last four "4242" shows as "4242" with a single profile,
                                // or as the star string followed by "4242" otherwise; the second
                                // argument prefixes the method name as well.
                                String creditCardInfo =
                                        (hasSingleProfile ? "" : context.getResources().getString(R.string.profile_cc_star))
                                                + cardDetails.getLastFourDigits();
                                ((ProfilePaymentView) profileView).setCreditCardInfoText(creditCardInfo,
                                        paymentMethodName + creditCardInfo);
                            }
                            // Hides the brand line when the card type is unknown, so a view reused
                            // for another card does not keep the old brand.
                            if (cardDetails.getCreditCardType() != null) {
                                ((ProfilePaymentView) profileView).setCreditCardNameText(
                                        context.getString(cardDetails.getCreditCardType().getCardNameId()),
                                        paymentMethodName + context.getString(cardDetails.getCreditCardType().getCardNameId()));
                                ((ProfilePaymentView) profileView).setCreditCardNameVisible(true);
                            } else {
                                ((ProfilePaymentView) profileView).setCreditCardNameVisible(false);
                            }
                            // The card holder name is only written when present, so an empty name
                            // leaves the previous text.
                            if (!TextUtils.isEmpty(cardDetails.getCCName())) {
                                ((ProfilePaymentView) profileView).setCorporateCCName(cardDetails.getCCName());
                            }
                            ((ProfilePaymentView) profileView).setCorporateNameMode(cardDetails.isCorporateOnly());
                        }

                        // Toolbar views showing a corporate persona get no payment icon; every
                        // other combination gets one.
                        final boolean isToolbarView = profileView instanceof ToolbarProfilePaymentView;
                        if (!isToolbarView || (PersonaType.CORPORATE_BUSINESS != personaInfo.getPersonaType())) {
                            final int iconResId = getPaymentIconResId(paymentMethodDetails, true, isToolbarView);
                                profileView.setPaymentIcon(iconResId, ObjectUtils.resolveOrNull(() -> resolveCardIconUrl(paymentMethodDetails)));
                        }
                    }
                    break;

                default:
                    // Generic-provider wallets are shown like cards; the break below ends the
                    // default branch for them even when no card details exist.
                    if (paymentMethodDetails.getPaymentMethod() == PaymentMethodType.WALLET &&
                            paymentMethodDetails.getPaymentProviderType() == PaymentProviderType.GENERIC_WALLET) {
                        if (paymentMethodDetails.getViewableCardDetails() != null) {
                            ViewableCardDetails cardDetails = paymentMethodDetails.getViewableCardDetails();
                            if (profileView instanceof ProfilePaymentView) {
                                if (!TextUtils.isEmpty(cardDetails.getLastFourDigits())) {
                                    // Unlike the credit card case, a single profile shows the
                                    // method name and a space before the digits, for example name
                                    // + " 4242".
                                    String creditCardInfo = (hasSingleProfile
                                            ? paymentMethodName + ' '
                                            : context.getResources().getString(R.string.profile_cc_star)) +
                                            cardDetails.getLastFourDigits();

                                    ((ProfilePaymentView)profileView).setCreditCardInfo(creditCardInfo);
                                }
                                ((ProfilePaymentView)profileView).setCreditCardNameVisible(false);
                                ((ProfilePaymentView)profileView).setCorporateNameMode(cardDetails.isCorporateOnly());
                            }

                            final boolean isToolbarView = profileView instanceof ToolbarProfilePaymentView;
                            if (!isToolbarView || (PersonaType.CORPORATE_BUSINESS != personaInfo.getPersonaType())) {
                                final int iconResId = getPaymentIconResId(paymentMethodDetails, true, isToolbarView);
                                profileView.setPaymentIcon(iconResId, ObjectUtils.resolveOrNull(() -> resolveWalletIconUrl(paymentMethodDetails)));
                            }
                        }
                        break;
                    }
                    // Other payment types show their display name; with several profiles the same
                    // name is also shown as the info text, with a single profile that text is
                    // empty.
                    if (profileView instanceof ProfilePaymentView) {
                        ((ProfilePaymentView)profileView).setCreditCardName(paymentMethodName);
                        ((ProfilePaymentView)profileView).setCreditCardNameVisible(true);
                        ((ProfilePaymentView)profileView).setCorporateNameMode(false);
                        ((ProfilePaymentView)profileView).setCreditCardInfo(
                                hasSingleProfile ? "" : getPaymentMethodDisplayName(paymentMethodDetails));
                    }

                    final boolean isToolbarView = profileView instanceof ToolbarProfilePaymentView;
                    if (!isToolbarView || (PersonaType.CORPORATE_BUSINESS != personaInfo.getPersonaType())) {
                        final int iconResId = getPaymentIconResId(paymentMethodDetails, true, isToolbarView);
                        profileView.setPaymentIcon(iconResId, ObjectUtils.resolveOrNull(() -> resolveProviderIconUrl(paymentMethodDetails)));
                    }
            }
        }
    }

    /**
     * Binds the toolbar from the current payment method in CurrentPaymentMethodViewModel rather
     * than from the cached account; personaInfo is only checked for null.
     */
    private static void bindToolbarProfile(
            Context context,
            ToolbarProfilePaymentView profileView,
            PersonaInfo personaInfo) {
        if (profileView == null || personaInfo == null || context == null) {
            return;
        }

        // Padding and editability are applied before the activity lookup, so they hold even when
        // the method returns early.
        profileView.applySingleProfilePadding();
        profileView.setCardEditable(true);
        profileView.setProfilesSwitchable(false);

        // The view model is scoped to a FragmentActivity, so without one found from the view no
        // payment data is bound.
        FragmentActivity activity = ContextExtensionsKt.findFragmentActivityFromView(profileView);
        if (activity == null) return;
        PaymentMethodUiModel paymentMethod = CurrentPaymentMethodViewModel.getInstance(activity).getUiModelLiveData().getValue();

        // No current payment method shows the add-card icon and the "none" label.
        if (paymentMethod == null) {
            profileView.setPaymentIcon(R.drawable.ic_add_card_small, null);
            profileView.setPaymentMethodLabel(context.getString(R.string.none));
            return;
        }

        IconSource typeIcon = paymentMethod.getTypeIcon();

        // A null icon clears it with resource 0 and no URL.
        if (typeIcon == null) {
            profileView.setPaymentIcon(0, null);
        } else {
            // A resource icon passes its id; a URI icon passes 0 and its URI as text. Any other
            // IconSource subtype leaves the icon as it was.
            if (typeIcon instanceof IconSource.ResourceIcon) {
                IconSource.ResourceIcon resourceIcon = (IconSource.ResourceIcon) typeIcon;
                profileView.setPaymentIcon(resourceIcon.getValue(), null);
            } else if (typeIcon instanceof IconSource.UriIcon) {
                profileView.setPaymentIcon(0, typeIcon.getValue().toString());
            }
        }

        // An empty formatted label leaves the previous label in place.
        String label = PaymentLabelFormatter.format(paymentMethod.getLabel());

        if (!TextUtils.isEmpty(label)) {
            profileView.setPaymentMethodLabel(label);
        }
    }

    /**
     * Stamps tags on profile name views that show one of the known profile titles.
     */
    public static void tagProfileName(@NonNull TextView textView) {
        // The text is read through resolveOrNull, so a failed read acts like empty text.
        String profileName = ObjectUtils.resolveOrNull(() -> getTextOf(textView));

        if (!TextUtils.isEmpty(profileName)) {

            // Matches the displayed text against the localized corporate, business and personal
            // titles, in that order, and tags the view with a fixed key.
            if (profileName.equals(textView.getContext().getString(R.string.default_corporate_profile_name))) {
                textView.setTag("profile_name_corporate");
            } else if (profileName.equals(textView.getContext().getString(R.string.profile_business_title))) {
                textView.setTag("profile_name_business");
            } else if (profileName.equals(textView.getContext().getString(R.string.profile_personal_title))) {
                textView.setTag("profile_name_personal");
            } else {
                // Clearing the tag on no match, and on empty text below, keeps a reused view from
                // carrying an earlier tag.
                textView.setTag(null);
            }

        } else {
            textView.setTag(null);
        }

    }

    public static boolean shouldShowProfileSelector() {
        // Needed when another profile can be added or more than one payment method exists.
        // Example: one method and one persona gives false.
        return hasAddableProfiles() || getPaymentMethodCount() > 1;
    }

    public static boolean canAddPersona() {
        GetAccountResponse accountResponse = getCachedAccountResponse();
        // Allowed when the server flag permits a new persona, or when a business persona already
        // exists; missing personas give false.
        return accountResponse != null &&
                accountResponse.getPersonas() != null &&
                (accountResponse.getPersonas().canAddNewPersona()
                        || hasBusinessPersona());
    }

    /**
     *
     * @param profileView View to populate
     * @return Returns true if the profile view was filled successfully and the view should be displayed
     */
    public static boolean bindActiveProfile(Context context, BaseCustomView profileView, boolean isLongNameWanted, boolean isInAdapter) {
        // A business persona binds through the full flags path with hideCardInfo set to
        // isInAdapter, fromPersonalFlow false and canChange true; isLongNameWanted becomes
        // isAccountScreen.
        if (hasBusinessPersona()) {
            return bindProfileViewWithFlags(context, profileView, isLongNameWanted, isInAdapter, false, true);
        } else if (profileView instanceof ToolbarProfilePaymentView &&
                ConfigManager.AccountBillingConfig.isBillingTypeSet()) {
            GetAccountResponse accountResponse = getCachedAccountResponse();

            if (accountResponse != null) {
                Personas personas = accountResponse.getPersonas();
                // An empty or missing persona list means there is nothing to show, so the caller
                // should hide the view.
                if ((personas == null) || (personas.getPersonas() == null) || personas.getPersonas().isEmpty()) {
                    return false;
                }

                logger.debug("RIDER_PROFILE, list of profiles: " + personas.getPersonas().size());


                PersonaInfo personaInfo = getActivePersona();

                if (personaInfo != null) {
                    // The persona info only gates this call; the toolbar content comes from the
                    // view model.
                    bindToolbarProfile(context, (ToolbarProfilePaymentView) profileView, personaInfo);
                    return true;
                } else {
                    logger.debug("RIDER_PROFILE, active persona is NULL");
                }
            }
        }

        return false;
    }

    /**
     * Binds the profile and its payment method from the account response to the given view.
     *
     * @param context          Used to get string resources
     * @param profileView      View object to populate
     * @param fromPersonalFlow Pick the personal profile instead of the active one
     * @return Return the boolean to indicate whether data was successfully found within the request.
     */
    public static boolean bindProfileViewWithFlags(Context context, BaseCustomView profileView,
                                                  boolean isAccountScreen,
                                                  boolean hideCardInfo,
                                                  boolean fromPersonalFlow,
                                                  boolean canChange) {

        // Returns false whenever nothing was bound, telling the caller to hide the view.
        if (profileView == null) {
            return false;
        }

        // When no selector is needed the view is skipped unless hideCardInfo is set. Example: a
        // single payment method and no addable profile with hideCardInfo false returns false.
        if (!shouldShowProfileSelector() && !hideCardInfo) {
            return false;
        }

        GetAccountResponse accountResponse = getCachedAccountResponse();

        if (accountResponse != null) {

            Personas personas = accountResponse.getPersonas();

            if ((personas == null) || (personas.getPersonas() == null) || personas.getPersonas().isEmpty()) {
                return false;
            }

            logger.debug("RIDER_PROFILE, list of profiles: " + personas.getPersonas().size());


            // The personal flow binds the personal persona; otherwise the active persona is bound.
            PersonaInfo personaInfo = fromPersonalFlow
                    ? findPersonaByType(PersonaType.PERSONAL)
                    : getActivePersona();

            if (personaInfo != null) {
                // Looked up again here because the icon below is chosen from the same default
                // payment method.
                PaymentMethodDetails paymentMethodDetails = findPaymentMethodById(personaInfo.getDefaultPaymentMethodId());
                // A single persona (size at most 1) makes bindProfileView drop the star prefix on
                // card digits.
                bindProfileView(context, profileView, personaInfo, personas.getPersonas().size() <= 1, isAccountScreen,
                        fromPersonalFlow);

                // The personal persona's card stays editable even when canChange is false.
                profileView.setCardEditable(canChange || personaInfo.getPersonaType().equals(PersonaType.PERSONAL));

                // If we're dealing with a Corporate Persona and the view is a Toolbar, don't set the icon.
                final boolean isToolbarView = profileView instanceof ToolbarProfilePaymentView;
                // Runs after bindProfileView, so this icon replaces the one set there; toolbar
                // views showing a corporate persona still get none.
                if (!isToolbarView || (PersonaType.CORPORATE_BUSINESS != personaInfo.getPersonaType())) {
                    final boolean isInteractive = canChange || personaInfo.getPersonaType().equals(PersonaType.PERSONAL);
                    final int iconResId = getPaymentIconResId(paymentMethodDetails, isInteractive, isToolbarView);
                    profileView.setPaymentIcon(iconResId, ObjectUtils.resolveOrNull(() -> resolveDefaultIconUrl(paymentMethodDetails)));
                }

                // Depending on the number of profiles available, switch the view between SINGLE/MULTI modes.
                profileView.setSingleProfileMode(personas.getPersonas().size() <= 1);

                if (isToolbarView) {
                    ((ToolbarProfilePaymentView) profileView).applyDefaultPadding();
                }

                // True only once a persona was found and bound.
                return true;
            } else {
                logger.debug("RIDER_PROFILE, active persona is NULL");
            }
        }
        return false;
    }

    /**
     * Shows an announcement in a dialog that cannot be cancelled; only the confirm callback
     * notifies the dismiss listener.
     */
    public static void showAnnouncementDialog(Activity activity, Announcement announcement, DismissListener dismissListener) {
        // Skips announcements without content and missing or finishing activities.
        if (!AnnouncementHandler.hasAnnouncementContent(announcement) || activity == null || activity.isFinishing()) {
            return;
        }

        String title = announcement.getTitle();
        String message = announcement.getBody();
        // By default the negative button gets the "yes" string and the positive button the "no"
        // string.
        String negativeText = activity.getString(via.rider.infra.R.string.yes);
        String postiveText = activity.getString(via.rider.infra.R.string.no);

        // When the announcement supplies buttons, the first label replaces the negative text and
        // the positive button is removed by passing null; further buttons are ignored.
        if (announcement.getButtons() != null && announcement.getButtons().size() > 0) {
            negativeText = announcement.getButtons().get(0).getLabel();
            postiveText = null;
        }

        AddProfileDialog profileDialog = new AddProfileDialog(activity, title, message, postiveText, negativeText, new AddProfileDialog.Callback2() {
            @Override
            public void onConfirm() {
                // onDismiss does nothing, so the listener hears only about confirmation.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onDismiss() {
            }
        });

        profileDialog.setCancelable(false);
        // Checked again just before show, since the activity may have begun finishing after the
        // first check.
        if (!activity.isFinishing()) {
            profileDialog.show();
        }
    }

    public static void updateProfile(ViaRiderBaseActivity activity, RiderProfile profile, UpdateProfileListener updateProfileListener) {
        // Takes credentials, city id and client info from the activity and hands them to
        // sendUpdateProfileRequest.
        sendUpdateProfileRequest(activity.getCredentialsOrRedirect(), activity.getCityId(), activity.getClientInfo(), profile, updateProfileListener);
    }

    public static void sendUpdateProfileRequest(WhoAmI whoAmI, Long cityId, ClientInfo clientInfo, RiderProfile profile,
                                                UpdateProfileListener updateProfileListener) {
        // The listener's success and error methods are bound as method references, so the listener
        // must not be null; the request is sent as soon as it is built.
        new UpdateProfileRequest(whoAmI,
                cityId,
                profile,
                clientInfo,
                updateProfileListener::onProfileUpdated,
                updateProfileListener::onError).send();
    }

    public static boolean hasAddableProfiles() {
        // Also requires more than one persona; getPersonaCount falls back to 1, so missing data
        // gives false.
        return canAddPersona() && getPersonaCount() > 1;
    }

    @Nullable
    public static PersonaInfo getActivePersona() {
        // Stays null unless a persona id equals the active id, which includes a null active id.
        PersonaInfo activePersona = null;
        ExceptionHandlerWrapper exceptionHandlerWrapper = ViaRiderApplication.getInstance().getExceptionHandler();
        GetAccountResponse getAccountResponse = getCachedAccountResponse();
        // The persona list is scanned for the entry whose id equals the active persona id.
        if (getAccountResponse != null && getAccountResponse.getPersonas() != null && getAccountResponse.getPersonas().getPersonas() != null) {
            Long activePersonaId = getAccountResponse.getPersonas().getActivePersonaId();
            List<PersonaInfo> personaInfoList = getAccountResponse.getPersonas().getPersonas();
            for (PersonaInfo personaInfo : personaInfoList) {
                // equals is called on each persona's id, so every listed persona is expected to
                // have one.
                if (personaInfo.getPersonaId().equals(activePersonaId)) {
                    activePersona = personaInfo;
                    break;
                }else {
                    exceptionHandlerWrapper.logMessage(1, "Profile Utils", "getActivePersona() " +
                            "active persona not found");

                }
            }
        }else {
            // Records which level of the account data was missing through the application's
            // exception handler.
            if (getAccountResponse == null) {
                exceptionHandlerWrapper.logMessage(1, "Profile Utils", "getActivePersona() GetAccountResponse is null");
            }else if(getAccountResponse.getPersonas() == null) {
                exceptionHandlerWrapper.logMessage(1, "Profile Utils", "getActivePersona() response.getPersonas() == null");
            }else if(getAccountResponse.getPersonas().getPersonas() == null){
                exceptionHandlerWrapper.logMessage(1, "Profile Utils", "getActivePersona() response.getPersonas().getPersonas() == null");
            }
        }

        return activePersona;
    }

    public static int getPersonaCount() {
        // Starts at 1, so a missing account or persona list still counts as one persona.
        int nCount = 1;
        GetAccountResponse accountResponse = getCachedAccountResponse();

        if (accountResponse != null &&
                accountResponse.getPersonas() != null &&
                accountResponse.getPersonas().getPersonas() != null) {
            nCount = accountResponse.getPersonas().getPersonas().size();
        }

        return nCount;
    }

    /**
     * Returns an appropriate payment method icon drawable based on the payment method type and
     * card type.
     *
     * @param paymentMethodDetails the payment method to get the icon for.
     * @param darkState            Not used for the returned icon.
     * @param forToolbar           Not used for the returned icon.
     * @return a resource id corresponding to the appropriate payment method icon.
     */
    public static int getPaymentIconResId(
            PaymentMethodDetails paymentMethodDetails,
            boolean darkState,
            boolean forToolbar) {
        // Checks run in order: generic methods first, then the listed non-card types, then card
        // details; null details fall through to the add-card icon.
        if (paymentMethodDetails != null) {
            if (paymentMethodDetails.isGenericPaymentMethod()) {
                return R.drawable.ic_card_generic_payment_dark;
            }

            switch (paymentMethodDetails.getPaymentMethod()) {
                case WALLET:
                case CASH:
                case PAYPAL:
                case APPLE_PAY:
                case GOOGLE_PAY:
                case OPAL_PAY:
                case VOUCHER:
                case SEPA:
                case NRCC:
                case GENERIC_PAYMENT_METHOD: {
                    // These non-card types take their dark icon from PaymentMethodIcons by type
                    // and provider.
                    return PaymentMethodIcons.getDarkIconRes(
                            paymentMethodDetails.getPaymentMethod(),
                            paymentMethodDetails.getPaymentProviderType());
                }
                default: {
                    if (paymentMethodDetails.getViewableCardDetails() != null) {
                        ViewableCardDetails viewableCardDetails =
                                paymentMethodDetails.getViewableCardDetails();

                        // Corporate-only wins over commuter benefit and card brand. Example: a
                        // corporate-only card of a known brand still gets the corporate icon.
                        if (viewableCardDetails.isCorporateOnly()) {
                            return R.drawable.ic_card_corporate_dark;
                        }
                        if (viewableCardDetails.isCommuterBenefit()) {
                            return R.drawable.ic_card_cb_dark;
                        }
                        if (viewableCardDetails.getCreditCardType() != null) {
                            return PaymentMethodIcons.getCardIconRes(
                                    viewableCardDetails.getCreditCardType());
                        }

                        // A card with details but no known brand gets the default card icon.
                        return R.drawable.ic_card_default_dark;
                    }
                }
            }
        }

        // Also returned for a card type without viewable details, since the default branch only
        // returns inside its details check.
        return R.drawable.ic_add_card_small;
    }

    public static int getPaymentMethodCount() {
        GetAccountResponse accountResponse = getCachedAccountResponse();
        // Missing account data counts as zero methods.
        return accountResponse != null
                && accountResponse.getRiderAccount() != null
                && accountResponse.getRiderAccount().getPaymentMethodDetails() != null
                ? accountResponse.getRiderAccount().getPaymentMethodDetails().size()
                : 0;
    }

    /**
     * Takes the default from the flag on each payment method, not from a persona's default id.
     */
    public static PaymentMethodDetails getDefaultPaymentMethod() {
        GetAccountResponse accountResponse = getCachedAccountResponse();

        if (accountResponse != null) {
            return findDefaultPaymentMethod(accountResponse.getRiderAccount());
        }

        return null;
    }

    @Nullable
    public static PaymentMethodDetails findDefaultPaymentMethod(
            RiderAccount riderAccount) {
        // A null account or a null or empty list returns null.
        if (riderAccount != null && riderAccount.getPaymentMethodDetails() != null && !riderAccount.getPaymentMethodDetails().isEmpty()) {
            for (PaymentMethodDetails paymentMethodDetails : riderAccount.getPaymentMethodDetails()) {
                // The first method flagged default wins if several carry the flag.
                if (paymentMethodDetails.isDefault()) {
                    return paymentMethodDetails;
                }
            }
        }
        return null;
    }

    /**
     * Returns the matching persona's default payment id, or -1 when there is no such persona, no
     * default or no data; personaId must not be null because equals is called on it.
     */
    public static long getPersonaDefaultPaymentId(Long personaId) {
        GetAccountResponse accountResponse = getCachedAccountResponse();

        if (accountResponse != null &&
                accountResponse.getPersonas() != null &&
                accountResponse.getPersonas().getPersonas() != null) {
            for (PersonaInfo personaInfo : accountResponse.getPersonas().getPersonas()) {
                // A match without a default is passed over, so a later entry with the same id
                // could still supply one.
                if (personaId.equals(personaInfo.getPersonaId()) &&
                        personaInfo.getDefaultPaymentMethodId() != null) {
                    return personaInfo.getDefaultPaymentMethodId();
                }
            }
        }

        return -1;
    }

    /**
     * Current value of the account LiveData; it is null until data arrives, and each call may see
     * newer data than an earlier one.
     */
    private static GetAccountResponse getCachedAccountResponse() {
        return AccountDataSource.get().getData().getValue();
    }

    /**
     * Returns the persona listed right after the active one, wrapping to the first entry; needs at
     * least two personas, otherwise null.
     */
    public static PersonaInfo getOtherPersona() {
        GetAccountResponse accountResponse = getCachedAccountResponse();
        if (accountResponse != null &&
                accountResponse.getPersonas() != null &&
                accountResponse.getPersonas().getPersonas() != null &&
                accountResponse.getPersonas().getPersonas().size() > 1) {
            final Long activePersonaId = accountResponse.getPersonas().getActivePersonaId();
            boolean ignoreFirst = false;

            // The flag is set on the active entry so the next iteration returns the entry after
            // it. Example: personas with ids 1, 2, 3 and active 2 return id 3; active 3 falls to
            // the first entry, id 1.
            for (PersonaInfo personaInfo : accountResponse.getPersonas().getPersonas()) {
                if (ignoreFirst) {
                    return personaInfo;
                } else if (personaInfo.getPersonaId().equals(activePersonaId)) {
                    ignoreFirst = true;
                }
            }

            // In case there is no persona after the active one
            return accountResponse.getPersonas().getPersonas().get(0);
        }

        return null;
    }

    /**
     * Linear search comparing by equals, so any Long with the same value matches; no match or no
     * data returns null.
     */
    public static PaymentMethodDetails findPaymentMethodById(Long id) {
        GetAccountResponse accountResponse = getCachedAccountResponse();

        if (accountResponse != null
                && accountResponse.getRiderAccount() != null
                && accountResponse.getRiderAccount().getPaymentMethodDetails() != null) {

            for (PaymentMethodDetails paymentMethodDetails :
                    accountResponse.getRiderAccount().getPaymentMethodDetails()) {

                if (paymentMethodDetails.getId().equals(id)) {
                    return paymentMethodDetails;
                }
            }
        }
        return null;
    }

    /**
     * Prefers the method's own name; an empty or null name falls back to the localized name of its
     * payment type. A null method returns null.
     */
    public static String getPaymentMethodDisplayName(PaymentMethodDetails paymentMethodDetails) {
        if (paymentMethodDetails == null) {
            return null;
        }

        String name = paymentMethodDetails.getName();

        return TextUtils.isEmpty(name)
                ? ViaRiderApplication.getInstance().getLokaliseResources().getString(
                paymentMethodDetails.getPaymentMethod().getPaymentMethodName())
                : name;
    }

    /**
     * Same fallback as getPaymentMethodDisplayName, for PaymentMethodInfo; the argument must not
     * be null.
     */
    public static String getPaymentInfoDisplayName(
            PaymentMethodInfo paymentMethodInfo) {

        String name = paymentMethodInfo.getName();

        return TextUtils.isEmpty(name)
                ? ViaRiderApplication.getInstance().getLokaliseResources().getString(
                paymentMethodInfo.getPaymentMethodType().getPaymentMethodName())
                : name;
    }

    /**
     * Returns the name of the first stored method of this type that has a non-empty name;
     * otherwise the localized type name.
     */
    public static String getPaymentTypeDisplayName(@NonNull PaymentMethodType paymentMethodType) {
        GetAccountResponse accountResponse = getCachedAccountResponse();
        if (accountResponse != null && accountResponse.getRiderAccount() != null
                && accountResponse.getRiderAccount().getPaymentMethodDetails() != null) {

            // A missing payment method list falls back to the localized type name below.
            for (PaymentMethodDetails paymentMethodDetails :
                    accountResponse.getRiderAccount().getPaymentMethodDetails()) {

                if (paymentMethodType.equals(paymentMethodDetails.getPaymentMethod())) {
                    if (!TextUtils.isEmpty(paymentMethodDetails.getName())) {
                        return paymentMethodDetails.getName();
                    }
                }
            }
        }

        return ViaRiderApplication.getInstance().getLokaliseResources()
                .getString(paymentMethodType.getPaymentMethodName());
    }

    /**
     * Returns the first persona of the type; a null type matches none, since equals is called on
     * the stored type.
     */
    public static PersonaInfo findPersonaByType(PersonaType personaType) {
        GetAccountResponse accountResponse = getCachedAccountResponse();
        if (accountResponse != null &&
                accountResponse.getPersonas() != null &&
                accountResponse.getPersonas().getPersonas() != null) {

            for (PersonaInfo personaInfo : accountResponse.getPersonas().getPersonas()) {
                if (personaInfo.getPersonaType().equals(personaType)) {
                    return personaInfo;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first persona whose id equals the given id; null when there is no data or no
     * match.
     */
    public static PersonaInfo findPersonaById(Long personaId) {
        GetAccountResponse accountResponse = getCachedAccountResponse();
        if (accountResponse != null &&
                accountResponse.getPersonas() != null &&
                accountResponse.getPersonas().getPersonas() != null) {

            for (PersonaInfo personaInfo : accountResponse.getPersonas().getPersonas()) {
                if (personaInfo.getPersonaId().equals(personaId)) {
                    return personaInfo;
                }
            }
        }

        return null;
    }

    @Nullable
    public static PaymentMethodDetails getActivePersonaPaymentMethod() {
        // Null when there is no active persona or its default id is not among the cached payment
        // methods.
        return getPersonaPaymentMethod(getActivePersona());
    }

    /**
     * Resolves the persona's default payment id against the cached payment method list.
     */
    public static PaymentMethodDetails getPersonaPaymentMethod(@Nullable PersonaInfo personaInfo) {
        return personaInfo != null
                ? ProfileUtils.findPaymentMethodById(personaInfo.getDefaultPaymentMethodId())
                : null;
    }

    /**
     * Builds at most two rows, personal then business, for profile lists; with no account data the
     * list is empty.
     */
    public static ArrayList<ProfileItem> buildProfileItems(boolean fromAccount) {
        GetAccountResponse getAccountResponse = getCachedAccountResponse();
        ArrayList<ProfileItem> profileItems = new ArrayList<>();

        if (getAccountResponse != null) {
            // initialize the personal and biz persona items to use with appropriate data
            ProfileItem personalProfile = new ProfileItem(
                    null,
                    new PersonaInfo(
                            null,
                            null,
                            null,
                            PersonaType.PERSONAL,
                            null,
                            null
                    ));
            // Placeholder self-business row, shown when no business persona exists yet so the user
            // can add one.
            ProfileItem businessProfile = new ProfileItem(
                    null,
                    new PersonaInfo(
                            null,
                            null,
                            null,
                            PersonaType.SELF_BUSINESS,
                            null,
                            null
                    ));

            if (getAccountResponse.getPersonas() != null &&
                    getAccountResponse.getPersonas().getPersonas() != null) {
                for (PersonaInfo personaInfo : getAccountResponse.getPersonas().getPersonas()) {

                    // May be null when the persona has no default or its id is missing from the
                    // cached methods.
                    PaymentMethodDetails paymentMethodDetails = getPersonaPaymentMethod(personaInfo);

                    if (personaInfo.getPersonaType() == PersonaType.PERSONAL) {
                        // If several business personas exist, the last one listed replaces the
                        // earlier ones.
                        personalProfile = new ProfileItem(paymentMethodDetails, personaInfo);
                    } else if (personaInfo.getPersonaType() == PersonaType.SELF_BUSINESS
                            || personaInfo.getPersonaType() == PersonaType.CORPORATE_BUSINESS) {
                        // Only a single business profile item is kept
                        businessProfile = new ProfileItem(paymentMethodDetails, personaInfo);
                    }
                }
            }

            // A personal row without a payment method is rebuilt; from the account screen it also
            // carries the rider's email.
            if (personalProfile.getPaymentMethodDetails() == null &&
                    getAccountResponse.getRiderAccount() != null) {

                String email = null;
                if (fromAccount &&
                        getAccountResponse.getRiderAccount().getRiderProfile() != null &&
                        getAccountResponse.getRiderAccount().getRiderProfile().getContact() != null) {
                    email = getAccountResponse.getRiderAccount().getRiderProfile().getContact().getEmail();
                }

                // Inside this branch the payment method is null, so the default payment id written
                // here is always null; only the persona id is kept from the earlier persona info.
                personalProfile = new ProfileItem(personalProfile.getPaymentMethodDetails(),
                        new PersonaInfo(
                                personalProfile.getPersonaInfo().getPersonaId(),
                                email,
                                personalProfile.getPaymentMethodDetails() != null
                                        ? personalProfile.getPaymentMethodDetails().getId()
                                        : null,
                                PersonaType.PERSONAL,
                                null,
                                null
                        ));
            }

            // Off the account screen the personal row is always added.
            if (!fromAccount || businessProfile.getPaymentMethodDetails() != null) {
                // On the account screen the personal profile only appears if the business profile has a payment method
                profileItems.add(personalProfile);
            }

            // The business row, real or placeholder, only appears when a persona can be added.
            if (canAddPersona()) {
                profileItems.add(businessProfile);
            }
        }

        return profileItems;
    }

    /**
     * True as soon as one self or corporate business persona is found; false without data.
     */
    public static boolean hasBusinessPersona() {
        GetAccountResponse accountResponse = getCachedAccountResponse();
        if (accountResponse != null &&
                accountResponse.getPersonas() != null &&
                accountResponse.getPersonas().getPersonas() != null) {
            for (PersonaInfo personaInfo : accountResponse.getPersonas().getPersonas()) {
                if (personaInfo.getPersonaType() == PersonaType.CORPORATE_BUSINESS
                        || personaInfo.getPersonaType() == PersonaType.SELF_BUSINESS) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * False when either id is missing, so an unknown active persona never counts as a change.
     * Example: new id 5 against active id 7 gives true, new id 7 gives false.
     */
    public static boolean isDifferentFromActivePersona(@Nullable Long newPersonaId) {
        PersonaInfo activePersona = getActivePersona();
        Long oldPersonaId = activePersona != null ? activePersona.getPersonaId() : null;

        return newPersonaId != null && oldPersonaId != null && !newPersonaId.equals(oldPersonaId);
    }

}
