package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.MaxHeightNestedScrollView;
import via.rider.features.accessible_poi.viewmodel.StationAccessibilityViewModel;
import via.rider.features.poi.viewmodel.PoiViewModel;
import via.rider.viewmodel.AddressesViewModel;

/**
 * The type Accessible poi binding.
 */
public abstract class PoiSelectionLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView accessibilityButton;
    @NonNull
    public final ImageView imageSecond;
    @NonNull
    public final ImageView imageThird;
    @NonNull
    public final CustomButton button;
    @NonNull
    public final LottieAnimationView loadingView;
    @NonNull
    public final LinearLayout poiDetailsContainer;
    @NonNull
    public final LinearLayout poiSelectionMain;
    @NonNull
    public final CustomTextView poiTypeTextView;
    @NonNull
    public final CustomTextView poiDescriptionTextView;
    @NonNull
    public final MaxHeightNestedScrollView poiDescriptionContainer;
    @NonNull
    public final CustomTextView linkButton;
    @NonNull
    public final CustomTextView poiTitleTextView;

    @Bindable
    protected MutableLiveData<AddressesViewModel> addressesLiveData;
    @Bindable
    protected PoiViewModel poiViewModel;
    @Bindable
    protected StationAccessibilityViewModel accessiblePoiViewModel;

    /**
     * Instantiates a new Accessible poi binding.
     *
     * @param component     the component
     * @param root          the root
     * @param localFieldId  the local field id
     * @param imageFirst    the image first
     * @param imageSecond   the image second
     * @param imageThird    the image third
     * @param button        the button
     * @param animationView the animation view
     * @param layoutFirst   the layout first
     * @param layoutSecond  the layout second
     * @param textFirst     the text first
     * @param textSecond    the text second
     * @param scrollView    the scroll view
     * @param textThird     the text third
     * @param textFourth    the text fourth
     */
    protected PoiSelectionLayoutBinding(Object component, View root, int localFieldId, ImageView imageFirst,
                                ImageView imageSecond, ImageView imageThird,
                                CustomButton button, LottieAnimationView animationView,
                                LinearLayout layoutFirst, LinearLayout layoutSecond,
                                CustomTextView textFirst, CustomTextView textSecond,
                                MaxHeightNestedScrollView scrollView, CustomTextView textThird,
                                CustomTextView textFourth) {
        super(component, root, localFieldId);
        this.accessibilityButton = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.button = button;
        this.loadingView = animationView;
        this.poiDetailsContainer = layoutFirst;
        this.poiSelectionMain = layoutSecond;
        this.poiTypeTextView = textFirst;
        this.poiDescriptionTextView = textSecond;
        this.poiDescriptionContainer = scrollView;
        this.linkButton = textThird;
        this.poiTitleTextView = textFourth;
    }

    /**
     * Sets addresses live data.
     *
     * @param addressesLiveData the addresses live data
     */
    public abstract void setAddressesLiveData(@Nullable MutableLiveData<AddressesViewModel> addressesLiveData);

    /**
     * Sets poi view model.
     *
     * @param poiViewModel the poi view model
     */
    public abstract void setPoiViewModel(@Nullable PoiViewModel poiViewModel);

    /**
     * Sets accessible poi view model.
     *
     * @param accessiblePoiViewModel the accessible poi view model
     */
    public abstract void setAccessiblePoiViewModel(@Nullable StationAccessibilityViewModel accessiblePoiViewModel);

    @Nullable
    public MutableLiveData<AddressesViewModel> getAddressesLiveData() {
        return addressesLiveData;
    }

    @Nullable
    public PoiViewModel getPoiViewModel() {
        return poiViewModel;
    }

    @Nullable
    public StationAccessibilityViewModel getAccessiblePoiViewModel() {
        return accessiblePoiViewModel;
    }
}
