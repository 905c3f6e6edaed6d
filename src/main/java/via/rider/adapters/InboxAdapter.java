/*
 * Shows inbox messages as cards in a RecyclerView. The constructor and setMessages both pass the
 * incoming list through updateMessages, which drops expired messages and sorts the rest newest
 * delivery first into a new list. onBindViewHolder then styles each card by read state, fills the
 * category and call-to-action text from the message's JSON data with string-resource fallbacks,
 * and sizes the card. Card height comes from laying out title and subtitle off-screen with
 * StaticLayout at a computed width, clamped between a minimum and 1.5 times that minimum, with max
 * line counts trimmed to fit. Clicks on the button, card and remove icon go to the
 * InboxItemListener when one was given.
 */
package via.rider.adapters;

import android.app.Activity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.leanplum.LeanplumInboxMessage;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.components.VerticalTextView;
import via.rider.infra.logging.ViaLogger;
import via.rider.managers.ConfigManager;
import via.rider.util.TypefaceCache;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder> {

    private static final ViaLogger logger = ViaLogger.getLogger(InboxAdapter.class);

    /**
     * Always the filtered, sorted list built by updateMessages, not the caller's list.
     */
    private ArrayList<LeanplumInboxMessage> messages;
    private Activity activity;
    /**
     * Captured from the first bound holder's title and subtitle views and reapplied whenever a
     * card's text fits without trimming.
     */
    private LinearLayout.LayoutParams titleLayoutParams;
    private LinearLayout.LayoutParams subtitleLayoutParams;
    /**
     * May be null; each click handler checks it before calling.
     */
    private final InboxItemListener listener;

    public InboxAdapter(Activity activity, ArrayList<LeanplumInboxMessage> messages, InboxItemListener listener) {
        this.activity = activity;
        this.listener = listener;

        // A null list throws here, because updateMessages reads its size.
        updateMessages(messages);
    }

    @Override
    public InboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // the card itself.
        View cardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inbox_item, parent, false);

        return new InboxViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(InboxViewHolder holder, int position) {
        LeanplumInboxMessage message = messages.get(position);
        // Both branches set the same background, header, title colour and button views, so a
        // recycled card never keeps the other state's styling.
        if (message.isRead()) {
            holder.background.setBackgroundResource(R.drawable.inbox_background_read);
            holder.backgroundImage.setVisibility(View.GONE);
            holder.header.setBackgroundResource(R.drawable.inbox_header_read);
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.app_inbox_title_read_color));
            holder.actionButton.setBackgroundResource(R.drawable.inbox_button_background_read);
        } else {
            holder.background.setBackgroundResource(R.drawable.inbox_background);
            holder.backgroundImage.setImageResource(ConfigManager.NotificationCenterConfig.getNotificationItemBgIcon());
            // Both vertical alignment rules are removed before the configured one is added, so
            // rules left on recycled layout params cannot combine with it.
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) holder.backgroundImage.getLayoutParams();
            layout.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layout.addRule(ConfigManager.NotificationCenterConfig.getItemBgAlignRule());
            holder.backgroundImage.setLayoutParams(layout);
            holder.backgroundImage.setVisibility(View.VISIBLE);
            holder.header.setBackgroundResource(R.drawable.inbox_header);
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.app_inbox_title_color));
            holder.actionButton.setBackgroundResource(R.drawable.inbox_button_background);

        }
        String title = messages.get(position).getTitle();
        holder.title.setText(title);
        String subtitle = messages.get(position).getSubtitle();
        holder.subtitle.setText(subtitle);

        try {
            // optString gives an empty string for a missing key, so a missing or empty category
            // uses the default name; a JSONException also falls back to it.
            if (message.getData() != null && !TextUtils.isEmpty(message.getData().optString("category"))) {
                holder.categoryName.setText(message.getData().getString("category"));
            } else {
                holder.categoryName.setText(activity.getString(R.string.app_inbox_category_default_name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            holder.categoryName.setText(activity.getString(R.string.app_inbox_category_default_name));
        }

        try {
            // Same rule as the category: missing or empty "cta" text, or a JSONException, gives
            // the default button label.
            if (message.getData() != null && !TextUtils.isEmpty(message.getData().optString("cta"))) {
                holder.actionButton.setText(message.getData().getString("cta"));
            } else {
                holder.actionButton.setText(activity.getString(R.string.app_inbox_cta_default));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            holder.actionButton.setText(activity.getString(R.string.app_inbox_cta_default));
        }

        // Glide shows the default icon both while loading and on failure; with no path the default
        // is set directly.
        if (!TextUtils.isEmpty(message.getImageFilePath())) {
            loadImage(message.getImageFilePath(), holder.categoryIcon, R.drawable.ic_inbox_default);
        } else {
            holder.categoryIcon.setImageResource(R.drawable.ic_inbox_default);
        }

        // E.g. a 200 px minimum gives a 300 px maximum.
        float minHeight = activity.getResources().getDimensionPixelSize(R.dimen.app_inbox_item_height);
        float maxHeight = minHeight * 1.5f;
        // Passing 0 for both specs measures unconstrained, so getMeasuredHeight below gives the
        // button's natural height for the insets sum.
        holder.actionButton.measure(0, 0);

        // Text heights come from layouts built off-screen, so they are known before the views
        // themselves are laid out.
        StaticLayout titleStaticLayout = buildTextLayout(title, R.dimen.app_inbox_title_size, R.string.typeface_regular);
        StaticLayout subtitleStaticLayout = buildTextLayout(subtitle, R.dimen.app_inbox_message_size, R.string.typeface_light);
        float titleHeight = titleStaticLayout.getHeight();
        float subtitleHeight = subtitleStaticLayout.getHeight();
        float textHeight = titleHeight + subtitleHeight;
        logger.debug("textHeight = " + textHeight);

        // All non-text vertical space in the card: top text margin, button height, info padding
        // twice, button top margin and two smallest-drawable sizes.
        int insets = activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_text_margin_top)
                + holder.actionButton.getMeasuredHeight()
                + activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_item_info_padding) * 2
                + activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_cta_margin_top)
                + activity.getResources().getDimensionPixelOffset(R.dimen.drawable_size_smallest) * 2;

        // With min 200, max 300 and insets 120: text 60 gives 180, clamped up to 200; text 130
        // gives 250, used as is; text 220 gives 340, capped at 300 plus the extra space.
        float desiredItemHeight = textHeight + insets;
        if (desiredItemHeight > maxHeight) {
            holder.background.getLayoutParams().height = (int) maxHeight + activity.getResources().getDimensionPixelSize(R.dimen.app_inbox_extra_space);
        } else if (desiredItemHeight > minHeight) {
            holder.background.getLayoutParams().height = (int) desiredItemHeight;
        } else {
            holder.background.getLayoutParams().height = (int) minHeight;
        }

        // Height left for text once the chosen card height and the insets are known.
        int pureTextHeight = holder.background.getLayoutParams().height - insets;
        // Average line heights; getHeight and getLineCount are ints, so the division rounds down
        // before the float conversion.
        float titleLineHeight = titleStaticLayout.getHeight() / titleStaticLayout.getLineCount();
        float subtitleLineHeight = subtitleStaticLayout.getHeight() / subtitleStaticLayout.getLineCount();
        if (titleLayoutParams == null) {
            titleLayoutParams = (LinearLayout.LayoutParams) holder.title.getLayoutParams();
        }
        if (subtitleLayoutParams == null) {
            subtitleLayoutParams = (LinearLayout.LayoutParams) holder.subtitle.getLayoutParams();
        }
        // Reset to unlimited on every bind so a limit set for an earlier message on this holder
        // does not carry over.
        holder.title.setMaxLines(Integer.MAX_VALUE);
        holder.subtitle.setMaxLines(Integer.MAX_VALUE);
        if (pureTextHeight < textHeight) {
            float subtitleSpace = pureTextHeight - titleHeight;
            if (subtitleSpace > subtitleLineHeight) {
                int linesCuntSubtitle = (int) (subtitleSpace / subtitleLineHeight);
                holder.subtitle.setMaxLines(linesCuntSubtitle);
            } else {
                int linesCuntTitle = (int) ((pureTextHeight - subtitleLineHeight) / titleLineHeight);
                holder.title.setMaxLines(linesCuntTitle);
                holder.subtitle.setMaxLines((int) ((pureTextHeight - linesCuntTitle * titleLineHeight) / subtitleLineHeight));
            }
        } else {
            holder.title.setLayoutParams(titleLayoutParams);
            holder.subtitle.setLayoutParams(subtitleLayoutParams);
        }

        // Listeners capture the message at bind time and are replaced on each bind, so a recycled
        // card always reports its current message.
        holder.actionButton.setOnClickListener(v -> handleCtaClick(message, v));
        holder.background.setOnClickListener(v -> handleItemClick(message, v));
        holder.removeButton.setOnClickListener(v -> handleDismissClick(message, v));

    }

    private StaticLayout buildTextLayout(String title, @DimenRes int titleSizeId, @StringRes int fontNameId) {
        // Assumed text width: screen width minus the item margin on both sides, the left and right
        // info padding, and the header width.
        int textViewWidthPx = activity.getResources().getDisplayMetrics().widthPixels
                - activity.getResources().getDimensionPixelSize(R.dimen.app_inbox_item_margin_width) * 2
                - (activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_item_info_padding)
                + activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_item_info_padding_right))
                - activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_item_header_width);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(activity.getResources().getDimensionPixelSize(titleSizeId));
        textPaint.setTypeface(TypefaceCache.getTypeface(activity, activity.getResources().getString(fontNameId)));

        // Line spacing multiplier 1.0, no extra spacing, and font padding included in the height.
        return new StaticLayout(title, textPaint, textViewWidthPx, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    }

    /**
     * The clicked view is not used; with no listener the click does nothing.
     */
    private void handleCtaClick(LeanplumInboxMessage message, View view) {
        if(listener != null) {
            listener.onCtaClicked(message);
        }
    }

    private void handleItemClick(LeanplumInboxMessage message, View view) {
        if(listener != null) {
            listener.onMessageClicked(message);
        }
    }

    private void handleDismissClick(LeanplumInboxMessage message, View view) {
        if(listener != null) {
            listener.onDismissClicked(message);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Refilters and re-sorts the new list, then redraws every card.
     */
    public void setMessages(ArrayList<LeanplumInboxMessage> messages) {

        updateMessages(messages);

        notifyDataSetChanged();
    }

    private static int compareByDeliveryTime(LeanplumInboxMessage m1, LeanplumInboxMessage m2) {
        // Arguments are compared in reverse, so later delivery timestamps sort first.
        return m2.getDeliveryTimestamp().compareTo(m1.getDeliveryTimestamp());
    }

    private void loadImage(@Nullable final String messageImage, ImageView categoryIcon, @DrawableRes int placeHolderId) {
        // Glide runs on the application context, but nothing is loaded once the activity is
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            Glide.with(ViaRiderApplication.getInstance())
                    .load(messageImage)
                    .placeholder(ContextCompat.getDrawable(activity, placeHolderId))
                    .dontTransform()
                    .dontAnimate()
                    .error(ContextCompat.getDrawable(activity, placeHolderId))
                    .into(categoryIcon);
        }
    }

    private void updateMessages(ArrayList<LeanplumInboxMessage> messages) {
        ArrayList<LeanplumInboxMessage> filteredMessages = new ArrayList<>();
        // Taken once so every message is judged against the same instant.
        long currentTimestamp = System.currentTimeMillis();
        logger.debug("INBOX_CHECK, MESSAGES_2 = " + messages.size());
        for(LeanplumInboxMessage message : messages) {
            logger.debug("INBOX_CHECK, msg2 = " + message.getMessageId() + ", " + message.getTitle());
            // optLong gives 0 for a missing key, so messages without "expiration_ts" are kept. The
            // value is in seconds: 1,000 becomes 1,000,000 ms, and the message stays while that is
            // at or after now. A JSONException drops the message.
            if(message.getData() != null && message.getData().optLong("expiration_ts") > 0) {
                try {
                    long expirationMs = message.getData().getLong("expiration_ts") * 1000;
                    if(expirationMs >= currentTimestamp) {
                        filteredMessages.add(message);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } else {
                filteredMessages.add(message);
            }
        }
        // Sorting happens after filtering, on the new list only.
        Collections.sort(filteredMessages, InboxAdapter::compareByDeliveryTime);
        this.messages = filteredMessages;
    }

    /**
     * Callbacks for card, remove-icon and call-to-action clicks, each given the bound message.
     */
    public interface InboxItemListener {
        void onMessageClicked(LeanplumInboxMessage message);
        void onDismissClicked(LeanplumInboxMessage message);
        void onCtaClicked(LeanplumInboxMessage message);
    }

    static class InboxViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout container;
        final View background;
        final ImageView backgroundImage;
        final RelativeLayout header;
        final CustomTextView title;
        final CustomTextView subtitle;
        final VerticalTextView categoryName;
        final ImageView categoryIcon;
        final CustomTextView actionButton;
        final ImageView removeButton;
        final View rootView;

        /**
         * Each child view is looked up once when the card is inflated.
         */
        InboxViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            background = itemView.findViewById(R.id.rlBackground);
            container = itemView.findViewById(R.id.inbox_item_container);
            backgroundImage = itemView.findViewById(R.id.ivBackground);
            header = itemView.findViewById(R.id.rlHeader);
            title = itemView.findViewById(R.id.inboxTitle);
            subtitle = itemView.findViewById(R.id.inboxSubtitle);
            categoryName = itemView.findViewById(R.id.tvCategoryName);
            categoryIcon = itemView.findViewById(R.id.ivCategoryIcon);
            actionButton = itemView.findViewById(R.id.tvCategoryAction);
            removeButton = itemView.findViewById(R.id.ivRemoveNotification);
        }
    }
}
