/*
 * Wraps a layout with a RelativeLayout root holding a services RecyclerView and a title text view.
 * bind looks up each child by id in turn and builds the binding only if both are found; otherwise
 * it throws, naming the first missing id.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

public final class ServicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView servicesRecyclerView;

  @NonNull
  public final CustomTextView servicesTitle;

  private ServicesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView servicesRecyclerView, @NonNull CustomTextView servicesTitle) {
    this.rootView = rootView;
    this.servicesRecyclerView = servicesRecyclerView;
    this.servicesTitle = servicesTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicesBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // Field names differ from the layout ids, rvServices and tvServicesTitle, which are what the
      // lookups use.
      id = R.id.rvServices;
      RecyclerView servicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (servicesRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvServicesTitle;
      CustomTextView servicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (servicesTitle == null) {
        break missingId;
      }

      // Casting the root assumes it is a RelativeLayout; another type throws ClassCastException.
      return new ServicesBinding((RelativeLayout) rootView, servicesRecyclerView, servicesTitle);
    }
    // Resolves the last id tried into its resource name for the message; an id with no resource
    // would make getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
