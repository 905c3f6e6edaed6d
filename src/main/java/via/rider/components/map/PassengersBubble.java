/*
 * Passenger-count bubble with remove and add buttons, a count label and a second label that wraps
 * the same count text. A touch on the bubble's background is split by position: the left half
 * clicks the remove button and the right half clicks the add button. The whole bubble thus acts as
 * two large targets for listeners set from outside. setPassengersCountText stores the count that
 * both buttons' TalkBack descriptions read, and the visibility setters also reset alpha or hide
 * the animation container.
 */
package via.rider.components.map;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.RiderConsts;
import via.rider.components.CustomTextView;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.ViewFader;

public class PassengersBubble extends BaseComponentView {

    private static final ViaLogger logger = ViaLogger.getLogger(PassengersBubble.class);

    protected CustomTextView passengersCountText;

    private CustomTextView stPassengersCountText;
    private ImageView addPassengerButton;
    private ImageView removePassengerButton;
    private FrameLayout animationContainer;
    private LinearLayout container;

    /**
     * Starts at 1 and changes only in setPassengersCountText; setText alters the label without
     * touching it.
     */
    private int passengersCount = 1;

    public PassengersBubble(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bubble_passengers;
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = findViewById(R.id.passengersBubbleMainBg);

        passengersCountText = findViewById(R.id.tvPickupPassengersCount);
        stPassengersCountText = findViewById(R.id.tvStZonePassengersCount);

        addPassengerButton = findViewById(R.id.ivAddPassenger);
        removePassengerButton = findViewById(R.id.ivRemovePassenger);

        animationContainer = findViewById(R.id.flPassengersBubbleAnimationContainer);

        container.setOnTouchListener((view, event) -> handleBubbleTouch(view, event));

        // The text is built each time accessibility info is requested, so it reflects the
        // passengersCount at that moment.
        ViewCompat.setAccessibilityDelegate(addPassengerButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setText(getResources().getString(R.string.talkback_pu_add_passenger,passengersCount));
            }
        });

        ViewCompat.setAccessibilityDelegate(removePassengerButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setText(getResources().getString(R.string.talkback_pu_remove_passenger,passengersCount));
            }
        });
    }

    /**
     * Acts only on ACTION_DOWN. The event coordinates are relative to the touched container, while
     * the rect is this bubble's local visible area, split at its horizontal midpoint. For example,
     * a rect from 0 to 200 has its midpoint at 100, so x 99 clicks remove and x 100 clicks add. A
     * point outside the rect does nothing.
     */
    private boolean handleBubbleTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            Rect containerLocalVisibleRect = new Rect();
            getLocalVisibleRect(containerLocalVisibleRect);

            if (containerLocalVisibleRect.contains(x, y)) {
                // Result is true if and only if the passed integer x-coordinate is contained within the Rect (inclusive left bound, exclusive right bound). The same is true for the y-coordinate given the top and bottom bounds (inclusive top bound, exclusive bottom bound).
                if (x < containerLocalVisibleRect.left + (containerLocalVisibleRect.right - containerLocalVisibleRect.left) / 2) {
                    removePassengerButton.performClick();
                } else {
                    addPassengerButton.performClick();
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the container's own touch handling still
        // runs.
        return false;
    }

    public void hideAnimationContainer() {
        animationContainer.setVisibility(View.GONE);
    }

    public int getAddPassengerIconVisibility() {
        return addPassengerButton.getVisibility();
    }

    public int getPassengersCount() {
        return passengersCount;
    }

    public int getRemovePassengerIconVisibility() {
        return removePassengerButton.getVisibility();
    }

    public String getSTPassengersCountText() {
        return stPassengersCountText.getText().toString();
    }

    /**
     * VISIBLE also restores full alpha, while INVISIBLE or GONE also hides the animation
     * container.
     */
    public void setAddPassengerButtonVisibility(int visibility) {
        addPassengerButton.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            addPassengerButton.setAlpha(RiderConsts.fullAlpha);
        } else {
            hideAnimationContainer();
        }
    }

    public void setAddPassengerIcon(@DrawableRes int addPickupIconResId) {
        addPassengerButton.setImageResource(addPickupIconResId);
    }

    public void setAddPassengersClicklListener(@NonNull final View.OnClickListener onClickListener) {
        addPassengerButton.setOnClickListener(onClickListener);
    }

    /**
     * VISIBLE fades the bubble in through ViewFader with a 700 ms duration; any other value is
     * applied at once without animation.
     */
    public void setPassengersBubbleAnimatedVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            ViewFader.fadeInWithDuration(this, 700L);
        } else {
            this.setVisibility(visibility);
        }
    }

    /**
     * Counts above 1 use the plural string with the number, for example 3. A count of 1, 0 or a
     * negative value uses the single-passenger string. The second label embeds the same phrase in
     * bubble_st_zone.
     */
    public void setPassengersCountText(int passengersCount) {
        this.passengersCount = passengersCount;
        String howManyPassengers = passengersCount > 1
                ? getResources().getString(R.string.history_details_multiple_passengers, passengersCount)
                : getResources().getString(R.string.history_details_one_passenger);

        passengersCountText.setText(howManyPassengers);
        stPassengersCountText.setText(getResources().getString(R.string.bubble_st_zone, howManyPassengers));
    }

    public void setRemovePassengerButtonVisibility(int visibility) {
        // Unlike the add button, hiding this button leaves the animation container alone.
        removePassengerButton.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            removePassengerButton.setAlpha(RiderConsts.fullAlpha);
        }
    }

    public void setRemovePassengerIcon(@DrawableRes int removePickupIconResId) {
        removePassengerButton.setImageResource(removePickupIconResId);
    }

    public void setRemovePassengersClicklListener(@NonNull final View.OnClickListener onClickListener) {
        removePassengerButton.setOnClickListener(onClickListener);
    }

    /**
     * Overwrites only the main label. The stored count and the second label keep their values, and
     * the next setPassengersCountText replaces this text.
     */
    public void setText(String newText) {
        passengersCountText.setText(newText);
    }
}
