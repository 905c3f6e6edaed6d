/*
 * Connects the proposal bottom sheet layout to a LiveData of ProposalViewModel. The constructor
 * locates the single bottom sheet view and schedules a first pass. setVariable routes variable id
 * 14 to setViewModel, which only stores the wrapper. executeBindings clears dirtyFlags without
 * writing to any view, so nothing on the sheet is set from the view model here.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.GenericBottomSheetView;
import via.rider.viewmodel.ProposalViewModel;

/**
 * Generated data binding class for the proposal bottom sheet.
 */
public class ProposalBottomSheetBindingImpl extends ProposalBottomSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ProposalBottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull
            View[] roots) {
        // Expects one tagged view in the roots; mapBindings returns it at index 0, and the
        // constructor casts it to GenericBottomSheetView.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }
    private ProposalBottomSheetBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 1
            , (GenericBottomSheetView) bindings[0]
            );
        this.bottomSheet.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the full-rebind bit; hasPendingBindings reports true until
                // executeBindings resets the flags to 0.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setViewModel((MutableLiveData<ProposalViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MutableLiveData<ProposalViewModel> ViewModel) {
        // Only stores the wrapper: it registers no observer, sets no dirty flag and requests no
        // rebind.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MutableLiveData<ProposalViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MutableLiveData<ProposalViewModel> ViewModel, int fieldId) {
        // fieldId 0 marks the whole wrapper as changed and sets flag 0.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
