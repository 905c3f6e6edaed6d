/*
 * Drives a profile-and-payment header shared by toolbar-style custom views. updatePaymentMethods
 * reads the active persona and works out a display name and whether it is a corporate business
 * profile. It then either applies the result at once or first plays the view's corporate-state
 * animation and applies it from that animation's callback. applyPaymentMethods turns the flags and
 * the view's current visibility into hide, collapse, expand or a profile-state update. Subclasses
 * supply the ToolbarProfilePaymentView through getProfilePaymentView, and every other method
 * forwards to that view.
 */
package via.rider.components.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.ToolbarProfilePaymentView;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.ProfileUtils;
import via.smvvm.BaseCustomView;
import via.smvvm.BaseViewModel;

public abstract class BaseProfilePaymentView<Binding extends ViewDataBinding, CustomViewModel extends BaseViewModel>
        extends BaseCustomView<Binding, CustomViewModel> {

    private static final ViaLogger logger = ViaLogger.getLogger(BaseProfilePaymentView.class);

    public BaseProfilePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * hidePaymentType hides the component outright, and showPaymentType allows it to collapse.
     * paymentTypeFirstTimeShown forces the collapse-or-expand branch even once the view is
     * visible, and animate allows the corporate-state animation when a display name exists.
     */
    public void updatePaymentMethods(boolean isRideFlow, boolean hidePaymentType, boolean showPaymentType,
                                     boolean paymentTypeFirstTimeShown, boolean animate) {

        // When the component is not hidden, the returned flag decides whether it is shown at all.
        boolean isProfileEnabled = ProfileUtils.bindActiveProfile(getContext(), getProfilePaymentView(),
                isRideFlow, true);

        // resolve the active profile's display name
        String schoolName = null;
        boolean isCorporate = false;
        // With no active persona the name stays null and the profile counts as non-corporate, so
        // no animation is played.
        PersonaInfo currentProfile = ProfileUtils.getActivePersona();
        if(currentProfile != null) {
            isCorporate = currentProfile.getPersonaType() == PersonaType.CORPORATE_BUSINESS;
            if(isCorporate) {
                PaymentMethodDetails corporatePaymentMethod =
                        ProfileUtils.findPaymentMethodById(currentProfile.getDefaultPaymentMethodId());

                String corporateCardName =
                        corporatePaymentMethod != null && corporatePaymentMethod.getViewableCardDetails() != null
                                ? corporatePaymentMethod.getViewableCardDetails().getCCName()
                                : null;

                // A missing payment method, missing card details or an empty card name all end on
                // the default corporate profile name, so a corporate profile always gets a
                // non-empty name.
                if (TextUtils.isEmpty(corporateCardName)) {
                    // fall back to the default corporate profile name
                    corporateCardName = getResources().getString(R.string.default_corporate_profile_name);
                }

                schoolName = corporateCardName;
            } else {
                schoolName = getResources().getString(currentProfile.getPersonaType().getTextId());
            }
        }

        boolean canCollapse = showPaymentType;
        boolean isFirstTimeExpanded = paymentTypeFirstTimeShown;

        logger.debug("RIDER_PROFILE, showPaymentMethods: isRideFlow = " + isRideFlow +
                ", hideView = " + hidePaymentType +
                ", canCollapsePaymentView = " + showPaymentType +
                ", isAnimationRequired = " + paymentTypeFirstTimeShown
        );

        // The getter's declared type is ToolbarProfilePaymentView, so this test fails only when it
        // returns null, and then nothing is updated.
        if (getProfilePaymentView() instanceof ToolbarProfilePaymentView) {
            ((ToolbarProfilePaymentView) getProfilePaymentView()).setCanCollapsePaymentComponentIfExpanded(canCollapse && !isCorporate);

            if(!TextUtils.isEmpty(schoolName) && animate) {
                // These are effectively final copies so the lambda can capture them; the apply
                // step waits until animateCorporateState runs the callback.
                final boolean isCorporateFinal = isCorporate;
                final String schoolNameFinal = schoolName;
                getProfilePaymentView().animateCorporateState(isCorporateFinal,
                        schoolNameFinal, () -> applyPaymentMethodsDeferred(
                                hidePaymentType, canCollapse, isFirstTimeExpanded,
                                isProfileEnabled, isCorporateFinal, schoolNameFinal));
            } else {
                applyPaymentMethods(hidePaymentType, canCollapse, isFirstTimeExpanded,
                        isProfileEnabled, isCorporate, schoolName);
            }
        }

    }

    private void applyPaymentMethodsDeferred(boolean hidePaymentType, boolean canCollapse,
                                             boolean isFirstTimeExpanded, boolean isProfileEnabled,
                                             boolean isCorporate, String schoolName) {
        applyPaymentMethods(hidePaymentType, canCollapse, isFirstTimeExpanded, isProfileEnabled, isCorporate, schoolName);
    }

    private void applyPaymentMethods(boolean hidePaymentType, boolean canCollapse,
                                     boolean isFirstTimeExpanded, boolean isProfileEnabled,
                                     boolean isCorporate, String schoolName) {
        // This is read at apply time, after any animation, so the branch below depends on whether
        // the component is visible now.
        boolean wasFirstTimeShown = getProfilePaymentView().isComponentVisible();
        logger.debug("RIDER_PROFILE, showPaymentMethods, wasFirstTimeShown = " + wasFirstTimeShown);
        if (hidePaymentType) {
            getProfilePaymentView().setVisibility(View.GONE);
        } else if (isProfileEnabled && (!wasFirstTimeShown || isFirstTimeExpanded) && !isCorporate) {
            if (canCollapse) {
                getProfilePaymentView().collapseProfileView();
            } else {
                getProfilePaymentView().expandProfileView();
            }
        } else {
            // This branch is reached for corporate profiles, disabled profiles, or an
            // already-visible component without the first-time flag; visibility follows
            // isProfileEnabled.
            getProfilePaymentView().setVisibility(isProfileEnabled ? View.VISIBLE : View.GONE);
            // Profile state and name are refreshed only when the user has some corporate persona,
            // whether active or not.
            if (ProfileUtils.hasCorporatePersona()) {
                if (!canCollapse) {
                    getProfilePaymentView().expandProfileView();
                }
                getProfilePaymentView().updateProfileState(isCorporate, schoolName);
            }
        }
    }

    public abstract ToolbarProfilePaymentView getProfilePaymentView();

    public void setPaymentMethodClickListener(View.OnClickListener listener) {
        getProfilePaymentView().setPaymentMethodClickListener(listener);
    }

    public void setProfileSelectionClickListener(View.OnClickListener listener) {
        getProfilePaymentView().setProfileSelectionClickListener(listener);
    }

    /**
     * One flag is applied to enabled, clickable, profile switching, card selection and profile
     * selection together.
     */
    public void setViewEnabled(boolean isEnabled) {
        getProfilePaymentView().setEnabled(isEnabled);
        getProfilePaymentView().setClickable(isEnabled);
        getProfilePaymentView().setProfilesSwitchable(isEnabled);
        getProfilePaymentView().setCreditCardsEnabled(isEnabled);
        getProfilePaymentView().setProfilesEnabled(isEnabled);
    }

    public void setProfilePaymentViewVisibility(int visibility) {
        getProfilePaymentView().setVisibility(visibility);
    }

}
