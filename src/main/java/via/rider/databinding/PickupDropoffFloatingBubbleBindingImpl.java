/*
 * Keeps the floating pin views in step with a LiveData of FloatingPinViewModel in both directions.
 * setViewModel and the change handlers for the four observed sources set bits in dirtyFlags, and
 * requestRebind schedules executeBindings. executeBindings reads and clears the flags,
 * re-registers observers on the current view model and on its pin and marker visibility LiveData,
 * and writes to the views only the values whose flags were set. Changes raised by the bubble
 * itself flow back through the inverse listener into the same LiveData. Every read or write of
 * dirtyFlags happens inside synchronized(this).
 */
package via.rider.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.components.PickupDropoffFloatingBubble;
import via.rider.viewmodel.FloatingPinViewModel;
import via.smvvm.ViewModelAttrBinder;

/**
 * Generated data binding class for the PickupDropoffFloatingBubble layout, with two-way binding of its view model.
 */
public class PickupDropoffFloatingBubbleBindingImpl extends PickupDropoffFloatingBubbleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener floatingBubblegetViewModelLiveData = new InverseBindingListener() {

        // Runs when the bubble reports that its own view model changed. It reads the bubble's
        // LiveData and writes that value into this binding's viewModel, and does nothing while no
        // viewModel LiveData is set. A value that is not a FloatingPinViewModel throws
        // ClassCastException at the cast.
        @Override
        public void onChange() {
            // Inverse of viewModel.getValue()
            LiveData<?> viewModelGetValue = floatingBubble.getViewModelLiveData();
            // viewModel
            MutableLiveData<FloatingPinViewModel> viewModel = PickupDropoffFloatingBubbleBindingImpl.this.viewModel;
            // viewModel != null
            if (viewModel != null) {
                viewModel.setValue((FloatingPinViewModel) viewModelGetValue.getValue());
            }
        }
    };

    public PickupDropoffFloatingBubbleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull
            View[] roots) {
        // mapBindings walks the roots and collects 3 tagged views: index 0 is the bubble, 1 the
        // pin image and 2 the pin background, matching the casts below.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private PickupDropoffFloatingBubbleBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // 4 is the number of locally observed fields, matching the local ids 0 to 3 handled in
        // onFieldChange.
        super(bindingComponent, roots[0], 4
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (PickupDropoffFloatingBubble) bindings[0]
            );
        // Fails early when no binding component was supplied, because executeBindings calls
        // getBaseViewBindingInterface on mBindingComponent to attach the inverse listener.
        ensureBindingComponentIsNotNull(ViewModelAttrBinder.class);
        // Clears the tags that mapBindings used to locate these views.
        this.pinImage.setTag(null);
        this.pinBackground.setTag(null);
        this.floatingBubble.setTag(null);
        setRootTag(roots);
        // Marks everything dirty so the first executeBindings pass writes every value and attaches
        // the inverse listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, the only flag the listener block checks on its own. The masks
                // 0x1c, 0x1d, 0x1e and 0x14 all include it, so this single bit makes every block
                // in executeBindings run.
                dirtyFlags = 0x10L;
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
        // 5 is the variable id this binding accepts for viewModel; any other id is ignored and
        // reported as not set by returning false.
        if (5 == variableId) {
            setViewModel((MutableLiveData<FloatingPinViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MutableLiveData<FloatingPinViewModel> ViewModel) {
        // Moves the LiveData observer in local slot 2 to the new wrapper, so a later setValue on
        // the wrapper reaches onChangeViewModel.
        updateLiveDataRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Flag 2 selects every block that depends on viewModel. Mask 0x1c redoes the enabled
            // state and drawable, 0x1e and 0x1d redo the visibilities, and 0x14 passes the wrapper
            // to the bubble.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration: 0 is
        // pin visibility, 1 marker visibility, 2 the viewModel wrapper and 3 its current value.
        // Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeTopLiveData((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeBottomLiveData((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModel((MutableLiveData<FloatingPinViewModel>) object, fieldId);
            case 3 :
                return onChangeViewModelState((FloatingPinViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopLiveData(LiveData<Integer> ViewModelTopLiveData, int fieldId) {
        // fieldId 0 means the whole observed object changed; each handler maps its slot to one
        // dirty bit, here 0x1 for pin visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottomLiveData(LiveData<Integer> ViewModelBottomLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(MutableLiveData<FloatingPinViewModel> ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelState(FloatingPinViewModel ViewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes a snapshot of the flags and resets them under the lock, so changes arriving
            // during binding set fresh bits and schedule another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MutableLiveData<FloatingPinViewModel> viewModel = this.viewModel;
        int viewModelPinVisibility;
        Drawable viewModelPinDrawable;
        boolean viewModelIsIdleInZone;
        int viewModelMarkerVisibility;

        // 0x1f covers flags 0 to 4; when none is set, the else branch leaves every value at its
        // default and none of the view updates below run.
        if ((dirtyFlags & 0x1fL) != 0) {
            FloatingPinViewModel viewModelValue;
            if (viewModel != null) {
                viewModelValue = viewModel.getValue();
            } else {
                viewModelValue = null;
            }
            // Registers the current FloatingPinViewModel in slot 3 so its own property
            // notifications set flag 3; passing null drops the previous registration.
            updateRegistration(3, viewModelValue);

            // 0x1d is flags 0, 2, 3 and 4, the sources that can change the pin visibility, so a
            // change to the marker LiveData alone (0x2) skips this lookup.
            if ((dirtyFlags & 0x1dL) != 0) {
                LiveData<Integer> viewModelPinVisibilityLiveData;
                if (viewModelValue != null) {
                    viewModelPinVisibilityLiveData = viewModelValue.getPinVisibilityLiveData();
                } else {
                    viewModelPinVisibilityLiveData = null;
                }
                updateLiveDataRegistration(0, viewModelPinVisibilityLiveData);
                // safeUnbox turns a missing LiveData or a null value into 0, which as a visibility
                // is View.VISIBLE.
                viewModelPinVisibility = safeUnbox(viewModelPinVisibilityLiveData != null ? viewModelPinVisibilityLiveData.getValue() : null);
            } else {
                viewModelPinVisibility = 0;
            }

            if ((dirtyFlags & 0x1eL) != 0) {
                LiveData<Integer> viewModelMarkerVisibilityLiveData;
                if (viewModelValue != null) {
                    viewModelMarkerVisibilityLiveData = viewModelValue.getMarkerVisibilityLiveData();
                } else {
                    viewModelMarkerVisibilityLiveData = null;
                }
                updateLiveDataRegistration(1, viewModelMarkerVisibilityLiveData);
                viewModelMarkerVisibility = safeUnbox(viewModelMarkerVisibilityLiveData != null ? viewModelMarkerVisibilityLiveData.getValue() : null);
            } else {
                viewModelMarkerVisibility = 0;
            }

            // The drawable and enabled state are read directly from the view model, not from
            // LiveData, so they refresh only when flag 2, 3 or 4 is set. With no view model, the
            // pin is disabled and its drawable cleared.
            if ((dirtyFlags & 0x1cL) != 0 && viewModelValue != null) {
                viewModelPinDrawable = viewModelValue.getPinDrawable();
                viewModelIsIdleInZone = viewModelValue.isIdleInZone();
            } else {
                viewModelIsIdleInZone = false;
                viewModelPinDrawable = null;
            }
        } else {
            viewModelMarkerVisibility = 0;
            viewModelIsIdleInZone = false;
            viewModelPinDrawable = null;
            viewModelPinVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {
            // The same masks guard reading and writing, so a view is touched only when its inputs
            // were recomputed above. For example, dirtyFlags 0x2 updates only the visibility of
            // the pin image and the pin background.
            this.pinImage.setEnabled(viewModelIsIdleInZone);
            ImageViewBindingAdapter.setImageDrawable(this.pinImage, viewModelPinDrawable);
            this.pinBackground.setEnabled(viewModelIsIdleInZone);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            this.pinImage.setVisibility(viewModelMarkerVisibility);
            this.pinBackground.setVisibility(viewModelMarkerVisibility);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            this.floatingBubble.setVisibility(viewModelPinVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Hands the wrapper itself to the bubble when it is replaced (0x4) or on a full rebind
            // (0x10).
            this.floatingBubble.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only on a full rebind, since the listener object never changes; the bubble
            // reports its changes through floatingBubblegetViewModelLiveData.
            this.mBindingComponent.getBaseViewBindingInterface().bindViewModelAttrChanged(this.floatingBubble, floatingBubblegetViewModelLiveData);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getValue().pinVisibilityLiveData
        flag 1 (0x2L): viewModel.getValue().markerVisibilityLiveData
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.getValue()
        flag 4 (0x10L): null
    flag mapping end*/
}
