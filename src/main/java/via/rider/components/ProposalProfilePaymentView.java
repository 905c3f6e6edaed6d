/*
 * A compound view for a ride proposal that shows a profile area next to a payment-method area,
 * built from the layout returned by getLayoutResourceId. initViews looks up every child once and
 * stores it in a field. Each public setter then writes straight to one of those fields without a
 * null check, so setters must run only after initViews has filled them. setSchedulerButtonVisible
 * is the one setter that combines state: it reads the profile area's current visibility and passes
 * the result to setCardIconsShouldAlignRight, so calling it before the profile visibility is final
 * can place the card icons wrongly.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.map.BaseComponentView;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.ProfileUtils;

public class ProposalProfilePaymentView extends BaseComponentView {

  private static final ViaLogger logger = ViaLogger.getLogger(ProposalProfilePaymentView.class);

  private LinearLayout profileLayout;

  private CustomTextView profileName;

  private ImageView profileIcon;

  private ImageView profileProgress;

  private RelativeLayout paymentMethodLayout;

  private LinearLayout cardIconsHolder;

  private CustomTextView paymentMethodName;

  private CustomTextView paymentMethodInfo;

  private ImageView primaryPaymentLogo;

  private ImageView secondaryPaymentLogo;

  private ImageView paymentMethodsProgress;

  private CustomTextView payingWithLabel;

  private CustomTextView paidByLabel;

  private View divider;

  /**
   * Only the XML-inflation constructor exists, so the view can be created from layout XML but not
   * from a bare Context.
   */
  public ProposalProfilePaymentView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The base implementation runs first, and then each child is resolved by id from the inflated
   * proposal_payment_component layout; a missing id leaves its field null and the matching setter
   * would throw.
   */
  @Override
  protected void initViews() {
    super.initViews();
    profileLayout = findViewById(R.id.llProposalProfile);

    profileName = findViewById(R.id.tvProposalProfileName);

    profileIcon = findViewById(R.id.ivProposalProfileIcon);

    profileProgress = findViewById(R.id.ivProposalProfileProgress);

    paymentMethodLayout = findViewById(R.id.rlProposalPaymentMethod);

    cardIconsHolder = findViewById(R.id.rlProposalPaymentCardIconsHolder);

    paymentMethodName = findViewById(R.id.tvProposalPaymentMethodName);

    paymentMethodInfo = findViewById(R.id.tvProposalPaymentMethodInfo);

    primaryPaymentLogo = findViewById(R.id.ivProposalPaymentMethodLogo);

    secondaryPaymentLogo = findViewById(R.id.ivProposalAdditionalPaymentMethodLogo);

    paymentMethodsProgress = findViewById(R.id.ivProposalPaymentMethodsProgress);

    payingWithLabel = findViewById(R.id.tvProposalPayingWithLabel);

    paidByLabel = findViewById(R.id.tvProposalPaidByLabel);

    divider = findViewById(R.id.divider);
    // The divider is hidden once here, and no method in this class makes it visible again.
    divider.setVisibility(GONE);
  }

  @Override
  protected int getLayoutResourceId() {
    return R.layout.proposal_payment_component;
  }

  public void setCardIconsShouldAlignRight(boolean shouldPush) {
    // The cast requires the card icons holder to sit directly inside a RelativeLayout; any other
    // parent throws ClassCastException.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardIconsHolder.getLayoutParams();

    // Each branch removes the opposite rule, so the holder never carries ALIGN_PARENT_END and
    // END_OF at the same time. True pins it to the parent's end edge; false places it right after
    // the paying-with label.
    if (shouldPush) {
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
      layoutParams.removeRule(RelativeLayout.END_OF);
    } else {
      layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
      layoutParams.addRule(RelativeLayout.END_OF, R.id.tvProposalPayingWithLabel);
    }
    // Changing the params object alone does not re-lay out the view; setting it back requests a
    // new layout pass.
    cardIconsHolder.setLayoutParams(layoutParams);
  }

  public void setPayingWithLabelVisibility(boolean isVisible) {
    // The label text is reset to the fixed string on every call, so any text written elsewhere is
    // replaced even when the label is being hidden.
    payingWithLabel.setText(R.string.proposal_paying_with_title);
    payingWithLabel.setVisibility(isVisible ? VISIBLE : GONE);
  }

  public void setPaymentMethodClickListener(OnClickListener listener) {
    // The listener covers the whole payment-method row, not just the name or the logos.
    paymentMethodLayout.setOnClickListener(listener);
  }

  public void setPaymentMethodInfo(@Nullable String info) {
    paymentMethodInfo.setText(info);
  }

  public void setPaymentMethodInfoVisible(boolean visible) {
    paymentMethodInfo.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setPaymentMethodName(@Nullable String name) {
    paymentMethodName.setText(name);
  }

  public void setPaymentMethodNameVisible(boolean visible) {
    paymentMethodName.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setPrimaryPaymentLogoVisible(boolean visible) {
    primaryPaymentLogo.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setPrimaryPaymentMethodLogo(@DrawableRes int abalId) {
    primaryPaymentLogo.setImageResource(abalId);
  }

  public void setProfileClickListener(OnClickListener listener) {
    profileLayout.setOnClickListener(listener);
  }

  public void setProfileIcon(@DrawableRes int proposalIcon) {
    profileIcon.setImageResource(proposalIcon);
  }

  public void setProfileName(@Nullable String profileNameStr) {
    profileName.setText(profileNameStr);
    ProfileUtils.tagProfileName(profileName);
  }

  /**
   * @param visible whether the scheduler button is visible; sets the payment method layout's weight
   *                and the position of the card icons accordingly.
   */
  public void setSchedulerButtonVisible(boolean visible) {
    // hiding the button will change the relative layout's widget weight so it will take the empty space
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) paymentMethodLayout.getLayoutParams();
    // The cast requires the payment layout's parent to be a LinearLayout. Weight 0 sizes the
    // layout by its own width, while weight 1 gives it all the spare width left in that parent.
    layoutParams.weight = visible ? 0 : 1;
    // Example: visible=false with the profile area GONE gives weight 1 and right-aligned card
    // icons; visible=false with the profile area VISIBLE gives weight 1, but the icons stay just
    // after the paying-with label.
    paymentMethodLayout.setLayoutParams(layoutParams);

    // hiding the scheduler button should push the card icons to the right, unless the profile view is visible.
    setCardIconsShouldAlignRight(( ! visible) && (profileLayout.getVisibility() != VISIBLE));
  }

  public void setSecondaryPaymentLogoVisible(boolean visible) {
    secondaryPaymentLogo.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setSecondaryPaymentMethodLogo(@DrawableRes int abalId) {
    secondaryPaymentLogo.setImageResource(abalId);
  }
}
