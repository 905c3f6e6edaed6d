/*
 * Binds the address suggestion row: views are mapped into an array by id, cast into the base
 * class's fields, and pending work is tracked in a bit mask. The addresses LiveData is stored
 * through setVariable or its setter. A change on local field 0 sets bit 0x1 and invalidateAll sets
 * 0x2. executeBindings only clears the mask, so no view is updated from the model here.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import ridewithvia.mts.maricopamet.R;

import via.rider.viewmodel.AddressesViewModel;

public class AddressSuggestionBindingImpl extends AddressSuggestionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.favorite_suggestion_ic, 1);
        sViewsWithIds.put(R.id.progressIndicator, 2);
        sViewsWithIds.put(R.id.favorite_suggestion_name, 3);
        sViewsWithIds.put(R.id.favorite_suggestion_address, 4);
        sViewsWithIds.put(R.id.rlAddToFavorite, 5);
        sViewsWithIds.put(R.id.ivAddToFavorite, 6);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public AddressSuggestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AddressSuggestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, matching the single onFieldChange case. Array slots are
        // reordered to fit the superclass parameter order; for example, the address text at slot 4
        // comes first.
        super(bindingComponent, root, 1
            , (via.rider.components.CustomTextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (via.rider.components.CustomTextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's mapping tag, then setRootTag links the root to this binding before
        // invalidateAll schedules the first bind.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any earlier bits with 0x2, which still keeps
                // hasPendingBindings true until executeBindings runs.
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
        // Only variable id 2 is taken; any other id returns false so the caller can tell it was
        // ignored.
        if (2 == variableId) {
            setAddressesViewModel((MutableLiveData<AddressesViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAddressesViewModel(@Nullable MutableLiveData<AddressesViewModel> Addresses) {
        // Stores the reference only; no bit is set and no rebind is requested here.
        this.mAddressesViewModel = Addresses;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAddresses((MutableLiveData<AddressesViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddresses(MutableLiveData<AddressesViewModel> mAddresses, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks a change of the observed object itself. Bit 0x1 records it, and
            // returning true makes the base class request a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask is the whole bind, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addressesViewModel
        flag 1 (0x2L): null
        flag mapping end*/
}
