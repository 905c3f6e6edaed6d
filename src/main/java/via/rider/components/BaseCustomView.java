/*
 * Binds the profile-selection and payment-method child views of a layout by id, and exposes
 * setters that switch their visibility, clickability, alpha and accessibility text. initViews
 * assigns every field the setters use, so it must have run before any of them, and
 * profileDetailsView may stay null. showProgress and hideProgress mirror each other. They toggle
 * clickability, enabled state and alpha together with an animated progress image, and in
 * ToolbarProfilePaymentView they also swap the logo image with that progress image. onMeasure
 * forces the height to 42dp while the width follows the parent's spec.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.RiderConsts;
import via.rider.activities.ProfilePaymentView;
import via.rider.components.map.BaseComponentView;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.CalculationUtils;
import via.rider.util.ImageLoader;
import via.rider.util.ProfileUtils;

/**
 * Base abstract class for custom view which contains profile and payment methods selection
 */
public abstract class BaseCustomView extends BaseComponentView {
    /**
     * Used only by setProfileSelectionClickable.
     */
    private static final ViaLogger logger = ViaLogger.getLogger(ProfilePaymentView.class);

    /**
     * Container toggled as a whole by setProfileLogoVisible, separately from logoImage, which the
     * progress methods hide in the toolbar subclass.
     */
    private View logoView;
    protected View selectionView;

    protected ImageView logoImage;
    protected CustomTextView profileNameText;

    private ImageView chooseProgress;
    private ImageView paymentProgress;

    protected View paymentDivider;
    protected View paymentMethodView;
    protected ImageView paymentMethodIcon;
    protected TextView paymentMethodNameText;
    protected ImageView paymentArrow;

    protected ImageView switchTriangle;

    /**
     * When false, setCardEditable leaves the payment view's clickability and arrow unchanged.
     */
    protected boolean editable = true;

    /**
     * Optional part of some layouts, with details of the active profile; null where the layout
     * has none.
     */
    protected View profileDetailsView;

    /**
     * Whether profile and payment are shown in full; kept by updateExpandedState.
     */
    protected boolean expanded;

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // The superclass runs first, before the child lookups below.
        super.initViews();

        selectionView = findViewById(R.id.llProfileSelection);

        logoView = findViewById(R.id.llProfileLogo);
        logoImage = findViewById(R.id.ivProfileLogo);
        chooseProgress = findViewById(R.id.ivChooseProfileProgress);
        paymentProgress = findViewById(R.id.ivPaymentMethodsProgress);
        profileNameText = findViewById(R.id.tvProfileName);

        paymentMethodView = findViewById(R.id.rlPaymentMethod);
        paymentMethodIcon = findViewById(R.id.ivProfilePaymentMethod);

        paymentDivider = findViewById(R.id.paymentDividerVertical);

        switchTriangle = findViewById(R.id.ivSwitchProfileTriangle);
        paymentArrow = findViewById(R.id.ivPaymentArrow);
        paymentMethodNameText = findViewById(R.id.tvPaymentMethodName);
        profileDetailsView = findViewById(R.id.llProfileDetails);
        // Drops the click action from the payment view's accessibility actions, while its content
        // description is set in setPaymentMethodLabel.
        AccessibilityUtils.INSTANCE.removeActionClick(paymentMethodView);
    }

    /**
     * Reverses showProgress step by step.
     */
    public void hideProgress() {
        setProfileSelectionClickable(true);
        paymentMethodView.setClickable(true);

        setEnabled(true);
        setCreditCardsEnabled(true);
        setProfilesEnabled(true);

        chooseProgress.setVisibility(INVISIBLE);

        if (this instanceof ToolbarProfilePaymentView) {
            logoImage.setVisibility(VISIBLE);
        }

        // The drawable is stopped only if it is Animatable; other drawables are just hidden.
        Drawable drawable = chooseProgress.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    /**
     * True only while showProgress is in effect, because hideProgress sets INVISIBLE rather than
     * VISIBLE.
     */
    public boolean isProgressVisible() {
        return chooseProgress.getVisibility() == VISIBLE;
    }

    public void setPaymentIcon(@DrawableRes int resource, String imageURL) {
        ImageLoader.loadImageOrPlaceholder(imageURL, resource, paymentMethodIcon);
    }

    public void showProgress() {
        setProfileSelectionClickable(false);
        paymentMethodView.setClickable(false);

        setEnabled(false);
        setCreditCardsEnabled(false);
        setProfilesEnabled(false);

        chooseProgress.setVisibility(VISIBLE);

        if (this instanceof ToolbarProfilePaymentView) {
            logoImage.setVisibility(INVISIBLE);
        }

        Drawable drawable = chooseProgress.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }


    public void setPaymentDividerVisible(boolean visible) {
        paymentDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPaymentMethodVisible(boolean status) {
        paymentMethodView.setVisibility(status ? VISIBLE : GONE);
    }

    /**
     * Works inversely: showing payment hides the profile selection and the divider, and false
     * shows both. paymentMethodView itself is not touched.
     */
    public void setPaymentVisible(boolean status) {
        setProfileSelectionVisible(!status);
        setPaymentDividerVisible(!status);
    }

    public void setProfileLogoVisible(boolean status) {
        logoView.setVisibility(status ? VISIBLE : GONE);
    }

    public void setProfileSelectionVisible(boolean status) {
        selectionView.setVisibility(status ? VISIBLE : GONE);
    }

    /**
     * Only records the flag; no view changes here.
     */
    public void updateExpandedState(boolean isExpanded) {
        expanded = isExpanded;
    }

    /**
     * A personal profile shows no profile logo; a corporate one shows its logo.
     */
    public void setPersonalState(boolean personal) {
        setProfileLogoVisible(!personal);
    }

    /**
     * Drops the padding around the profile and payment arrows, or leaves it as it is.
     */
    public void setExpandIconPaddingRemoved(boolean removed) {
        // Passing false does not restore any earlier padding.
        if (removed) {
            switchTriangle.setPadding(0, 0, 0, 0);
            paymentArrow.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Width the view takes when measured with no limit.
     */
    protected int measureWidth(View view) {
        // UNSPECIFIED in both directions lets the view report its natural width. The call also
        // remeasures the view as a side effect.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredWidth();
    }

    public void setSwitchTriangleVisible(boolean visible) {
        switchTriangle.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 42dp at a density of 3 gives 126px.
        int height = (int) CalculationUtils.dpToPx(getContext(), 42f);
        // An exact 42dp height spec is passed in place of the one from the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Clickability and arrow visibility change together, so a non-clickable card shows no edit
     * arrow.
     */
    public void setCardEditable(boolean status) {
        if(editable){
            paymentMethodView.setClickable(status);
            setEditPaymentMethodArrowVisibility(status ? View.VISIBLE : View.GONE);
        }
    }

    public void setCreditCardsEnabled(boolean status) {
        // Disabled parts are shown at half alpha and enabled ones at full alpha, using the
        // RiderConsts values.
        paymentMethodIcon.setAlpha((status ? RiderConsts.fullAlpha : RiderConsts.halfAlpha).floatValue());
        paymentArrow.setAlpha((status ? RiderConsts.fullAlpha : RiderConsts.halfAlpha).floatValue());
    }

    public void setEditPaymentMethodArrowVisibility(int visibility) {
        paymentArrow.setVisibility(visibility);
    }

    public void setPaymentMethodClickListener(View.OnClickListener listener) {
        paymentMethodView.setOnClickListener(listener);
    }

    /**
     * Set the payment method label
     *
     * @param paymentLabel payment method label
     */
    public void setPaymentMethodLabel(String paymentLabel) {
        paymentMethodNameText.setText(paymentLabel);
        // The description joins the formatted payment chip string and the manage-payment string
        // with a space.
        paymentMethodView.setContentDescription(getContext().getString(R.string.talkback_payment_method_chip, paymentLabel) + " " + getContext().getString(R.string.talkback_manage_your_payment_methods));
    }

    public void setProfileIcon(@DrawableRes int resource) {
        logoImage.setImageResource(resource);
    }

    public void setProfileName(@Nullable String name) {
        profileNameText.setText(name);
        // The content description is reset each time a name is set.
        ProfileUtils.tagProfileName(profileNameText);
        selectionView.setContentDescription(getContext().getString(R.string.talkback_switch_profile));
    }

    public void setProfileSelectionClickListener(View.OnClickListener listener) {
        selectionView.setOnClickListener(listener);
    }

    protected void setProfileSelectionClickable(boolean status) {
        logger.debug("setProfileSelectionClickable clickable:"+status);
        selectionView.setClickable(status);
    }

    public void setProfilesEnabled(boolean status) {
        logoImage.setAlpha((status ? RiderConsts.fullAlpha : RiderConsts.halfAlpha).floatValue());
    }

    /**
     * With a single profile there is nothing to switch to, so switching is offered only with several.
     */
    public void setSingleProfileMode(boolean singleProfile) {
        // A single profile turns off both clickability and the switch triangle, through
        // setProfilesSwitchable.
        setProfilesSwitchable(!singleProfile);
    }

    public void setProfilesSwitchable(boolean status) {
        setProfileSelectionClickable(status);
        setSwitchTriangleVisible(status);
    }
}
