/*
 * Adapts a list of trip support actions into RecyclerView rows, each inflated from one layout and
 * marked as a button for TalkBack. Binding fills a row's title and icon from the action at that
 * position and attaches a click listener that hands the action to the callback. The list and
 * callback are set once at construction.
 */
package via.rider.adapters.support;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.components.SingleClickListener;
import via.rider.frontend.entity.support.trip.TripSupportAction;
import via.rider.infra.utils.AccessibilityUtils;
import via.statemachine.utils.ActionCallback;

public class TripSupportActionsAdapter
    extends RecyclerView.Adapter<TripSupportActionsAdapter.TripSupportActionViewHolder> {

  /**
   * Receives the tapped action; may be null, in which case clicks do nothing.
   */
  private ActionCallback<TripSupportAction> callback;
  /**
   * A null list gives an item count of zero, so no row is ever bound.
   */
  private List<TripSupportAction> tripActions;

  public TripSupportActionsAdapter(
      List<TripSupportAction> tripActions, ActionCallback<TripSupportAction> callback) {
    this.tripActions = tripActions;
    this.callback = callback;
  }

  private TripSupportAction getAction(int position) {
    // Positions stay below getItemCount, so get is in range unless the shared list shrinks without
    // a notify.
    return tripActions != null ? tripActions.get(position) : null;
  }

  @Override
  public void onBindViewHolder(@NonNull TripSupportActionViewHolder holder, int position) {
    TripSupportAction action = getAction(position);
    if (action != null) {
      holder.getTitle().setText(action.getItemTitle());
      // The image always comes from the action icon id, but visibility below depends only on the
      // emoji text: an empty or null emoji hides the icon as GONE.
      holder.getIcon().setImageResource(action.getActionIconId().getLogoIconResId());

      if (!TextUtils.isEmpty(action.getEmojiIcon())) {
        holder.getIcon().setVisibility(View.VISIBLE);
      } else {
        holder.getIcon().setVisibility(View.GONE);
      }

      // The listener captures this row's action, so rebinding a recycled holder replaces it with
      // the new row's action.
      holder.itemView.setOnClickListener(
          new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              if (callback != null) {
                callback.call(action);
              }
            }
          });
    }
  }

  @NonNull
  @Override
  public TripSupportActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.trip_support_action_list_item_new, parent, false);
    AccessibilityUtils.changeTalkBackViewClassNameToButton(view);
    return new TripSupportActionViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return tripActions != null ? tripActions.size() : 0;
  }

  public static class TripSupportActionViewHolder extends RecyclerView.ViewHolder {

    private ImageView iconView;
    private CustomTextView titleView;

    public TripSupportActionViewHolder(View itemView) {
      super(itemView);
      iconView = (ImageView) itemView.findViewById(R.id.ivSupportActionItem);
      titleView = (CustomTextView) itemView.findViewById(R.id.tvSupportActionItemTitle);
    }

    private ImageView getIcon() {
      return iconView;
    }

    private CustomTextView getTitle() {
      return titleView;
    }
  }
}
