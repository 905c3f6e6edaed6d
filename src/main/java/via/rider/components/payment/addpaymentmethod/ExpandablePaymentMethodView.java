/*
 * Draws one selectable payment-method row. A header with checkbox, logo and name is inflated from
 * a layout, and a form view is inserted as child 1 and shown or hidden beneath it. The checkbox's
 * checked state is the only record of whether the row is expanded. Expand and collapse flip that
 * state first; then, when asked to update icons, they change the logo's selected state and show or
 * hide the form, either at once or through a 300 ms height animation. An optional callback, which
 * receives the form view, tells callers when the change has finished.
 */
package via.rider.components.payment.addpaymentmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CheckableImageView;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.ImageLoader;

public class ExpandablePaymentMethodView<T extends View> extends LinearLayout {
    private static final ViaLogger logger = ViaLogger.getLogger(ExpandablePaymentMethodView.class);

    private CheckableImageView selectorCheckBox;
    private ImageView logoView;
    private CustomTextView nameView;
    /**
     * The same view that expandView and collapseView reach through getChildAt(1), as long as
     * nothing else is later inserted at or before index 1.
     */
    private T expandableView;
    /**
     * Used by AvailablePaymentMethodsView to choose among rows that wrap the same form class.
     */
    private PaymentMethodType serverPaymentMethodType;

    public ExpandablePaymentMethodView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandablePaymentMethodView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ExpandablePaymentMethodView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Chains to the inflating constructor first, so the inflated children exist before the form is
     * inserted after the first of them.
     */
    public ExpandablePaymentMethodView(T expandable, int initialVisibility, @NonNull Context context, PaymentMethodType paymentMethodType) {
        this(context, null);
        setExpandableView(expandable, initialVisibility);
        setServerPaymentMethodType(paymentMethodType);
    }

    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.expandable_payment_method_layout, this);
        setOrientation(VERTICAL);
        // Set in code, so a row built without XML attributes fills its parent's width and wraps
        // its height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        selectorCheckBox = rootView.findViewById(R.id.civPaymentMethodSelector);
        logoView = rootView.findViewById(R.id.icPaymentMethodLogo);
        nameView = rootView.findViewById(R.id.tvPaymentMethodName);
    }

    // Expand specific child view of this entire expandable view
    private void expand(@Nullable View contentView, boolean updateIcons, boolean animate, @Nullable ActionCallback<? super View> animationEndCallback) {
        logger.debug("ExpandableView: expand");
        // The checked state makes repeated calls a no-op. It is set before the icon check, so with
        // updateIcons false or no content the row counts as expanded while its form stays hidden
        // and the callback never runs.
        if (!isExpanded()) {
            selectorCheckBox.setChecked(true);
            if (updateIcons && contentView != null) {
                logoView.setSelected(true);

                if (animate) {
                    expandAnimated(contentView, animationEndCallback);
                } else {
                    // The height is reset because an earlier animated collapse leaves its last
                    // shrunken value in the layout params.
                    contentView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    contentView.setVisibility(VISIBLE);

                    if (animationEndCallback != null) {
                        animationEndCallback.call(contentView);
                    }
                }
            }
        }
    }

    private static void setAnimationEndListener(View contentView, ActionCallback<? super View> animationEndCallback, Animation animation) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationEndCallback != null) {
                    animationEndCallback.call(contentView);
                }

                // Detached after the single end event, so the animation no longer holds the
                // callback.
                animation.setAnimationListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void collapse(@Nullable View contentView, boolean updateIcons, boolean animate, @Nullable ActionCallback<? super View> animationEndCallback) {
        logger.debug("ExpandableView: collapse");
        // Mirrors expand: the row is unchecked even when the content is left untouched.
        if (isExpanded()) {
            selectorCheckBox.setChecked(false);
            if (updateIcons && contentView != null) {
                logoView.setSelected(false);

                if (animate) {
                    collapseAnimated(contentView, animationEndCallback);
                } else {
                    contentView.setVisibility(GONE);

                    if (animationEndCallback != null) {
                        animationEndCallback.call(contentView);
                    }
                }
            }
        }
    }

    public static void collapseAnimated(View contentView, ActionCallback<? super View> animationEndCallback) {
        // Starts from the height of the last layout pass, so the view must already have been
        // measured.
        final int initialHeight = contentView.getMeasuredHeight();

        Animation collapseAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden instead of set to zero height; the height
                // param keeps its last value until an expand overwrites it.
                if(interpolatedTime == 1){
                    contentView.setVisibility(GONE);
                } else {
                    // Example: from 400 px, the height is 300 at interpolated time 0.25 and 200 at
                    // 0.5.
                    contentView.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    contentView.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Both animations last 300 ms.
        collapseAnim.setDuration(300);
        setAnimationEndListener(contentView, animationEndCallback, collapseAnim);
        contentView.startAnimation(collapseAnim);
    }

    public static void expandAnimated(View contentView, ActionCallback<? super View> animationEndCallback) {
        // Measured at the parent's inner width with an unbounded height; the height measured here
        // is the target of the animation.
        View parent = (View) contentView.getParent();
        // The parent's width minus its horizontal padding, e.g. 1080 - 32 - 32 = 1016 px, is
        // forced as the exact width, so the measured height matches the width the form gets when
        // shown.
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int initialHeight = contentView.getMeasuredHeight();
        // Starting at zero height while already VISIBLE lets the form grow from nothing instead of
        // appearing at full size first.
        contentView.getLayoutParams().height = 0;
        contentView.setVisibility(VISIBLE);

        Animation expandAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation trans) {
                // Example: a 400 px target gives 100 at time 0.25. The last frame switches to
                // WRAP_CONTENT so the form can resize later when its content changes.
                contentView.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT
                        : (int)(initialHeight * interpolatedTime);
                contentView.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        expandAnim.setDuration(300);
        setAnimationEndListener(contentView, animationEndCallback, expandAnim);
        contentView.startAnimation(expandAnim);
    }

    private void setServerPaymentMethodType(PaymentMethodType paymentMethodType) {
        this.serverPaymentMethodType = paymentMethodType;
    }

    /**
     * Reads the checkbox even when it is hidden, so the single-method row still reports expanded.
     */
    public boolean isExpanded() {
        return selectorCheckBox.isChecked();
    }

    public void setExpandableView(T expandableView, int initialVisibility) {
        this.expandableView = expandableView;
        expandableView.setVisibility(initialVisibility);
        // Inserted at index 1, directly after the first child, the position expandView and
        // collapseView read.
        addView(expandableView, 1);
    }

    public T getExpandableView() {
        return expandableView;
    }

    public String getPaymentMethodName() {
        return String.valueOf(nameView.getText());
    }

    public PaymentMethodType getServerPaymentMethodType() {
        return serverPaymentMethodType;
    }

    public void setLogo(@DrawableRes int iconResource, String smallIconUrl) {
        ImageLoader.loadImageOrPlaceholder(smallIconUrl, iconResource, logoView);
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.nameView.setText(paymentMethodName);
    }

    public void setCheckBoxVisibility(int visibility) {
        this.selectorCheckBox.setVisibility(visibility);
    }

    public void expandView(boolean updateSelections, boolean animate, @Nullable ActionCallback<? super View> animationEndCallback) {
        expand(getChildAt(1), updateSelections, animate, animationEndCallback);
    }

    public void collapseView(boolean updateSelections, boolean animate, @Nullable ActionCallback<? super View> animationEndCallback) {
        collapse(getChildAt(1), updateSelections, animate, animationEndCallback);
    }

    /**
     * Always animates and always updates icons; the branch follows the checked state, so an open
     * row closes.
     */
    public void toggle(@Nullable ActionCallback<? super View> animationEndCallback) {
        if (isExpanded()) {
            collapseView(true, true, animationEndCallback);
        } else {
            expandView(true, true, animationEndCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
