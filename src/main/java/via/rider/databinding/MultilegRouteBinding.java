/*
 * Wraps the multi-leg route layout, a RelativeLayout root holding one MultiLegDetailsView, and
 * gives typed access to both. inflate builds the view tree and hands it to bind. bind looks the
 * child up by id and throws a NullPointerException naming it if it is absent.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.multileg.MultiLegDetailsView;

public final class MultilegRouteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MultiLegDetailsView detailsView;

  private MultilegRouteBinding(@NonNull RelativeLayout rootView,
      @NonNull MultiLegDetailsView detailsView) {
    this.rootView = rootView;
    this.detailsView = detailsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultilegRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultilegRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so bind always receives the layout's own root.
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_multileg_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultilegRouteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.multiLegDetailsView;
      MultiLegDetailsView detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new MultilegRouteBinding((RelativeLayout) rootView, detailsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
