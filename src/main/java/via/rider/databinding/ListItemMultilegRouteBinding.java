/*
 * Looks up the views of a multileg route list item by id and holds them in final fields,
 * implementing ViewBinding with the root LinearLayout returned by getRoot. inflate creates the
 * item layout and passes it to bind, which checks each required view in a fixed order and builds
 * the instance only when all of them are found. A missing view stops the lookup at the first
 * absent id and raises NullPointerException naming that id's resource. No data binding or
 * dirty-state tracking is involved; the object is a typed holder for the views.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.multileg.MultilegRouteLineBadgeView;
import via.rider.activities.multileg.MultilegVerticalLineView;
import via.rider.components.CustomTextView;

public final class ListItemMultilegRouteBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is non-null once an instance exists, because bind calls the
   * constructor only after each lookup has returned a view.
   */
  @NonNull
  public final View gapView;

  @NonNull
  public final ImageView ivRouteLegIcon;

  @NonNull
  public final ImageView ivRouteLegIndicatorArrow;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final LinearLayout llBottomDivider;

  @NonNull
  public final LinearLayout llLeftIconAndLine;

  @NonNull
  public final LinearLayout llLegDetails;

  @NonNull
  public final LinearLayout llLineAndDestination;

  @NonNull
  public final LinearLayout llRouteLeg;

  @NonNull
  public final ImageView multilegVerticalLineIcon;

  /**
   * The view with this id must really be a MultilegVerticalLineView, or the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final MultilegVerticalLineView multilegVerticalLineView;

  @NonNull
  public final View supportItemTopDivider;

  @NonNull
  public final CustomTextView tvInstructions;

  @NonNull
  public final CustomTextView tvLegSecInstructions;

  @NonNull
  public final CustomTextView tvRouteLegDropoffTime;

  @NonNull
  public final CustomTextView tvRouteLegDropoffTimeTitle;

  @NonNull
  public final CustomTextView tvRouteLegId;

  @NonNull
  public final CustomTextView tvRouteLegLineBoundDestination;

  @NonNull
  public final ImageView tvRouteLegLineImage;

  /**
   * Typed MultilegRouteLineBadgeView, so bind requires the view with this id to be of that class.
   */
  @NonNull
  public final MultilegRouteLineBadgeView tvRouteLegLineTitle;

  @NonNull
  public final CustomTextView tvRouteLegPickupTime;

  @NonNull
  public final CustomTextView tvRouteLegPickupTimeTitle;

  @NonNull
  public final CustomTextView tvRouteLegPrice;

  @NonNull
  public final CustomTextView tvRouteLegTitle;

  @NonNull
  public final CustomTextView tvRouteWalkingLegId;

  /**
   * Private so instances come only from bind, which guarantees that every argument is a view it
   * found.
   */
  private ListItemMultilegRouteBinding(@NonNull LinearLayout rootView, @NonNull View gapView,
      @NonNull ImageView ivRouteLegIcon, @NonNull ImageView ivRouteLegIndicatorArrow,
      @NonNull LinearLayout llBottomContainer, @NonNull LinearLayout llBottomDivider,
      @NonNull LinearLayout llLeftIconAndLine, @NonNull LinearLayout llLegDetails,
      @NonNull LinearLayout llLineAndDestination, @NonNull LinearLayout llRouteLeg,
      @NonNull ImageView multilegVerticalLineIcon,
      @NonNull MultilegVerticalLineView multilegVerticalLineView,
      @NonNull View supportItemTopDivider, @NonNull CustomTextView tvInstructions,
      @NonNull CustomTextView tvLegSecInstructions, @NonNull CustomTextView tvRouteLegDropoffTime,
      @NonNull CustomTextView tvRouteLegDropoffTimeTitle, @NonNull CustomTextView tvRouteLegId,
      @NonNull CustomTextView tvRouteLegLineBoundDestination,
      @NonNull ImageView tvRouteLegLineImage,
      @NonNull MultilegRouteLineBadgeView tvRouteLegLineTitle,
      @NonNull CustomTextView tvRouteLegPickupTime,
      @NonNull CustomTextView tvRouteLegPickupTimeTitle, @NonNull CustomTextView tvRouteLegPrice,
      @NonNull CustomTextView tvRouteLegTitle, @NonNull CustomTextView tvRouteWalkingLegId) {
    this.rootView = rootView;
    this.gapView = gapView;
    this.ivRouteLegIcon = ivRouteLegIcon;
    this.ivRouteLegIndicatorArrow = ivRouteLegIndicatorArrow;
    this.llBottomContainer = llBottomContainer;
    this.llBottomDivider = llBottomDivider;
    this.llLeftIconAndLine = llLeftIconAndLine;
    this.llLegDetails = llLegDetails;
    this.llLineAndDestination = llLineAndDestination;
    this.llRouteLeg = llRouteLeg;
    this.multilegVerticalLineIcon = multilegVerticalLineIcon;
    this.multilegVerticalLineView = multilegVerticalLineView;
    this.supportItemTopDivider = supportItemTopDivider;
    this.tvInstructions = tvInstructions;
    this.tvLegSecInstructions = tvLegSecInstructions;
    this.tvRouteLegDropoffTime = tvRouteLegDropoffTime;
    this.tvRouteLegDropoffTimeTitle = tvRouteLegDropoffTimeTitle;
    this.tvRouteLegId = tvRouteLegId;
    this.tvRouteLegLineBoundDestination = tvRouteLegLineBoundDestination;
    this.tvRouteLegLineImage = tvRouteLegLineImage;
    this.tvRouteLegLineTitle = tvRouteLegLineTitle;
    this.tvRouteLegPickupTime = tvRouteLegPickupTime;
    this.tvRouteLegPickupTimeTitle = tvRouteLegPickupTimeTitle;
    this.tvRouteLegPrice = tvRouteLegPrice;
    this.tvRouteLegTitle = tvRouteLegTitle;
    this.tvRouteWalkingLegId = tvRouteWalkingLegId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout passed to the constructor, which bind takes from its rootView
    // argument.
    return rootView;
  }

  @NonNull
  public static ListItemMultilegRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the item's own root is returned rather than the
    // parent; the parent, when given, is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.list_item_multileg_route, parent, false);
    // When attachToParent is true, parent must be non-null. The view is added before bind runs, so
    // if bind throws, the view stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the newly inflated root, so every lookup below runs against fresh views.
    return bind(root);
  }

  @NonNull
  public static ListItemMultilegRouteBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so when a break leaves the block it names
    // the first view that was not found.
    int id;
    // Labelled block: each break jumps past the return to the exception below, so only a complete
    // set of views reaches the constructor.
    missingId: {
      id = R.id.gapView;
      // findChildViewById searches below rootView and returns null when no view has the id; its
      // generic result is cast to the variable's declared type.
      View gapView = ViewBindings.findChildViewById(rootView, id);
      if (gapView == null) {
        break missingId;
      }

      id = R.id.ivRouteLegIcon;
      // Lookups run in this order, so if both ivRouteLegIcon and a later view are absent, only
      // ivRouteLegIcon is reported.
      ImageView ivRouteLegIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteLegIcon == null) {
        break missingId;
      }

      id = R.id.ivRouteLegIndicatorArrow;
      ImageView ivRouteLegIndicatorArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteLegIndicatorArrow == null) {
        break missingId;
      }

      id = R.id.llBottomContainer;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.llBottomDivider;
      LinearLayout llBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (llBottomDivider == null) {
        break missingId;
      }

      id = R.id.llLeftIconAndLine;
      LinearLayout llLeftIconAndLine = ViewBindings.findChildViewById(rootView, id);
      if (llLeftIconAndLine == null) {
        break missingId;
      }

      id = R.id.llLegDetails;
      LinearLayout llLegDetails = ViewBindings.findChildViewById(rootView, id);
      if (llLegDetails == null) {
        break missingId;
      }

      id = R.id.llLineAndDestination;
      LinearLayout llLineAndDestination = ViewBindings.findChildViewById(rootView, id);
      if (llLineAndDestination == null) {
        break missingId;
      }

      id = R.id.llRouteLeg;
      LinearLayout llRouteLeg = ViewBindings.findChildViewById(rootView, id);
      if (llRouteLeg == null) {
        break missingId;
      }

      id = R.id.multilegVerticalLineIcon;
      ImageView multilegVerticalLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (multilegVerticalLineIcon == null) {
        break missingId;
      }

      id = R.id.multilegVerticalLineView;
      // If the view with this id is of another class, the implicit cast throws ClassCastException
      // here instead of taking the missing-id path.
      MultilegVerticalLineView multilegVerticalLineView = ViewBindings.findChildViewById(rootView, id);
      if (multilegVerticalLineView == null) {
        break missingId;
      }

      id = R.id.supportItemTopDivider;
      // Plain View variables such as this one accept any view class, so only the absence of the id
      // can fail this step.
      View supportItemTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (supportItemTopDivider == null) {
        break missingId;
      }

      id = R.id.tvInstructions;
      CustomTextView tvInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructions == null) {
        break missingId;
      }

      id = R.id.tvLegSecInstructions;
      CustomTextView tvLegSecInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvLegSecInstructions == null) {
        break missingId;
      }

      id = R.id.tvRouteLegDropoffTime;
      CustomTextView tvRouteLegDropoffTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteLegDropoffTime == null) {
        break missingId;
      }

      id = R.id.tvRouteLegDropoffTimeTitle;
      CustomTextView tvRouteLegDropoffTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteLegDropoffTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvRouteLegId;
      CustomTextView tvRouteLegId = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteLegId == null) {
        break missingId;
      }

      id = R.id.tvRouteLegLineBoundDestination;
      CustomTextView tvRouteLegLineBoundDestination = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteLegLineBoundDestination == null) {
        break missingId;
      }

      id = R.id.tvRouteLegLineImage;
      ImageView tvRouteLegLineImage = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteLegLineImage == null) {
        break missingId;
      }

      id = R.id.tvRouteLegLineTitle;
      MultilegRouteLineBadgeView tvRouteLegLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteLegLineTitle == null) {
        break missingId;
      }

      id = R.id.tvRouteLegPickupTime;
      CustomTextView tvRouteLegPickupTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteLegPickupTime == null) {
        break missingId;
      }

      id = R.id.tvRouteLegPickupTimeTitle;
      CustomTextView tvRouteLegPickupTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteLegPickupTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvRouteLegPrice;
      CustomTextView tvRouteLegPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteLegPrice == null) {
        break missingId;
      }

      id = R.id.tvRouteLegTitle;
      CustomTextView tvRouteLegTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteLegTitle == null) {
        break missingId;
      }

      id = R.id.tvRouteWalkingLegId;
      // Last check; reaching the return below means every lookup above succeeded.
      CustomTextView tvRouteWalkingLegId = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteWalkingLegId == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout throws ClassCastException if bind is given a root of
      // another type, even when all child views were found.
      return new ListItemMultilegRouteBinding((LinearLayout) rootView, gapView, ivRouteLegIcon,
          ivRouteLegIndicatorArrow, llBottomContainer, llBottomDivider, llLeftIconAndLine,
          llLegDetails, llLineAndDestination, llRouteLeg, multilegVerticalLineIcon,
          multilegVerticalLineView, supportItemTopDivider, tvInstructions, tvLegSecInstructions,
          tvRouteLegDropoffTime, tvRouteLegDropoffTimeTitle, tvRouteLegId,
          tvRouteLegLineBoundDestination, tvRouteLegLineImage, tvRouteLegLineTitle,
          tvRouteLegPickupTime, tvRouteLegPickupTimeTitle, tvRouteLegPrice, tvRouteLegTitle,
          tvRouteWalkingLegId);
    }
    // Reached only through a break. getResourceName returns a package:type/entry string, so a
    // missing tvRouteLegPrice gives a message ending in id/tvRouteLegPrice after the package name.
    // An id not known to the resources makes getResourceName throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a layout that lacks a required view as this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
