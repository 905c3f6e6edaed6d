/*
 * Binds a trip support info layout whose view model is a MutableLiveData of InfoViewsViewModel,
 * observed through local field slot 0. The constructor maps four slots, passes the icon and two
 * text views to InfoViewsBinding2 and schedules a first pass. setVariable routes id 9 to
 * setViewModel, which only stores the reference; onFieldChange sets flag 0x1 when the observed
 * object reports a change to the whole object. executeBindings writes nothing to views and just
 * clears the flags.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ridewithvia.mts.maricopamet.R;

public class TripSupportInfoBinding extends InfoViewsBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // The get-help text, notification dot and icon go into slots 1, 2 and 3; slot 0 is the
        // root RelativeLayout.
        viewIdMap.put(R.id.tvTripSupportGetHelpButton, 1);
        viewIdMap.put(R.id.tvTripSupportNotificationDot, 2);
        viewIdMap.put(R.id.ivTripSupportIcon, 3);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public TripSupportInfoBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private TripSupportInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observer slot, id 0, which onFieldChange handles.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[3]
                , (via.rider.components.CustomTextView) bindings[1]
                , (via.rider.components.CustomTextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every bit with 0x2, the bit for the initial pass; 0x1 is kept for view
                // model changes.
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
        // At runtime the cast checks only that the value is a MutableLiveData; its element type is
        // not verified.
        if (9 == variableId) {
            setViewModel((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.InfoViewsViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.InfoViewsViewModel> ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the only observed slot; any other id returns false, meaning no rebind
        // is needed.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.InfoViewsViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.InfoViewsViewModel> ViewModel, int fieldId) {
        // fieldId 0 means the observed object as a whole changed; setting 0x1 and returning true
        // tells the library to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock is the whole pass; no view is updated from the view
        // model here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): infoViewsViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
