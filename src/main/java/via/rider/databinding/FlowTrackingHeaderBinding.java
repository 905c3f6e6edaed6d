/*
 * Gives typed access to the views of a header layout: a back icon, a title, and a tracker area
 * holding a progress bar and a text. inflate creates the tree and passes its root to bind. bind
 * looks up six children in a fixed order and either returns a binding with all of them or throws,
 * naming the first one it could not find. The root is kept twice, as rootView for getRoot and as
 * containerLayout.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

public final class FlowTrackingHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout trackerContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout backButtonLayout;

  /**
   * This is the same object as rootView, because bind fills it from the root itself rather than
   * from a lookup.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final CustomTextView headerTitle;

  @NonNull
  public final CustomTextView trackerText;

  private FlowTrackingHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backIcon, @NonNull LinearLayout trackerContainer,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout backButtonLayout,
      @NonNull RelativeLayout containerLayout, @NonNull CustomTextView headerTitle,
      @NonNull CustomTextView trackerText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.trackerContainer = trackerContainer;
    this.progressBar = progressBar;
    this.backButtonLayout = backButtonLayout;
    this.containerLayout = containerLayout;
    this.headerTitle = headerTitle;
    this.trackerText = trackerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlowTrackingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params. The view is
    // added by hand afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.flow_tracking_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlowTrackingHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so breaking out of this block reports exactly the
    // view that was missing. When several views are missing, the order of the lookups decides
    // which one is named.
    missingId: {
      id = R.id.ivBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.llTracker;
      LinearLayout trackerContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackerContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlBack;
      RelativeLayout backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root itself serves as the container. The
      // cast throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.tvHeaderTitle;
      CustomTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.tvTracker;
      CustomTextView trackerText = ViewBindings.findChildViewById(rootView, id);
      if (trackerText == null) {
        break missingId;
      }

      return new FlowTrackingHeaderBinding((RelativeLayout) rootView, backIcon, trackerContainer,
          progressBar, backButtonLayout, containerLayout, headerTitle, trackerText);
    }
    // getResourceName turns the numeric ID left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
