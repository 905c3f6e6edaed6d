/*
 * Hosts one content view inside a bottom sheet driven by a UserLockBottomSheetBehavior. The sheet
 * container, sticky bottom container, close button, touch-outside scrim and blur view all come
 * from one inflated layout. showView installs the content and routes the behavior's callbacks into
 * onSlide2 and onStateChanged2. Those fade the scrim and blur, hide this whole view once a state
 * listed in hideStates is reached (when hideable), and forward each event first to the content
 * view, if it is a BottomSheetListener, and then to the external listener. Most setters return
 * this so calls can be chained.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.RiderConsts;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.BottomSheetListener;
import via.rider.interfaces.ViewProvider;
import via.statemachine.utils.ActionCallback;

public class GenericBottomSheetView extends FrameLayout implements BottomSheetListener{

    private final static ViaLogger logger = ViaLogger.getLogger(GenericBottomSheetView.class);

    private CoordinatorLayout coordinatorLayout;
    private LinearLayout sheetContainer;
    private FrameLayout stickyContainer;
    private UserLockBottomSheetBehavior behavior;
    private BottomSheetListener bottomSheetListener;
    private View contentView;

    private OnClickListener clickListener;
    private View closeButton;
    private View touchOutsideView;

    private boolean hideable = true;
    private boolean touchOutsideVisible = true;
    private boolean userActionsDisabled = false;
    private boolean blurVisible = false;
    private View blurView;
    /**
     * States that make onStateChanged2 hide this view; isStateHidden and isStateExpanded read the
     * same list.
     */
    private int[] hideStates = {BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED};

    /**
     * Views tied to sheet states: updateStickyViews hides each one whose ids include the new state
     * and shows it otherwise.
     */
    private List<ViewWithIds> stateViews = new ArrayList<>();

    /**
     * The scrim and the close button share this handler. Only a scrim tap with a click listener
     * set goes to that listener; every other tap, including all close-button taps, closes the
     * sheet.
     */
    private SingleClickListener outsideClickHandler = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if(clickListener != null && view.getId() == R.id.bsTouchOutside) {
                clickListener.onClick(view);
            } else {
                closeBottomSheet();
            }
        }
    };

    public GenericBottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Posted from showView so the target state is applied only after the sheet has been laid out.
     */
    private void setStateLater(int state) {
        this.setStateAndNotify(state);
    }

    /**
     * The content view hears the event before the external listener does, so it can update itself
     * first.
     */
    private void notifySlide(@NonNull final View view, final float slideOffset) {

        this.withContentListener((contentListener)-> {
                    contentListener.onSlide2(view, slideOffset);
        });

        if (bottomSheetListener != null) {
            bottomSheetListener.onSlide2(view, slideOffset);
        }
    }

    private void notifyStateChanged(@NonNull final View childView, final int newState) {

        this.withContentListener((contentListener)-> {
                    contentListener.onStateChanged2(childView, newState);
        });

        if (bottomSheetListener != null) {
            bottomSheetListener.onStateChanged2(childView, newState);
        }
    }

    /**
     * ValueAnimator.ofInt produces boxed Integer values, which are applied as the sticky
     * container's height.
     */
    private void onHeightAnimated(ValueAnimator valueAnimator) {
        final int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        setViewHeight(stickyContainer, animatedValue);
    }

    /**
     * Mutates the view's existing layout params in place, so the view must already have them;
     * requestLayout makes the new height take effect.
     */
    private void setViewHeight(@NonNull View view, @IntRange(from = 0) int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.requestLayout();
    }

    /**
     * Returning true keeps touches on the sheet from passing through to the views beneath it.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Replays the current state through the normal handlers so the scrim, blur and listeners match
     * it. An expanded sheet reports fullAlpha as its slide offset, and any other state reports
     * zeroAlpha. If the current state is in hideStates, this also hides the view.
     */
    public GenericBottomSheetView updateSheetLayout() {
        this.onSlide2(sheetContainer, this.getState() == BottomSheetBehavior.STATE_EXPANDED ? RiderConsts.fullAlpha : RiderConsts.zeroAlpha);
        this.onStateChanged2(sheetContainer, this.getState());
        return this;
    }

    private void addStickyView(@NonNull View stickyView) {
        if (stickyView != null) {
            stickyContainer.addView(stickyView);
            stickyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty array makes containsState never match, so the sheet then never hides itself on a
     * state change.
     */
    public GenericBottomSheetView setHideStates(int... states) {
        hideStates = states;
        return this;
    }

    public GenericBottomSheetView setStateListener(@Nullable BottomSheetListener bottomSheetListener) {
        this.bottomSheetListener = bottomSheetListener;
        return this;
    }

    /**
     * Only locks the behavior against user drags. The separate userActionsDisabled flag, set by
     * setUserActionsDisabled, is what freezes the scrim.
     */
    public GenericBottomSheetView setDisableUserActions(boolean disableUserActions) {
        logger.debug("GenericBottomSheet: setDisableUserActions = " + disableUserActions);
        if (behavior != null) {
            behavior.setLocked(disableUserActions);
        }
        return this;
    }

    /**
     * The stored flag also gates the auto-hide in onStateChanged2, even when no behavior exists
     * yet.
     */
    public GenericBottomSheetView setHideable(boolean hideable) {
        logger.debug("GenericBottomSheet: setHideable = " + hideable);
        if (behavior != null) {
            behavior.setHideable(hideable);
        }
        this.hideable = hideable;
        return this;
    }

    /**
     * showView re-attaches the scrim handler, so disabling it has to happen after showView to
     * last.
     */
    public GenericBottomSheetView setTouchOutsideEnabled(boolean enabled) {
        touchOutsideView.setOnClickListener(enabled ? outsideClickHandler : null);
        return this;
    }

    public GenericBottomSheetView setPeekHeight(@IntRange(from = BottomSheetBehavior.PEEK_HEIGHT_AUTO) final int peekHeight) {
        logger.debug("GenericBottomSheet: setPeekHeight = " + peekHeight);
        if (behavior != null) {
            behavior.setPeekHeight(peekHeight);
        }
        return this;
    }

    /**
     * Only moves the behavior. Listeners hear of the change through the callback that showView
     * installs, and hear nothing if no showView call has installed it.
     */
    public GenericBottomSheetView setStateAndNotify(final int state) {
        logger.debug("GenericBottomSheet: setStateAndNotify = " + state);
        if (behavior != null) {
            behavior.setState(state);
        }
        return this;
    }

    /**
     * The flag is also read by onSlide2, which keeps the scrim GONE while it is false, whatever
     * the slide offset.
     */
    public GenericBottomSheetView setTouchOutsideVisible(boolean visible) {
        touchOutsideVisible = visible;
        touchOutsideView.setVisibility(visible ? VISIBLE : GONE);
        if(!visible) {
            touchOutsideView.setAlpha(RiderConsts.zeroAlpha);
        }
        return this;
    }

    public GenericBottomSheetView setTouchOutsideColor(@ColorRes int colorId) {
        touchOutsideView.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    public GenericBottomSheetView setCloseButtonVisible(boolean closeVisible) {
        closeButton.setVisibility(closeVisible ? VISIBLE : GONE);
        closeButton.setOnClickListener(closeVisible ? outsideClickHandler : null);
        return this;
    }

    /**
     * Replaces any earlier content and shows the sheet. When defaultState differs from
     * afterShowState, the sheet first jumps to defaultState and then moves to afterShowState on
     * the next frame. For example, COLLAPSED then EXPANDED makes it animate open. When
     * updateLayout is true, scrim and listener state are synced at the end.
     */
    public GenericBottomSheetView showView(@NonNull View view,
                                            @Nullable ViewGroup.LayoutParams params,
                                            @IntRange(from = BottomSheetBehavior.PEEK_HEIGHT_AUTO) int peekHeight,
                                            boolean closeVisible,
                                            int defaultState,
                                            int afterShowState,
                                            boolean updateLayout) {

       logger.debug("GenericBottomSheet: showView(): peekHeight = " + peekHeight + "; initialState = " + defaultState + "; targetState = " + afterShowState);
        contentView = view;
        // initialize content
        setClickListener(null);
        setPeekHeight(peekHeight);
        // A sheet already sitting in the target state is not pushed back to the default state, so
        // it does not flicker when shown again.
        if(getState() != afterShowState) {
            setStateAndNotify(defaultState);
        }
        setCloseButtonVisible(closeVisible);
        // A new callback replaces the old one on every call; onStateChanged2 clears it when the
        // sheet hides.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                onStateChanged2(view, newState);
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
                onSlide2(view, slideOffset);
            }
        });
        // Clears the previous content, sticky views and state views before the new view is added.
        resetContent();
        if (params == null) {
            sheetContainer.addView(view);
        } else {
            sheetContainer.addView(view, params);
        }

        sheetContainer.setOnTouchListener((v, event) -> consumeTouch(v, event));

        // The ViewProvider's extra view goes into the sticky container pinned below the sheet.
        if(contentView instanceof ViewProvider) {
            addStickyView(((ViewProvider) view).getView());
        }

        // Goes through the overridden setVisibility, which sizes the sticky container to its
        // measured height.
        setVisibility(VISIBLE);

        if (defaultState != afterShowState && getState() != afterShowState) {
            // Apply the target state after the sheet has been laid out
            sheetContainer.post(()->setStateLater(afterShowState));
        }

        // Re-enables the scrim tap even if setTouchOutsideEnabled(false) was called earlier.
        touchOutsideView.setOnClickListener(outsideClickHandler);

        if (updateLayout) {
            updateSheetLayout();
        }
        return this;
    }

    public GenericBottomSheetView setClickListener(@Nullable OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * The scrim's alpha follows the slide offset and the scrim is GONE at offset 0. While user
     * actions are disabled, the scrim keeps the opaque look set by setUserActionsDisabled. The
     * blur fades out as the sheet moves away from its collapsed position; Math.abs covers the
     * negative offsets that BottomSheetBehavior reports below the collapsed height.
     */
    @Override
    public void onSlide2(@NonNull final View view, final float slideOffset) {
        if (!userActionsDisabled) {
            touchOutsideView.setAlpha(slideOffset);
            touchOutsideView.setVisibility((touchOutsideVisible && slideOffset != 0) ? View.VISIBLE : View.GONE);
        }
        if(blurView.getVisibility() == VISIBLE) {
            blurView.setAlpha( RiderConsts.fullAlpha - Math.abs(slideOffset));
        }
        notifySlide(view, slideOffset);
    }

    /**
     * Linear scan over the array; it returns false for an empty array.
     */
    private boolean containsState(int state, int... states) {
        if (states.length > 0) {
            for (int stateToCheck : states) {
                if (state == stateToCheck) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onStateChanged2(@NonNull final View view, final int newState) {
        logger.debug("GenericBottomSheet: onBottomSheetStateChanged, newState = " + newState);
        // Detaching the callback stops further behavior events from reaching the listeners until
        // the next showView.
        if (hideable && containsState(newState, hideStates)) {
            this.setVisibility(GONE);
            behavior.setBottomSheetCallback(null);
        }
        updateStickyViews(newState);
        notifyStateChanged(view, newState);
    }

    public View getBottomSheetContentView() {
        return contentView;
    }

    @IntRange(from = BottomSheetBehavior.PEEK_HEIGHT_AUTO)
    public int getPeekHeight() {
        logger.debug("GenericBottomSheet: getPeekHeight");
        return behavior != null ? behavior.getPeekHeight() : BottomSheetBehavior.PEEK_HEIGHT_AUTO;
    }

    /**
     * Adds the sticky container's height to the behavior's peek height; for example, 200 px plus a
     * 56 px sticky view gives 256.
     */
    @IntRange(from = BottomSheetBehavior.PEEK_HEIGHT_AUTO)
    public int getPeekHeightIncludingStickBottomView() {
        logger.debug("GenericBottomSheet: getPeekHeight");
        return getPeekHeight() + getStickyBottomViewHeight();
    }

    public int getState() {
        return behavior != null ? behavior.getState() : BottomSheetBehavior.STATE_HIDDEN;
    }

    /**
     * measure(0, 0) uses UNSPECIFIED for both dimensions, so this is the sticky content's natural
     * height. It is 0 when the container is missing or not visible.
     */
    public int getStickyBottomViewHeight() {
        if (stickyContainer != null && stickyContainer.getVisibility() == VISIBLE) {
           stickyContainer.measure(0, 0);
           return stickyContainer.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * Disabling forces the scrim fully opaque and visible, and onSlide2 then stops changing it.
     * Enabling again restores nothing by itself; the next slide event updates the scrim.
     */
    public GenericBottomSheetView setUserActionsDisabled(boolean disabled) {
        if(disabled) {
            touchOutsideView.setAlpha(RiderConsts.fullAlpha);
            touchOutsideView.setVisibility(VISIBLE);
            setTouchOutsideVisible(true);
        }
        userActionsDisabled = disabled;
        return this;
    }

    public boolean isStateHidden(int state) {
        return containsState(state, hideStates);
    }

    private void withContentListener(@NonNull ActionCallback<BottomSheetListener> action) {
        // The content view receives events only if it implements BottomSheetListener.
        if (contentView != null && contentView instanceof BottomSheetListener) {
            action.call((BottomSheetListener) contentView);
        }
    }

    /**
     * Content that implements BottomSheetListener chooses the closing state. Otherwise the sheet
     * collapses, and COLLAPSED is in the default hideStates, so the view then hides.
     */
    public void closeBottomSheet() {
        logger.debug("GenericBottomSheet: closeBottomSheet");
        if(contentView != null && contentView instanceof BottomSheetListener) {
            setStateAndNotify(((BottomSheetListener) contentView).getStateToPerformCloseAction());
        } else {
            setStateAndNotify(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void removeStickyViews() {
        for (ViewWithIds view : stateViews) {
            // State views live in the coordinator layout, not in the sheet, so they are removed
            // from there.
            coordinatorLayout.removeView(view.getView());
        }
        stateViews.clear();
    }

    private void updateStickyViews(int newState) {
        for (ViewWithIds viewWithSeveralIds : stateViews) {
            View view = viewWithSeveralIds.getView();
            if (viewWithSeveralIds.getIds().contains(newState)) {
                new ViewHider().hideView(view);
            } else {
                new ViewShower().showView(view);
            }
        }
    }

    private void resetContent() {
        // Keeps the sheet container's first child and removes every child after it, which is where
        // showView adds content.
        sheetContainer.removeViews(1, sheetContainer.getChildCount() - 1);
        stickyContainer.setVisibility(GONE);
        stickyContainer.removeAllViews();
        removeStickyViews();
    }

    /**
     * stickyContainer is null until initViews runs, and with no sticky children the change applies
     * at once. Showing restores the sticky container to its measured height before this view
     * appears. Hiding shrinks that container to 0 first and applies the visibility only when the
     * animation ends, so the view stays visible for those 100 ms.
     */
    @Override
    public void setVisibility(int visibility) {

        if(stickyContainer == null || stickyContainer.getChildCount() <= 0) {
            super.setVisibility(visibility);
        } else {
            stickyContainer.measure(0,0);
            if(visibility == View.VISIBLE) {
                setViewHeight(stickyContainer, stickyContainer.getMeasuredHeight());
                super.setVisibility(visibility);
            } else {
                final int visibilityAfterAnimation = visibility;
                AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        GenericBottomSheetView.super.setVisibility(visibilityAfterAnimation);
                    }
                };
                animateHeight(stickyContainer.getMeasuredHeight(), 0, animatorListener);
            }
        }
    }

    private void animateHeight(@IntRange(from = 0) int start, @IntRange(from = 0) int end, @NonNull Animator.AnimatorListener animatorListener) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> onHeightAnimated(animation));
        animator.addListener(animatorListener);
        animator.setDuration(100);
        animator.start();
    }

    /**
     * The cast needs the inflated layout to declare UserLockBottomSheetBehavior on the sheet
     * container.
     */
    private void initViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.generic_bottom_sheet, this);
        coordinatorLayout = findViewById(R.id.bsCoordinator);
        sheetContainer = findViewById(R.id.bsDesignBottomSheet);
        stickyContainer = findViewById(R.id.flBottomStickyView);
        closeButton = findViewById(R.id.bsCloseBtn);
        touchOutsideView = findViewById(R.id.bsTouchOutside);
        behavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(sheetContainer);
        blurView = findViewById(R.id.viewBottomBlurView);
    }

    public GenericBottomSheetView(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public GenericBottomSheetView hideBlurView(){
        blurVisible = false;
        blurView.setVisibility(GONE);
        return this;
    }

    /**
     * Every state outside hideStates counts, so dragging, settling or half-expanded all return
     * true.
     */
    public boolean isStateExpanded() {
        return !isStateHidden(getState());
    }
}
