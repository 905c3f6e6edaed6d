/*
 * Declares the data-binding base for a station accessibility screen. It holds typed references to
 * the toolbar icons, the content and selector containers, the line selector and list, a loading
 * animation, a confirm button, title and message texts and an overlay. A concrete binding subclass
 * looks these views up, passes them through the constructor and implements setViewModel, which
 * stores the view model in the bindable field so layout expressions can read it.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.pubtrans.MultilineSelectorView;
import via.rider.components.pubtrans.recycler.PublicTransportLineSelectionRecyclerView;
import via.rider.features.accessible_poi.viewmodel.StationAccessibilityViewModel;

public abstract class AccessiblePoiBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final LinearLayout selectorContainer;

  @NonNull
  public final MultilineSelectorView lineSelector;

  @NonNull
  public final PublicTransportLineSelectionRecyclerView lineList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomButton confirmButton;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView messageText;

  @NonNull
  public final View overlay;

  /**
   * Bindable so that expressions reading the view model are refreshed after setViewModel replaces
   * it. The setter accepts null, which clears it.
   */
  @Bindable
  protected StationAccessibilityViewModel mViewModel;

  protected AccessiblePoiBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, ImageView closeIcon, RelativeLayout contentLayout,
      LottieAnimationView loadingAnimation, LinearLayout selectorContainer,
      MultilineSelectorView lineSelector, PublicTransportLineSelectionRecyclerView lineList,
      Toolbar toolbar, CustomButton confirmButton, CustomTextView titleText,
      CustomTextView messageText, View overlay) {
    // The binding component, root view and number of observed local fields go to ViewDataBinding
    // first. Each final view field is then assigned exactly once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.closeIcon = closeIcon;
    this.contentLayout = contentLayout;
    this.loadingAnimation = loadingAnimation;
    this.selectorContainer = selectorContainer;
    this.lineSelector = lineSelector;
    this.lineList = lineList;
    this.toolbar = toolbar;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.overlay = overlay;
  }

  public abstract void setViewModel(@Nullable StationAccessibilityViewModel viewModel);
}
