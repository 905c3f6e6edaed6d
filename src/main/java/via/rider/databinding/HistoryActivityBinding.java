/*
 * Binds the history screen layout with view binding. It inflates the layout or takes an already
 * inflated root, looks up each required child by ID and wraps the children in an immutable holder.
 * The views cover an empty state, an error text, a progress spinner and its layout, a no-tickets
 * view and the history list. Lookup fails fast with an exception naming the first missing view, so
 * a layout change that drops or renames any of these IDs shows up at bind time rather than as a
 * later null.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

public final class HistoryActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView historyEmptyClockIcon;

  @NonNull
  public final LinearLayout historyEmptyContainer;

  @NonNull
  public final CustomTextView historyErrorText;

  @NonNull
  public final ImageView historyProgressSpinner;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final View noTicketsView;

  @NonNull
  public final RelativeLayout progressLayout;

  private HistoryActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView historyEmptyClockIcon, @NonNull LinearLayout historyEmptyContainer,
      @NonNull CustomTextView historyErrorText, @NonNull ImageView historyProgressSpinner,
      @NonNull RecyclerView historyRecyclerView, @NonNull View noTicketsView,
      @NonNull RelativeLayout progressLayout) {
    this.rootView = rootView;
    this.historyEmptyClockIcon = historyEmptyClockIcon;
    this.historyEmptyContainer = historyEmptyContainer;
    this.historyErrorText = historyErrorText;
    this.historyProgressSpinner = historyProgressSpinner;
    this.historyRecyclerView = historyRecyclerView;
    this.noTicketsView = noTicketsView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated unattached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so bind always receives the layout root itself. The root
    // is added by hand only when attachToParent is set, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryActivityBinding bind(@NonNull View rootView) {
    // Each step stores the ID before searching, so after a break leaves the labelled block, id
    // still names the view that was not found. For example, if the spinner is absent, id holds
    // R.id.history_progress_spinner and the message reports its resource name.
    int id;
    missingId: {
      id = R.id.history_empty_clock_iv;
      ImageView historyEmptyClockIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyEmptyClockIcon == null) {
        break missingId;
      }

      id = R.id.history_empty_container;
      LinearLayout historyEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyEmptyContainer == null) {
        break missingId;
      }

      id = R.id.history_error_tv;
      CustomTextView historyErrorText = ViewBindings.findChildViewById(rootView, id);
      if (historyErrorText == null) {
        break missingId;
      }

      id = R.id.history_progress_spinner;
      ImageView historyProgressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (historyProgressSpinner == null) {
        break missingId;
      }

      id = R.id.history_recycler_view;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.noTicketsView;
      View noTicketsView = ViewBindings.findChildViewById(rootView, id);
      if (noTicketsView == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, because it is cast here and returned by getRoot.
      return new HistoryActivityBinding((LinearLayout) rootView, historyEmptyClockIcon,
          historyEmptyContainer, historyErrorText, historyProgressSpinner, historyRecyclerView,
          noTicketsView, progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
