/*
 * Placeholder layout that inflates a subclass-supplied layout into itself, gathers every Lottie
 * animation view in that layout, and plays one Lottie asset on all of them. showSkeleton plays the
 * animations and shows the layout only when the asset file exists; hideSkeleton cancels the
 * animations and removes the layout from view.
 */
package via.rider.components.skeleton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

/**
 * Base layout for all VIA skeletons.
 */
public abstract class SkeletonLayout extends RelativeLayout {

    /**
     * Filled once during construction; views added to the hierarchy later are not included.
     */
    private ArrayList<LottieAnimationView> lottieViews;

    public SkeletonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public SkeletonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }
    /**
     * Called from the constructor through initLayout, before subclass field initializers run, so
     * implementations must not depend on instance fields.
     */
    protected abstract int getLayoutId();
    protected abstract String getLottieFileName();

    protected void collectLottieViews(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            // A Lottie view is collected without looking inside it; other view groups are searched
            // recursively at any depth.
            if (v instanceof LottieAnimationView) {
                lottieViews.add((LottieAnimationView) v);
            }
            else if (v instanceof ViewGroup) {
                collectLottieViews((ViewGroup) v);
            }
        }
    }

    public void hideSkeleton() {
        for (LottieAnimationView lottieAnimationView: lottieViews) {
            lottieAnimationView.cancelAnimation();
        }
        setVisibility(GONE);
    }

    protected void initLayout() {
        inflate(getContext(), getLayoutId(), this);
        // The list has to exist before collectLottieViews adds to it.
        lottieViews = new ArrayList<>();
        collectLottieViews(this);
    }

    public void showSkeleton() {
        SkeletonAsset skeletonAsset = new SkeletonAsset(getLottieFileName());
        // When the asset is missing, nothing plays and visibility stays as it was.
        if (skeletonAsset.isAvailable()) {
            for (LottieAnimationView lottieAnimationView: lottieViews) {
                lottieAnimationView.setAnimation(skeletonAsset.getFileName());
                lottieAnimationView.playAnimation();
            }
            setVisibility(VISIBLE);
        }
    }
}
