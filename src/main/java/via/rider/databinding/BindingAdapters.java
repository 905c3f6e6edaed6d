/*
 * Supplies static data-binding adapters that layout attributes map to. They set an image resource,
 * toggle a toolbar badge, feed LiveData of paged lists into a PagedListAdapter, show marker
 * loading indicators and animate visibility. The marker adapter prefers a Lottie loader when its
 * animation asset sits in the root of the app's assets and otherwise falls back to a ProgressBar
 * child. Most of the adapters return without effect when given a null view.
 */
package via.rider.databinding;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.databinding.BindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.io.IOException;
import java.util.Arrays;

import via.rider.ViaRiderApplication;
import via.rider.components.components.ToolbarView;
import via.rider.statemachine.AnimatedVisibility;
import via.rider.util.ViewFader;

public class BindingAdapters {

    /**
     * Adds an image resource to an ImageView via xml using databinding
     */
    @BindingAdapter("android:src")
    public static void setImageSrc(ImageView view, @DrawableRes int resourceId) {
        view.setImageResource(resourceId);
    }

    /**
     * Set the visibility of badge in toolbar view
     */
    @BindingAdapter("badgeVisibility")
    public static void setBadgeVisibility(ToolbarView view, int badgeVisibility) {
        if (view != null) {
            view.setToolbarBadgeVisibility(badgeVisibility);
        }
    }

    /**
     * Sets the data in a recycler view that is a PagedListAdapter using databinding
     */
    @BindingAdapter("recyclerViewPagedList")
    public static <T> void bindPagedList(RecyclerView view, LiveData<PagedList<T>> liveData) {
        // NULL CHECKS
        if (view == null) {
            return;
        }

        RecyclerView.Adapter adapter = view.getAdapter();
        // Binding is skipped when the adapter is not a PagedListAdapter or the LiveData is null.
        // This guard is what lets submitPagedList rely on its cast.
        if (!(adapter instanceof PagedListAdapter) || liveData == null) {
            return;
        }

        // Precondition: the view's context must itself be a LifecycleOwner, otherwise this cast
        // throws. The observer then follows that lifecycle and submits each emitted list to the
        // adapter.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) view.getContext();
        liveData.observe(lifecycleOwner, list -> submitPagedList(view, list));
    }

    private static <T> void submitPagedList(RecyclerView view, PagedList<T> pagedList) {
        // We can be sure that this is a PagedListAdapter because the observer in the
        // 'bindPagedList' method is only created if the view adapter is of that type.
        PagedListAdapter pagedListAdapter = (PagedListAdapter) view.getAdapter();
        pagedListAdapter.submitList(pagedList);
    }

    @BindingAdapter("mapMarkerProgressAnimationVisibility")
    public static void setMarkerProgressAnimationVisibility(
            RelativeLayout progressAnimationView,
            int visibility) {
        if (progressAnimationView != null) {
            LottieAnimationView markerLottieLoader = null;
            ProgressBar markerProgressLoader = null;

            progressAnimationView.setVisibility(visibility);

            // When several children share a type, the loop overwrites the reference each time, so
            // each loader reference ends up as the last matching child.
            if (progressAnimationView.getChildCount() > 0) {
                for (int i = 0; i < progressAnimationView.getChildCount(); i++) {
                    View view = progressAnimationView.getChildAt(i);

                    if (view instanceof LottieAnimationView) {
                        markerLottieLoader = (LottieAnimationView) view;
                    } else if (view instanceof ProgressBar) {
                        markerProgressLoader = (ProgressBar) view;
                    }
                }
            }

            // The Lottie loader is used only if the asset file exists and a Lottie child was
            // found. If the asset is missing, the Lottie child is left untouched and only the
            // ProgressBar, if any, receives the visibility.
            if (assetExists("lottie_loader_black.json") && markerLottieLoader != null) {
                markerLottieLoader.setAnimation("lottie_loader_black.json");
                markerLottieLoader.setVisibility(visibility);

                // Playing only while visible and cancelling otherwise keeps the animation from
                // running behind a hidden view.
                if (visibility == View.VISIBLE) {
                    markerLottieLoader.playAnimation();
                } else {
                    markerLottieLoader.cancelAnimation();
                }
            } else if (markerProgressLoader != null) {
                markerProgressLoader.setVisibility(visibility);
            }
        }
    }

    @BindingAdapter("animatedVisibility")
    public void bindAnimatedVisibility(View v, AnimatedVisibility visibility) {
        ViewFader.animateVisibility(v, visibility);
    }

    private static boolean assetExists(String fileName) {
        try {
            Context context = ViaRiderApplication.getInstance();
            AssetManager assetManager = context.getResources().getAssets();
            // Only the top level of the assets folder is listed, so a file in a subfolder is not
            // found. A null listing or an IOException both end in false.
            String[] allAssets = assetManager.list("");

            if (allAssets != null) {
                return Arrays.asList(allAssets).contains(fileName);
            }
        } catch (IOException ignored) {
            // nothing to do here
        }

        return false;
    }
}
