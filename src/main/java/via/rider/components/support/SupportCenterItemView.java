/*
 * Expandable entry in the support center list: an icon, a text line, an optional top divider and
 * an expand arrow above a nested list of detail items. Text, icon and divider can come from XML
 * attributes at inflation or from setters later. expand fills the nested RecyclerView with legal
 * items, turns the text, icon and arrow grey70 and rotates the arrow 180 degrees. collapse hides
 * the list and restores grey100 and the arrow's normal rotation. Click listeners and the container
 * content description go to the inner item container rather than this layout.
 */
package via.rider.components.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ridewithvia.mts.maricopamet.R;

import via.rider.adapters.support.SupportCenterAdapter.SupportCenterListener;
import via.rider.adapters.support.SupportItemsAdapter;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.support.account.ContactSupportLegalItems;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.StyleableIds;

/**
 * Provides view to show one entry from support center.
 * Consists of icon and text field.
 */
public class SupportCenterItemView extends LinearLayout {

    private ImageView iconView;
    private CustomTextView itemText;
    private View lineContainer;
    private View topDivider;
    private ImageView expandButton;
    private RecyclerView detailsList;
    private View itemContainer;

    public SupportCenterItemView(Context context) {
        this(context, null);
    }

    public SupportCenterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupportCenterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SupportCenterItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }

    /**
     * Views are looked up right after inflation. Attributes are read only when attrs is non-null,
     * which the one-argument constructor never provides.
     */
    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.support_center_list_item, this);

        itemContainer = findViewById(R.id.llSupportItemContainer);
        lineContainer = findViewById(R.id.supportItemLineContainer);
        topDivider = findViewById(R.id.supportItemTopDivider);
        itemText = findViewById(R.id.tvSupportItemText);
        iconView = findViewById(R.id.ivSupportItemIcon);
        expandButton = findViewById(R.id.ivExpandButton);
        detailsList = findViewById(R.id.rvSupportItemDetails);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.SupportCenterItemView);

            try {
                // Attribute indices within the styleable array: 3 = text, 0 = icon, 1 = top divider
                String supportItemText = typedArray.getString(3);
                int supportItemIcon = typedArray.getResourceId(0, 0);

                // Missing or empty text and a zero icon id keep the layout's defaults; the divider
                // defaults to hidden when its attribute is absent.
                if (!TextUtils.isEmpty(supportItemText)) {
                    setSupportItemText(supportItemText);
                }

                if (supportItemIcon != 0) {
                    setSupportItemIcon(supportItemIcon);
                }

                setTopDividerVisible(typedArray.getBoolean(1, false));
            } finally {
                // Recycling in finally returns the TypedArray to the system even if a read throws.
                typedArray.recycle();
            }

        }
    }

    /**
     * titleRes is a string resource, resolved through the item container's context and handed to
     * AccessibilityUtils together with that container.
     */
    public void setTalkBackButtonAction(int titleRes) {
        AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(itemContainer.getContext().getString(titleRes), itemContainer);
    }

    public void setTalkBackButtonRole() {
        AccessibilityUtils.changeTalkBackViewClassNameToButton(itemContainer);
    }

    /**
     * Reverses expand's colors, arrow rotation and list visibility. The adapter stays attached to
     * the hidden list until the next expand replaces it.
     */
    public void collapse() {
        itemText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_grey100));
        iconView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_grey100)));

        detailsList.setVisibility(GONE);
        expandButton.setRotation(0);
        expandButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_grey100)));

    }

    /**
     * The cast requires the divider's parent to use LinearLayout.LayoutParams. The margins are in
     * pixels, and setting the params again applies them on the next layout.
     */
    public void setDividerMargins(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LayoutParams) topDivider.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        topDivider.setLayoutParams(params);
    }

    /**
     * Each call creates a new LinearLayoutManager and SupportItemsAdapter, so expanding again
     * rebuilds the detail list from the given legalItems.
     */
    public void expand(ContactSupportLegalItems legalItems, SupportCenterListener supportCenterListener) {
        itemText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_grey70));
        iconView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_grey70)));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        detailsList.setLayoutManager(layoutManager);
        detailsList.setAdapter(new SupportItemsAdapter(getContext(), legalItems, supportCenterListener));
        detailsList.setVisibility(VISIBLE);
        expandButton.setRotation(180);
        expandButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_grey70)));

    }

    public ImageView getSupportItemIcon() {
        return iconView;
    }

    public void setExpandIconVisible(boolean visible) {
        expandButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Only the inner container receives the listener, so that container is the tap area and
        // this layout itself gets none; null clears it.
        itemContainer.setOnClickListener(listener);
    }

    public void setSupportItemContentDescription(@NonNull String contentDescription) {
        itemContainer.setContentDescription(contentDescription);
    }

    public void setSupportItemContentDescriptionAsLink(@NonNull String contentDescription) {
        // The description goes on the text view rather than the container, formatted into the
        // talkback_link string resource.
        itemText.setContentDescription(getContext().getString(R.string.talkback_link, contentDescription));
    }

    public void setSupportItemIcon(@DrawableRes int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setSupportItemLineVisible(boolean visible) {
        lineContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSupportItemText(@NonNull String text) {
        itemText.setText(text);
    }

    public void setTagForAutomation(String tag) {
        // Stores the tag on this view itself, replacing any earlier tag.
        setTag(tag);
    }

    public void setTopDividerVisible(boolean visible) {
        topDivider.setVisibility(visible ? VISIBLE : GONE);
    }
}
