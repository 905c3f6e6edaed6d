/*
 * Binds an address-selection layout to a LiveData holding an AddressesViewModel, and keeps the
 * save button's text color in step with that view model's isSetOriginStateActive flag. The
 * constructor maps the layout's views into an eight-slot array, hands them to AddressesBindingBase
 * and requests a first full bind. setViewModel and the two change callbacks set bits in
 * mDirtyFlags under a lock. executeBindings later reads and clears those bits in one step,
 * re-reads the LiveData value, registers the view model as observed field 0 and sets the color.
 * Local field 1 is the LiveData and field 0 is the view model it holds.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

public class AddressSelectionBindingImpl extends AddressesBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps ids of views found by id to their slots in the bindings array. Slots 0 and 1 are
        // not listed: they hold the content layout and the save button, whose tags the constructor
        // clears after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnClose, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvLocationName, 4);
        sViewsWithIds.put(R.id.tvLocationTypeTitle, 5);
        sViewsWithIds.put(R.id.tvDescription, 6);
        sViewsWithIds.put(R.id.rvManualSelections, 7);
    }

    public AddressSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, indexes 0 to 7, which covers the highest index put in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AddressSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 covers the observed view model and its LiveData. Each cast must
        // match the view type found at that slot, or construction fails with ClassCastException.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            , (via.rider.components.CustomButton) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (via.rider.components.CustomTextView) bindings[6]
            , (via.rider.components.CustomTextView) bindings[4]
            , (via.rider.components.CustomTextView) bindings[5]
            , (via.rider.components.CustomTextView) bindings[3]
            );
        this.saveButton.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit that only this method sets. Any of 0x1, 0x2 or 0x4 falls inside
                // the 0x7 mask in executeBindings, so this forces the color to be recomputed.
                mDirtyFlags = 0x4L;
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
        // Only variable id 2 is accepted; any other id returns false and changes nothing.
        if (2 == variableId) {
            setViewModel((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel> ViewModel) {
        // Registers the new LiveData as observed field 1 before storing it, so that later value
        // changes reach onChangeViewModelLiveData.
        updateLiveDataRegistration(1, ViewModel);
        this.addressesLiveData = ViewModel;
        synchronized(this) {
            // Marks the LiveData bit. requestRebind then schedules executeBindings rather than
            // running it here.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model and field 1 is the LiveData. Each returns true only when
        // it has marked a dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((via.rider.viewmodel.AddressesViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(via.rider.viewmodel.AddressesViewModel ViewModel, int fieldId) {
        // Only fieldId 0, a whole-object change, marks the object dirty. Any other fieldId returns
        // false and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLiveData(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel> ViewModelLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so changes that arrive during this pass set
        // fresh bits and cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel> addressesLiveData = this.addressesLiveData;
        int viewModelLlsSaveButtonTextColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLlsSaveButtonTextColor = 0;
        boolean viewModelLlsSaveButton = false;
        via.rider.viewmodel.AddressesViewModel viewModel = null;

        if ((dirtyFlags & 0x7L) != 0) {
                if (addressesLiveData != null) {
                    // If the LiveData is null or holds null, viewModel stays null.
                    viewModel = addressesLiveData.getValue();
                }
                // Registration runs on every pass, so a new value in the LiveData becomes the
                // observed field 0 in place of the earlier one.
                updateRegistration(0, viewModel);


                if (viewModel != null) {
                    // With no view model the flag stays false.
                    viewModelLlsSaveButton = viewModel.isSetOriginStateActive();
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelLlsSaveButton) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // Example: if isSetOriginStateActive() returns true,
                // pu_secondary_button_text_color is used; if it returns false or there is no view
                // model, do_secondary_button_text_color is used. getColorFromResource turns the
                // chosen resource id into a color int through the button's context.
                viewModelLlsSaveButtonTextColor = viewModelLlsSaveButton ? R.color.pu_secondary_button_text_color : R.color.do_secondary_button_text_color;
                androidxDatabindingViewDataBindingSafeUnboxViewModelLlsSaveButtonTextColor = getColorFromResource(saveButton, viewModelLlsSaveButtonTextColor);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Set only when some watched bit was dirty; a pass with no such bit leaves the color
            // as it was.
            this.saveButton.setTextColor(androidxDatabindingViewDataBindingSafeUnboxViewModelLlsSaveButtonTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
