/*
 * Binds the recurring ride days layout, a RelativeLayout root holding a
 * RecurringRideDaysRecyclerView and a title CustomTextView. inflate creates the views and hands
 * them to bind, which looks up both children by id and throws, naming the first one it cannot
 * find.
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

import via.rider.components.CustomTextView;
import via.rider.components.timepicker.timeslots.RecurringRideDaysRecyclerView;

public final class RecurringRideDaysBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecurringRideDaysRecyclerView daysRecyclerView;

  @NonNull
  public final CustomTextView titleText;

  private RecurringRideDaysBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull RecurringRideDaysRecyclerView daysRecyclerView,
      @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.daysRecyclerView = daysRecyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringRideDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that its layout params apply; the view is attached by hand below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recurring_ride_days_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringRideDaysBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container and rootView are the same object.
      RelativeLayout container = (RelativeLayout) rootView;

      // Lookups run in order, so if rvRecurringRideDays is missing, the error names it even when
      // tvTitle is missing too.
      id = R.id.rvRecurringRideDays;
      RecurringRideDaysRecyclerView daysRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (daysRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RecurringRideDaysBinding((RelativeLayout) rootView, container, daysRecyclerView,
          titleText);
    }
    // getResourceName turns id into its full resource name for the message; break leaves the
    // labeled block with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
