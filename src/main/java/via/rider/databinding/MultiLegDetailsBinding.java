/*
 * Holds typed references to the multi-leg details layout, whose LinearLayout root contains
 * thirteen required children, among them two CustomButtons, a CustomTextView, a Banner, an
 * ImageView, a MultilegRouteRecyclerView and a SimpleTripDetailsComposableView. inflate builds the
 * layout and hands its root to bind, which looks up every child by ID. A binding is returned only
 * when all of them exist; otherwise bind throws a NullPointerException that names the first
 * missing ID. Every field is final and set once in the private constructor.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.multileg.MultilegRouteRecyclerView;
import via.rider.activities.multileg.SimpleTripDetailsComposableView;
import via.rider.components.Banner;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;

public final class MultiLegDetailsBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind casts the root it is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomButton btnAction;

  @NonNull
  public final CustomButton btnActionNoBackground;

  @NonNull
  public final CustomTextView btnTryAgain;

  @NonNull
  public final FrameLayout flProposalProgressContainer;

  @NonNull
  public final Banner footerBannerView;

  @NonNull
  public final ImageView ivErrorImage;

  @NonNull
  public final LinearLayout llCallToActionButton;

  @NonNull
  public final LinearLayout llErrorPage;

  /**
   * Typed as a plain View, so bind accepts any view class with this ID.
   */
  @NonNull
  public final View proposalProgress;

  @NonNull
  public final MultilegRouteRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlBtnAction;

  @NonNull
  public final SimpleTripDetailsComposableView tripDetailsView;

  /**
   * Also a plain View, so only its presence is checked.
   */
  @NonNull
  public final View upperShadow;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private MultiLegDetailsBinding(@NonNull LinearLayout rootView, @NonNull CustomButton btnAction,
      @NonNull CustomButton btnActionNoBackground, @NonNull CustomTextView btnTryAgain,
      @NonNull FrameLayout flProposalProgressContainer, @NonNull Banner footerBannerView,
      @NonNull ImageView ivErrorImage, @NonNull LinearLayout llCallToActionButton,
      @NonNull LinearLayout llErrorPage, @NonNull View proposalProgress,
      @NonNull MultilegRouteRecyclerView recyclerView, @NonNull RelativeLayout rlBtnAction,
      @NonNull SimpleTripDetailsComposableView tripDetailsView, @NonNull View upperShadow) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnActionNoBackground = btnActionNoBackground;
    this.btnTryAgain = btnTryAgain;
    this.flProposalProgressContainer = flProposalProgressContainer;
    this.footerBannerView = footerBannerView;
    this.ivErrorImage = ivErrorImage;
    this.llCallToActionButton = llCallToActionButton;
    this.llErrorPage = llErrorPage;
    this.proposalProgress = proposalProgress;
    this.recyclerView = recyclerView;
    this.rlBtnAction = rlBtnAction;
    this.tripDetailsView = tripDetailsView;
    this.upperShadow = upperShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiLegDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than the
    // parent; a true attachToParent then needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.multi_leg_details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiLegDetailsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be reported by name.
    int id;
    // The lookups run in field order, so when several views are missing, the first in this order
    // is reported; for example, a layout lacking both btnTryAgain and recyclerView reports
    // btnTryAgain.
    missingId: {
      id = R.id.btnAction;
      // findChildViewById returns null when no child has the ID, which sends control to the error
      // path; a view with the ID but another class fails on the assignment's cast.
      CustomButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnActionNoBackground;
      CustomButton btnActionNoBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnActionNoBackground == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      CustomTextView btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.flProposalProgressContainer;
      FrameLayout flProposalProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (flProposalProgressContainer == null) {
        break missingId;
      }

      id = R.id.footerBannerView;
      Banner footerBannerView = ViewBindings.findChildViewById(rootView, id);
      if (footerBannerView == null) {
        break missingId;
      }

      id = R.id.ivErrorImage;
      ImageView ivErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorImage == null) {
        break missingId;
      }

      id = R.id.llCallToActionButton;
      LinearLayout llCallToActionButton = ViewBindings.findChildViewById(rootView, id);
      if (llCallToActionButton == null) {
        break missingId;
      }

      id = R.id.llErrorPage;
      LinearLayout llErrorPage = ViewBindings.findChildViewById(rootView, id);
      if (llErrorPage == null) {
        break missingId;
      }

      id = R.id.proposalProgress;
      View proposalProgress = ViewBindings.findChildViewById(rootView, id);
      if (proposalProgress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MultilegRouteRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlBtnAction;
      RelativeLayout rlBtnAction = ViewBindings.findChildViewById(rootView, id);
      if (rlBtnAction == null) {
        break missingId;
      }

      id = R.id.tripDetailsView;
      SimpleTripDetailsComposableView tripDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailsView == null) {
        break missingId;
      }

      id = R.id.upperShadow;
      View upperShadow = ViewBindings.findChildViewById(rootView, id);
      if (upperShadow == null) {
        break missingId;
      }

      // All thirteen lookups succeeded; the root cast requires a LinearLayout root and throws
      // ClassCastException for any other type.
      return new MultiLegDetailsBinding((LinearLayout) rootView, btnAction, btnActionNoBackground,
          btnTryAgain, flProposalProgressContainer, footerBannerView, ivErrorImage,
          llCallToActionButton, llErrorPage, proposalProgress, recyclerView, rlBtnAction,
          tripDetailsView, upperShadow);
    }
    // getResourceName turns the ID left in id into its full package:type/entry form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
