/*
 * Dirty state lives in one long guarded by the object lock. Bit 0x2 means everything must be
 * redrawn and bit 0x1 means a new helper arrived, and executeBindings redraws when either bit is
 * set. Construction always ends in invalidateAll, so the first pass runs even before a helper is
 * set.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

/**
 * Data binding for the address bubble: setViewHelper marks the binding dirty and executeBindings
 * copies six view-model values into the views.
 */
public class AddressBubbleBindingImpl extends AddressBubbleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the addressBubble id to slot 4 of the five-slot array that mapBindings fills; the other
     * four slots are filled without an entry here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.addressBubble, 4);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
     * any rebind.
     */
    private long mDirtyFlags = -1L;

    public AddressBubbleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AddressBubbleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields: the view-model is a plain object and changes reach the views only
        // through setViewHelper or invalidateAll.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (via.rider.components.CustomTextView) bindings[2]
            , (via.rider.components.CustomTextView) bindings[3]
        );

        // Clears the tags of the four views found at slots 0 to 3; addressBubble, found by id, is
        // left alone.
        this.icon.setTag(null);
        this.bubble.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so a pending 0x1 is absorbed; 0x2 alone already passes
                // the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 15 is accepted, the same id that setViewHelper reports through
        // notifyPropertyChanged; any other id returns false so the caller knows nothing was set.
        if (15 == variableId) {
            setViewHelper((via.rider.viewmodel.VehicleLiveViewHelper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewHelper(@Nullable via.rider.viewmodel.VehicleLiveViewHelper ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORs in bit 0x1 so a pending full invalidation survives; for example, 0x2 becomes
            // 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a setViewHelper arriving after this point sets
            // 0x1 again and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        via.rider.viewmodel.VehicleLiveViewHelper viewModel = mViewModel;
        int viewModelStaleVisibility = 0;
        int viewModelLiveVisibility = 0;
        int viewModelLiveIconRes = 0;
        int viewModelLiveColor = 0;
        java.lang.String viewModelVehicleName = null;
        java.lang.String viewModelVehicleLabel = null;

        // Either bit triggers the reads. With a null helper the locals keep 0 and null, so both
        // visibility calls receive 0 (View.VISIBLE), the text color becomes 0 (fully transparent)
        // and both texts are set to null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.staleVisibility
                    viewModelStaleVisibility = viewModel.getStaleVisibility();
                    // read viewModel.liveVisibility
                    viewModelLiveVisibility = viewModel.getLiveVisibility();
                    // read viewModel.liveIconRes
                    viewModelLiveIconRes = viewModel.getLiveIconRes();
                    // read viewModel.liveColor
                    viewModelLiveColor = viewModel.getLiveColor();
                    // read viewModel.vehicleName
                    viewModelVehicleName = viewModel.getVehicleName();
                    // read viewModel.vehicleLabel
                    viewModelVehicleLabel = viewModel.getVehicleLabel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapters.setImageSrc(this.icon, viewModelLiveIconRes);
            this.bubble.setVisibility(viewModelLiveVisibility);
            this.primaryText.setTextColor(viewModelLiveColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, viewModelVehicleLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, viewModelVehicleName);
            this.secondaryText.setVisibility(viewModelStaleVisibility);
        }
    }
}
