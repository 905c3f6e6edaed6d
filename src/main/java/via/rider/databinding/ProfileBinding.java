/*
 * Declares the typed view fields and the bindable StateViewModel for the profile layout, and
 * leaves setViewModel and change tracking to a concrete subclass. inflate uses the default binding
 * component and goes through inflateWithComponent to ViewDataBinding.inflateInternal, with no
 * parent and no attaching. The concrete class passes each view it found to the protected
 * constructor, which stores them in final fields. The services area is held as a nested
 * ServicesBinding rather than as a view.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CircleImageView;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.ResizableImageView;
import via.rider.components.calendar.EmailVerificationResendView;

public abstract class ProfileBinding extends ViewDataBinding {

  /**
   * Each view field is final and assigned once in the constructor, so the set of views cannot
   * change after construction.
   */
  @NonNull public final CustomButton actionButton;
  @NonNull public final CustomTextView headerText;
  @NonNull public final LinearLayout containerTop;
  @NonNull public final LinearLayout containerBottom;
  @NonNull public final CircleImageView avatarView;
  @NonNull public final ResizableImageView editAvatarView;
  @NonNull public final ResizableImageView backgroundView;
  @NonNull public final ImageView iconFirst;
  @NonNull public final ImageView iconSecond;
  @NonNull public final ImageView iconThird;
  @NonNull public final ImageView iconFourth;
  @NonNull public final ImageView iconFifth;
  @NonNull public final ImageView iconSixth;
  @NonNull public final ImageView iconSeventh;
  /**
   * A nested binding object, so the views inside it are reached through this field rather than
   * through fields of this class.
   */
  @NonNull public final ServicesBinding servicesBinding;
  @NonNull public final LinearLayout rowFirst;
  @NonNull public final LinearLayout rowSecond;
  @NonNull public final LinearLayout rowThird;
  @NonNull public final LinearLayout rowFourth;
  @NonNull public final LinearLayout rowFifth;
  @NonNull public final LinearLayout rowSixth;
  @NonNull public final LinearLayout rowSeventh;
  @NonNull public final LinearLayout rowEighth;
  @NonNull public final LinearLayout rowNinth;
  @NonNull public final NestedScrollView scrollView;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final RelativeLayout contentLayout;
  @NonNull public final EmailVerificationResendView emailVerificationView;
  @NonNull public final RelativeLayout headerLayout;
  @NonNull public final RelativeLayout footerLayout;
  @NonNull public final RelativeLayout overlayLayout;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final View divider;
  @NonNull public final Switch notificationSwitch;
  @NonNull public final CustomTextView firstLabel;
  @NonNull public final CustomTextView secondLabel;
  @NonNull public final CustomTextView thirdLabel;
  @NonNull public final CustomTextView fourthLabel;
  @NonNull public final CustomTextView fifthLabel;
  @NonNull public final CustomTextView sixthLabel;
  @NonNull public final CustomTextView seventhLabel;
  @NonNull public final CustomTextView eighthLabel;
  @NonNull public final CustomTextView ninthLabel;
  @NonNull public final CustomTextView tenthLabel;
  @NonNull public final CustomTextView eleventhLabel;
  @NonNull public final CustomTextView twelfthLabel;
  @NonNull public final CustomTextView thirteenthLabel;
  @NonNull public final CustomTextView fourteenthLabel;
  @NonNull public final CustomTextView fifteenthLabel;

  @NonNull public final Switch marketingSwitch;

  @Bindable
  protected via.rider.features.common.viewmodel.StateViewModel viewModel;

  /**
   * Parameters arrive in the same order as the fields and are stored without checks.
   * _localFieldCount goes to ViewDataBinding, which sizes from it the number of observable slots
   * the subclass can register.
   */
  protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton actionButton, CustomTextView headerText,
      LinearLayout containerTop, LinearLayout containerBottom,
      CircleImageView avatarView, ResizableImageView editAvatarView, ResizableImageView backgroundView,
      ImageView iconFirst, ImageView iconSecond, ImageView iconThird, ImageView iconFourth,
      ImageView iconFifth, ImageView iconSixth, ImageView iconSeventh, ServicesBinding servicesBinding,
      LinearLayout rowFirst, LinearLayout rowSecond, LinearLayout rowThird, LinearLayout rowFourth,
      LinearLayout rowFifth, LinearLayout rowSixth, LinearLayout rowSeventh, LinearLayout rowEighth,
      LinearLayout rowNinth, NestedScrollView scrollView, ProgressBar progressBar,
      RelativeLayout contentLayout, EmailVerificationResendView emailVerificationView,
      RelativeLayout headerLayout, RelativeLayout footerLayout, RelativeLayout overlayLayout,
      RecyclerView recyclerView, View divider, Switch notificationSwitch,
      CustomTextView firstLabel, CustomTextView secondLabel, CustomTextView thirdLabel,
      CustomTextView fourthLabel, CustomTextView fifthLabel, CustomTextView sixthLabel,
      CustomTextView seventhLabel, CustomTextView eighthLabel, CustomTextView ninthLabel,
      CustomTextView tenthLabel, CustomTextView eleventhLabel, CustomTextView twelfthLabel,
      CustomTextView thirteenthLabel, CustomTextView fourteenthLabel,
      CustomTextView fifteenthLabel, Switch marketingSwitch) {
    // Must come first, as Java requires. It gives the base class the binding component and root
    // view before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.headerText = headerText;
    this.containerTop = containerTop;
    this.containerBottom = containerBottom;
    this.avatarView = avatarView;
    this.editAvatarView = editAvatarView;
    this.backgroundView = backgroundView;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
    this.iconSixth = iconSixth;
    this.iconSeventh = iconSeventh;
    this.servicesBinding = servicesBinding;
    this.rowFirst = rowFirst;
    this.rowSecond = rowSecond;
    this.rowThird = rowThird;
    this.rowFourth = rowFourth;
    this.rowFifth = rowFifth;
    this.rowSixth = rowSixth;
    this.rowSeventh = rowSeventh;
    this.rowEighth = rowEighth;
    this.rowNinth = rowNinth;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.emailVerificationView = emailVerificationView;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.overlayLayout = overlayLayout;
    this.recyclerView = recyclerView;
    this.divider = divider;
    this.notificationSwitch = notificationSwitch;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
    this.eighthLabel = eighthLabel;
    this.ninthLabel = ninthLabel;
    this.tenthLabel = tenthLabel;
    this.eleventhLabel = eleventhLabel;
    this.twelfthLabel = twelfthLabel;
    this.thirteenthLabel = thirteenthLabel;
    this.fourteenthLabel = fourteenthLabel;
    this.fifteenthLabel = fifteenthLabel;
    this.marketingSwitch = marketingSwitch;
  }

  /**
   * Abstract, so each concrete subclass decides how the model is stored and applied to the views.
   */
  public abstract void setViewModel(@Nullable via.rider.features.common.viewmodel.StateViewModel viewModel);

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // DataBindingUtil.getDefaultComponent returns the app-wide default component, or null if none
    // was set, and that value is passed on unchanged.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflate forwards here with the default component, while passing a specific component lets
   * binding adapters come from that component instead.
   */
  @Deprecated
  @NonNull
  public static ProfileBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToParent false mean the root is created without parent layout params
    // and returned detached, so callers must add it themselves. The type argument fixes the
    // returned binding as ProfileBinding.
    return ViewDataBinding.<ProfileBinding>inflateInternal(inflater, R.layout.profile, null, false, component);
  }

}
