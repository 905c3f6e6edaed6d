/*
 * A billing list row showing a title, a text line and an optional left icon. Initial values come
 * from XML attributes: text at index 1, title at index 2, and the drawable resource at index 0,
 * defaulting to -1. Each setter stores its value and re-renders every field through updateViews.
 * The row inflates its own layout and sets its background and padding when built, and it forces a
 * fixed height from resources when attached to a window.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;

import ridewithvia.mts.maricopamet.R;

import via.rider.StyleableIds;

public class PaymentMethodItem extends RelativeLayout {

    private String text;
    private String title;
    private int drawableLeftId;
    private ImageView leftDrawableView;
    private CustomTextView textView;
    private CustomTextView titleView;

    public PaymentMethodItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {

        // With no attributes, the fields keep their defaults, so drawableLeftId stays 0 and the
        // icon ends up hidden.
        if (attrs != null) {

            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.PaymentMethodItem);
            text = typedArray.getString(1);
            title = typedArray.getString(2);
            drawableLeftId = typedArray.getResourceId(0, -1);
            typedArray.recycle();
        }

        inflate(getContext(), R.layout.payment_method_item_view, this);
        setBackgroundResource(R.drawable.billing_divider_background);
        int billingItemsMarginLeft = getResources().getDimensionPixelOffset(R.dimen.billing_items_margin_left);
        int billingItemsMarginRight = getResources().getDimensionPixelOffset(R.dimen.billing_items_margin_right);
        int billingItemsMarginTopBottom = getResources().getDimensionPixelOffset(R.dimen.billing_items_margin_top_bottom);
        setPadding(billingItemsMarginLeft, billingItemsMarginTopBottom, billingItemsMarginRight, billingItemsMarginTopBottom);
        titleView = findViewById(R.id.title);
        textView = findViewById(R.id.text);
        leftDrawableView = findViewById(R.id.leftDrawable);

        updateViews();

    }

    private void updateViews() {

        // An empty or null value leaves the text already shown, so setText("") does not clear it.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Both -1, the attribute default, and 0, the field default, hide the icon.
        if (drawableLeftId > 0) {
            leftDrawableView.setImageResource(drawableLeftId);
            leftDrawableView.setVisibility(VISIBLE);
        } else {
            leftDrawableView.setVisibility(GONE);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout params are set by the parent before attachment; only their height is changed
        // here.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.billing_items_height);
    }

    public void setDrawableLeft(int drawableId) {
        drawableLeftId = drawableId;
        updateViews();
    }

    public void setText(String text) {
        this.text = text;
        updateViews();
    }

    public void setTitle(String title) {
        this.title = title;
        updateViews();
    }

    /**
     * Resolves the string resource and then behaves like the String overload.
     */
    public void setTitle(@StringRes int title) {
        this.title = getResources().getString(title);
        updateViews();
    }
}
