package via.rider.adapters.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.support.ContactSupportSectionClick;
import via.rider.components.SingleClickListener;
import via.rider.components.support.SupportCenterItemView;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.account.ContactSupportItem;
import via.rider.frontend.entity.support.account.ContactSupportItemOption;
import via.rider.frontend.entity.support.account.ContactSupportLegalItemLinks;
import via.rider.frontend.entity.support.account.ContactSupportLegalItems;
import via.rider.frontend.entity.support.account.ContactSupportType;
import via.rider.infra.logging.ViaLogger;
import via.rider.model.support.SupportRequestBase;
import via.rider.util.ImageLoader;

/** Used in Support RecyclerView. */
public class SupportCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements StickyHeaderHandler {

  /**
   * Tag for debug output from this adapter, used when an action or legal item is clicked.
   */
  private static final ViaLogger logger = ViaLogger.getLogger(SupportCenterAdapter.class);

  /** SupportCenter items. */
  private List<SupportRequestBase> items;
  /**
   * Based on that we will open the corresponding {@link SupportCenterItemView}. Initialize with -1
   * which means we don't have item opened yet.
   */
  private int selectedPosition = -1;

  /**
   * May be null; action and contact clicks and the expanded legal-item bind check it first.
   */
  @Nullable private SupportCenterListener listener;

  /* Interface used for providing SupportCenter interaction events to the UI. */
  public interface SupportCenterListener {
    /**
     * Calls back for a Support option clicked.
     *
     * @param option a SupportAction that represents the option clicked by the user.
     */
    void onSupportActionClicked(@NonNull SupportAction option);

    /**
     * Calls back for a Support contact option clicked.
     *
     * @param contact represents the contact option clicked by the user.
     */
    void onContactClicked(@NonNull ContactSupportItem contact);

    /**
     * Calls back when a legal item is bound in its expanded state.
     *
     * @param position the position of the item.
     */
    void onItemExpanded(@NonNull int position);

    /**
     * Calls back for a Legal option clicked.
     *
     * @param option THe legal option that was clicked.
     */
    void onOptionClicked(@NonNull ContactSupportLegalItemLinks option);

    /**
     * Calls back for a Legal title option clicked.
     *
     * @param title THe legal title option that was clicked.
     */
    void onLinkClicked(@NonNull ContactSupportItemOption title);
  }

  /**
   * Provides the adapter data for the sticky headers.
   *
   * @return the adapter items.
   */
  @Override
  public List<?> getAdapterData() {
    // Handed to the sticky-header layout as the same list instance the adapter binds from, not a
    // copy.
    return items;
  }

  /**
   * @return an int which represents the item count.
   */
  @Override
  public int getItemCount() {
    // A null list is shown as empty instead of failing.
    return items != null ? items.size() : 0;
  }

  public SupportCenterAdapter(
      @NonNull List<SupportRequestBase> items, @Nullable SupportCenterListener listener) {
    this.items = items;
    this.listener = listener;
  }

  private SupportRequestBase getSupportItem(int position) {
    return items != null ? items.get(position) : null;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    SupportRequestBase item = getSupportItem(position);
    if (item == null || !(holder instanceof SupportItemViewHolder)) {
      return;
    }

    SupportAction action = item.getAction();
    ContactSupportItem contact = item.getAccount();
    ContactSupportLegalItems legalItem = item.getAccountDetails();

    SupportCenterItemView itemView = ((SupportItemViewHolder) holder).getItemView();
    if (action != null) {
      // The top divider marks the start of a run of action items: it shows only when the previous
      // row is not an action. Row 0 never gets one, and the short-circuit keeps position - 1 from
      // being read there.
      setDividerVisible(position >= 1 && getSupportItem(position - 1).getAction() == null, itemView);
      bindActionItem(itemView, action, holder.getAdapterPosition());
    } else if (contact != null) {
      // Same rule for contact rows: a divider appears only where a run of contacts begins after
      // another kind of row.
      setDividerVisible(position >= 1 && getSupportItem(position - 1).getAccount() == null, itemView);
      bindContactItem(itemView, contact);
    } else if (legalItem != null) {
      // Same rule for legal rows. A row with none of the three parts is left as last bound, since
      // views are recycled.
      setDividerVisible(position >= 1 && getSupportItem(position - 1).getAccountDetails() == null, itemView);
      bindLegalItem(itemView, legalItem, holder.getAdapterPosition());
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    SupportCenterItemView view = new SupportCenterItemView(parent.getContext());
    return new SupportItemViewHolder(view);
  }

  /**
   * The flag is true when this row starts a new section; the 16dp margins are re-applied on every
   * bind because recycled views keep old settings.
   */
  private void setDividerVisible(boolean isItemAfterAccountSet, SupportCenterItemView itemView) {
    if (isItemAfterAccountSet) {
      itemView.setTopDividerVisible(true);
      int dividerMargin = (int) itemView.getContext().getResources().getDimension(R.dimen.spacer_16);
      itemView.setDividerMargins(0, dividerMargin, 0, dividerMargin);
    } else {
      itemView.setTopDividerVisible(false);
    }
  }
  /**
   * Check if specific {@link SupportCenterItemView} needs to be expanded.
   *
   * @param position the index of Support Center item
   * @return true if Support Center item {@link SupportCenterItemView} should be expanded otherwise
   *     return false.
   */
  private boolean isExpanded(int position) {
    // At most one legal item is expanded at a time; -1 matches no position, so everything is
    // collapsed.
    return position == selectedPosition;
  }

  private void bindActionItem(
      SupportCenterItemView itemView, SupportAction action, final int position) {
    itemView.setTagForAutomation(action.getActionId());
    // The icon comes from the action's enum, so an action without an icon fails here.
    itemView.setSupportItemIcon(action.getIcon().getIconResId());
    itemView.setSupportItemText(action.getItemTitle());
    itemView.setExpandIconVisible(false);
    itemView.setOnClickListener(
        new SingleClickListener() {
          @Override
          public void onSingleClick(View v) {
            if (listener != null) {
              logger.debug("SupportCenter: onSupportActionClick() #" + position);
              listener.onSupportActionClicked(action);
            }
          }
        });

    // Applied after the content so the action style wins over whatever a recycled view carried.
    itemView.setTalkBackButtonRole();
  }

  /**
   * Bind Support Center legal item {@link SupportCenterItemView}
   *
   * @param itemView SupportCenterItemView
   * @param legalItem the type of item (ContactSupportLegalItems)
   * @param clickPosition the position of the view
   */
  private void bindLegalItem(
      SupportCenterItemView itemView, final ContactSupportLegalItems legalItem, int clickPosition) {
    ImageLoader.loadImageOrPlaceholder(
        legalItem.getIconUrl(), R.drawable.ic_support_legal, itemView.getSupportItemIcon());

    Context context = itemView.getContext();

    String itemLabel =
        TextUtils.isEmpty(legalItem.getLabel())
            ? context.getString(R.string.support_legal_label)
            : legalItem.getLabel();
    itemView.setSupportItemText(itemLabel);
    itemView.setExpandIconVisible(true);

    // Expansion state lives in selectedPosition, not in the view, so a recycled view is reset to
    // match it on every bind.
    if (isExpanded(clickPosition)) {
      itemView.expand(legalItem, listener);
      // Fires on every bind of the expanded row, including rebinds from notifyItemChanged.
      if (listener != null) {
        listener.onItemExpanded(clickPosition);
      }
      setTalkbackDescription(
          itemView,
          context,
          itemLabel,
          R.string.talkback_expanded,
          R.string.talkback_collapse);

    } else {
      itemView.collapse();
      setTalkbackDescription(
          itemView, context, itemLabel, R.string.talkback_collapsed, R.string.talkback_expand);
    }

    // The label is captured so the click handler can rebuild the TalkBack text without recomputing
    // it.
    String finalItemLabel = itemLabel;
    itemView.setOnClickListener(
        v -> onSupportCenterItemClick(clickPosition, itemView, context, finalItemLabel, v));
  }

  /**
   * Bind Support Center contact item {@link SupportCenterItemView}.
   *
   * @param itemView SupportCenterItemView
   * @param model the contact item
   */
  private void bindContactItem(SupportCenterItemView itemView, ContactSupportItem model) {
    // The placeholder depends on the contact type and is used while the remote icon loads or if it
    // fails.
    int placeHolderResId = getContactIconResId(model);
    ImageLoader.loadImageOrPlaceholder(
        model.getIconUrl(), placeHolderResId, itemView.getSupportItemIcon());

    int itemLabelResId = getContactLabelResId(model);
    String itemLabel =
        TextUtils.isEmpty(model.getLabel())
            ? itemView.getContext().getString(itemLabelResId)
            : model.getLabel();
    itemView.setSupportItemText(itemLabel);
    itemView.setOnClickListener(v -> onContactSupportClick(model, v));
    itemView.setSupportItemContentDescriptionAsLink(itemLabel);
    itemView.setExpandIconVisible(false);
  }

  /**
   * Click listener for Legal item {@link SupportCenterItemView}.
   *
   * @param context context
   * @param pos the position of the clicked item
   * @param itemView SupportCenterItemView
   * @param itemLabel the label of the clicked item
   * @param v the clicked item
   */
  private void onSupportCenterItemClick(
      int pos, SupportCenterItemView itemView, Context context, String itemLabel, View v) {
    // A click on the open item collapses it in place; no rebind is requested for it.
    if (isExpanded(pos)) {
      logger.debug("SupportCenter: supportCenterListItem() #" + pos + ", to hide");
      itemView.collapse();
      setTalkbackDescription(
          itemView, context, itemLabel, R.string.talkback_collapsed, R.string.talkback_expand);
      selectedPosition = -1;

    } else {
      logger.debug("SupportCenter: supportCenterListItem() #" + pos + ", to expand");
      // Expanding goes through notifyItemChanged so the previous row also rebinds and collapses.
      expandItem(pos);
      setTalkbackDescription(
          itemView, context, itemLabel, R.string.talkback_expanded, R.string.talkback_collapse);
    }
  }

  /**
   * Open {@link SupportCenterItemView} and collapse the previous opened one if is exist.
   *
   * @param pos the position of the Support Center item which need to be opened
   */
  private void expandItem(int pos) {
    // The previous row is notified before selectedPosition changes, so its rebind sees it as
    // collapsed. The non-null payload asks for a partial rebind rather than a full item change
    // animation.
    if (selectedPosition >= 0) notifyItemChanged(selectedPosition, "");
    selectedPosition = pos;
    notifyItemChanged(selectedPosition, "");
  }

  /**
   * Set the Talkback with the right description for action performing.
   *
   * @param itemView the Support Center view
   * @param context context
   * @param itemLabel the label of the Support Center item
   * @param stateValueResId the value which indicate in what state the Support Center item is
   * @param actionValueResId string value which described the next possible action
   */
  private void setTalkbackDescription(
      SupportCenterItemView itemView,
      Context context,
      String itemLabel,
      int stateValueResId,
      int actionValueResId) {
    // Reads as label plus state, for example "Legal, expanded"; the action string describes what a
    // double tap does next.
    itemView.setSupportItemContentDescription(
        context.getString(
            R.string.talkback_two_values, itemLabel, context.getString(stateValueResId)));
    itemView.setTalkBackButtonAction(actionValueResId);
  }

  private void onContactSupportClick(ContactSupportItem contact, View view) {
    if (listener != null) {
      listener.onContactClicked(contact);
    }
    AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
        new ContactSupportSectionClick(
            AccessFromScreenEnum.SupportCenter.getValue(),
            (contact.getType() == ContactSupportType.CALL
                ? "call_us"
                : (contact.getType() == ContactSupportType.EMAIL ? "email_us" : "client_support"))));
  }

  private static int getContactIconResId(ContactSupportItem contact) {
    // CALL's icon is the default, used when the type is null.
    int placeHolderResId = R.drawable.ic_support_call;
    ContactSupportType contactSupportType = contact.getType();

    if (contactSupportType != null) {
      switch (contactSupportType) {
        case CALL:
          placeHolderResId = R.drawable.ic_support_call;
          break;
        case EMAIL:
          placeHolderResId = R.drawable.ic_support_email;
          break;
        case CLIENT_SUPPORT:
          placeHolderResId = R.drawable.ic_menu_send_feedback;
          break;
      }
    }
    return placeHolderResId;
  }

  private static int getContactLabelResId(ContactSupportItem contact) {
    // A null type falls back to the call-us label, the same as CALL.
    int itemLabelResId = R.string.support_call_us_default_label;
    ContactSupportType contactSupportType = contact.getType();

    if (contactSupportType != null) {
      switch (contactSupportType) {
        case CALL:
          itemLabelResId = R.string.support_call_us_default_label;
          break;
        case EMAIL:
          itemLabelResId = R.string.support_email_us_default_label;
          break;
        case CLIENT_SUPPORT:
          itemLabelResId = R.string.contactExternalSupportPortalSectionTitle;
          break;
      }
    }
    return itemLabelResId;
  }

  private static class SupportItemViewHolder extends RecyclerView.ViewHolder {
    private SupportCenterItemView itemView;

    private SupportItemViewHolder(SupportCenterItemView itemView) {
      super(itemView);
      this.itemView = itemView;
    }

    private SupportCenterItemView getItemView() {
      return itemView;
    }
  }
}
