/*
 * Abstract binding for the floating pickup/dropoff pin, exposing a pin image, a pin background,
 * the PickupDropoffFloatingBubble view and a bindable LiveData of FloatingPinViewModel.
 * PickupDropoffFloatingBubbleBindingImpl fills the field through setViewModel and copies changes
 * reported by the bubble back into the same LiveData.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.components.PickupDropoffFloatingBubble;
import via.rider.viewmodel.FloatingPinViewModel;

/**
 * Generated data binding class for the PickupDropoffFloatingBubble layout, with two-way binding of its view model.
 */
public abstract class PickupDropoffFloatingBubbleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView pinImage;
    @NonNull
    public final ImageView pinBackground;
    @NonNull
    public final PickupDropoffFloatingBubble floatingBubble;

    @Bindable
    protected MutableLiveData<FloatingPinViewModel> viewModel;

    protected PickupDropoffFloatingBubbleBinding(Object bindingComponent, View root, int localFieldCount, ImageView pinImage,
                                                 ImageView pinBackground, PickupDropoffFloatingBubble floatingBubble) {
        super(bindingComponent, root, localFieldCount);
        this.pinImage = pinImage;
        this.pinBackground = pinBackground;
        this.floatingBubble = floatingBubble;
    }

    public abstract void setViewModel(@Nullable MutableLiveData<FloatingPinViewModel> viewModel);

    /**
     * Returns the stored LiveData wrapper, not its current value; it is null until setViewModel
     * has run.
     */
    @Nullable
    public MutableLiveData<FloatingPinViewModel> getViewModel() {
        return viewModel;
    }
}
