/*
 * Wraps a FrameLayout with two required child views, one for an empty state and one for an error
 * state, and exposes them as fields after a checked lookup. bind is the only way to build it; the
 * private constructor just stores what bind found.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

public final class EmptyAndErrorStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View emptyStateView;

  @NonNull
  public final View errorStateView;

  private EmptyAndErrorStateBinding(@NonNull FrameLayout rootView, @NonNull View emptyStateView,
      @NonNull View errorStateView) {
    this.rootView = rootView;
    this.emptyStateView = emptyStateView;
    this.errorStateView = errorStateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyAndErrorStateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.vEmptyState;
      View emptyStateView = ViewBindings.findChildViewById(rootView, id);
      // A layout without vEmptyState or vErrorState fails with NullPointerException naming that
      // id, and no partial binding is returned.
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.vErrorState;
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new EmptyAndErrorStateBinding((FrameLayout) rootView, emptyStateView, errorStateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
