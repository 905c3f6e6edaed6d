/*
 * Binds the POI selection layout to three variables: a MutableLiveData of AddressesViewModel, a
 * PoiViewModel and a StationAccessibilityViewModel. Each setter stores its value, sets its own
 * dirty bit and requests a rebind. LiveData objects observed in local slots 0 to 4 report changes
 * through onFieldChange, which turns the slot into a bit. executeBindings snapshots and clears the
 * bits, recomputes only values whose masks overlap the snapshot, then writes them out: click
 * listeners on imageThird and button, visibility and icon of accessibilityButton and imageSecond,
 * and the button's background and text, both chosen by the pickup state.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import ridewithvia.mts.maricopamet.R;

public class PoiSelectionBindingImpl extends PoiSelectionLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // None of these views is written by executeBindings. They fill slots 5 to 11 of the
        // 12-slot array that mapBindings builds, and their tags are not cleared by the private
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.poiSelectionContent, 5);
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.tvDescription, 7);
        sViewsWithIds.put(R.id.tvPoiDescriptionDetailsScrollView, 8);
        sViewsWithIds.put(R.id.tvPoiDescriptionDetails, 9);
        sViewsWithIds.put(R.id.tvPoiLink, 10);
        sViewsWithIds.put(R.id.poiLottieLoading, 11);
    }
    // variables
    private ConfirmClickListener mViaRiderComponentsCustomButtonConfirmClickListener;
    /**
     * Both listener fields start null. Each is created on the first bind that has a non-null
     * poiViewModel and is then only retargeted on later binds, so rebinding allocates no new
     * listeners.
     */
    private CancelClickListener mViaRiderComponentsCustomImageViewCancelClickListener;

    public PoiSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the total slot count: slots 5 to 11 come from the ID table above, and slots 0 to 4
        // are the remaining views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PoiSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 matches the five local observer slots, 0 to 4, that onFieldChange handles.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (via.rider.components.CustomButton) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (via.rider.components.CustomTextView) bindings[7]
            , (via.rider.components.CustomTextView) bindings[9]
            , (via.rider.components.MaxHeightNestedScrollView) bindings[8]
            , (via.rider.components.CustomTextView) bindings[10]
            , (via.rider.components.CustomTextView) bindings[6]
            );
        this.accessibilityButton.setTag(null);
        this.imageSecond.setTag(null);
        this.imageThird.setTag(null);
        this.button.setTag(null);
        this.poiSelectionMain.setTag(null);
        // Tags on the five bound views are cleared once mapping is done. setRootTag then ties the
        // root to this binding, and invalidateAll schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is part of every mask executeBindings tests (0xd3, 0xc1, 0xc2, 0xd0,
                // 0x8c, 0xa0), so a full invalidation recomputes and rewrites every bound view.
                // Assigning instead of ORing also drops the all-ones initial value.
                mDirtyFlags = 0x80L;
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
        // Ids 2, 11 and 1 route to the three typed setters. Any other id returns false, telling
        // the caller this layout has no such variable.
        boolean variableSet = true;
        if (2 == variableId) {
            setAddressesLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel>) variable);
        }
        else if (11 == variableId) {
            setPoiViewModel((via.rider.features.poi.viewmodel.PoiViewModel) variable);
        }
        else if (1 == variableId) {
            setAccessiblePoiViewModel((via.rider.features.accessible_poi.viewmodel.StationAccessibilityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAddressesLiveData(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel> AddressesLiveData) {
        // Registers the LiveData in observer slot 2, so a later change to it arrives through
        // onFieldChange as localFieldId 2 and marks bit 0x4 again.
        updateLiveDataRegistration(2, AddressesLiveData);
        this.addressesLiveData = AddressesLiveData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPoiViewModel(@Nullable via.rider.features.poi.viewmodel.PoiViewModel PoiViewModel) {
        // No observer is registered here. The view model is read only for its two click handlers,
        // so they are rebound only when this setter runs (bit 0x20) or on invalidateAll.
        this.poiViewModel = PoiViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setAccessiblePoiViewModel(@Nullable via.rider.features.accessible_poi.viewmodel.StationAccessibilityViewModel AccessiblePoiViewModel) {
        // Only the reference and bit 0x40 are set here. The three LiveData this view model exposes
        // are registered later, inside executeBindings, in slots 0, 1 and 4.
        this.accessiblePoiViewModel = AccessiblePoiViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each observer slot to its dirty bit: slot 0 to 0x1, 1 to 0x2, 2 to 0x4, 3 to 0x8
        // and 4 to 0x10. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAccessiblePoiViewModelImageFirstVisibility((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeAccessiblePoiViewModelImageSecondResource((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeAddressesLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel>) object, fieldId);
            case 3 :
                return onChangeAddressesLiveDataModel((via.rider.viewmodel.AddressesViewModel) object, fieldId);
            case 4 :
                return onChangeAccessiblePoiViewModelImageSecondVisibility((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccessiblePoiViewModelImageFirstVisibility(LiveData<Integer> object, int fieldId) {
        // Each handler marks its bit only for fieldId 0, meaning the whole observed object
        // changed; any other field id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccessiblePoiViewModelImageSecondResource(LiveData<Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddressesLiveData(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel> AddressesLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddressesLiveDataModel(via.rider.viewmodel.AddressesViewModel AddressesLiveDataModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccessiblePoiViewModelImageSecondVisibility(LiveData<Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock before any view work. A change that arrives
        // while this pass runs then sets fresh bits in mDirtyFlags instead of being erased at the
        // end.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel> addressesLiveData = this.addressesLiveData;
        via.rider.features.poi.viewmodel.PoiViewModel poiViewModel = this.poiViewModel;
        via.rider.features.accessible_poi.viewmodel.StationAccessibilityViewModel accessiblePoiViewModel = this.accessiblePoiViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> accessiblePoiViewModelImageFirstVisibility = null;
        androidx.lifecycle.LiveData<java.lang.Integer> accessiblePoiViewModelImageSecondResource = null;
        int imageFirstVisibility = 0;
        int imageSecondResource = 0;
        int imageSecondVisibility = 0;
        boolean addressesLiveDataModelPickup = false;
        via.rider.viewmodel.AddressesViewModel addressesLiveDataModel = null;
        androidx.lifecycle.LiveData<java.lang.Integer> accessiblePoiViewModelImageSecondVisibility = null;
        android.graphics.drawable.Drawable btnConfirmAppCompatResourcesGetDrawableButtonContextPickupIntButton = null;
        java.lang.String textViewStringPickupButtonResourcesGetStringRPoiConfirmDropoffButtonResourcesGetStringRPoiConfirmPickup = null;
        java.lang.Integer imageSecondResourceGetValue = null;
        java.lang.Integer imageFirstVisibilityGetValue = null;
        java.lang.Integer imageSecondVisibilityGetValue = null;
        ConfirmClickListener poiViewModelOnSetPoiAsTripPoint = null;
        CancelClickListener poiViewModelOnDismissPoiButtonClick = null;


        // 0xd3 joins the bits of the three accessibility LiveData, their view model (0x40) and
        // invalidateAll (0x80). Each inner mask is one LiveData bit plus 0x40 and 0x80.
        if ((dirtyFlags & 0xd3L) != 0) {

            if ((dirtyFlags & 0xc1L) != 0) {

                if (accessiblePoiViewModel != null) {
                    // read accessiblePoiViewModel.getLinkVisibility()
                    accessiblePoiViewModelImageFirstVisibility = accessiblePoiViewModel.getLinkVisibility();
                }
                // Registration runs even when the view model is null, so slot 0 always tracks
                // whichever link-visibility LiveData the current view model exposes, or none.
                updateLiveDataRegistration(0, accessiblePoiViewModelImageFirstVisibility);


                // A null view model, LiveData or value leaves the Integer null. safeUnbox turns
                // that into 0, which is View.VISIBLE, so in that case accessibilityButton is
                // shown.
                if (accessiblePoiViewModelImageFirstVisibility != null) {
                    // read accessiblePoiViewModel.getLinkVisibility().getValue()
                    imageFirstVisibilityGetValue = accessiblePoiViewModelImageFirstVisibility.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(accessiblePoiViewModel.getLinkVisibility().getValue())
                imageFirstVisibility = androidx.databinding.ViewDataBinding.safeUnbox(imageFirstVisibilityGetValue);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                if (accessiblePoiViewModel != null) {
                    // read accessiblePoiViewModel.getIconResId()
                    accessiblePoiViewModelImageSecondResource = accessiblePoiViewModel.getIconResId();
                }
                // Same pattern for the icon resource in slot 1. With no value, the resource id
                // handed to BindingAdapters.setImageSrc is 0.
                updateLiveDataRegistration(1, accessiblePoiViewModelImageSecondResource);


                if (accessiblePoiViewModelImageSecondResource != null) {
                    // read accessiblePoiViewModel.getIconResId().getValue()
                    imageSecondResourceGetValue = accessiblePoiViewModelImageSecondResource.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(accessiblePoiViewModel.getIconResId().getValue())
                imageSecondResource = androidx.databinding.ViewDataBinding.safeUnbox(imageSecondResourceGetValue);
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                if (accessiblePoiViewModel != null) {
                    // read accessiblePoiViewModel.getIconVisibility()
                    accessiblePoiViewModelImageSecondVisibility = accessiblePoiViewModel.getIconVisibility();
                }
                // Slot 4 tracks icon visibility for imageSecond. As with link visibility, a
                // missing value unboxes to 0 and leaves the image visible.
                updateLiveDataRegistration(4, accessiblePoiViewModelImageSecondVisibility);


                if (accessiblePoiViewModelImageSecondVisibility != null) {
                    // read accessiblePoiViewModel.getIconVisibility().getValue()
                    imageSecondVisibilityGetValue = accessiblePoiViewModelImageSecondVisibility.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(accessiblePoiViewModel.getIconVisibility().getValue())
                imageSecondVisibility = androidx.databinding.ViewDataBinding.safeUnbox(imageSecondVisibilityGetValue);
            }
        }
        // 0x8c covers the addresses LiveData (0x4), the model it holds (0x8) and invalidateAll.
        // The button is restyled when either the LiveData or the model inside it changes.
        if ((dirtyFlags & 0x8cL) != 0) {



                if (addressesLiveData != null) {
                    // read addressesLiveData.getValue()
                    addressesLiveDataModel = addressesLiveData.getValue();
                }
                // The model itself is observed in slot 3, so a change inside AddressesViewModel
                // marks 0x8 even while the LiveData still holds the same object.
                updateRegistration(3, addressesLiveDataModel);


                // With no model, the pickup flag stays false.
                if (addressesLiveDataModel != null) {
                    // read addressesLiveData.getValue().isPickup()
                    addressesLiveDataModelPickup = addressesLiveDataModel.isSetOriginStateActive();
                }
            if((dirtyFlags & 0x8cL) != 0) {
                if(addressesLiveDataModelPickup) {
                        dirtyFlags |= 0xa00L;
                }
                else {
                        dirtyFlags |= 0x500L;
                }
            }
            // Example: isSetOriginStateActive true gives btn_set_pickup with poi_confirm_pickup.
            // False, or a null model, gives btn_set_dropoff with poi_confirm_dropoff.
            btnConfirmAppCompatResourcesGetDrawableButtonContextPickupIntButton = AppCompatResources.getDrawable(this.button.getContext(),
                    addressesLiveDataModelPickup ? R.drawable.btn_set_pickup : R.drawable.btn_set_dropoff);
            textViewStringPickupButtonResourcesGetStringRPoiConfirmDropoffButtonResourcesGetStringRPoiConfirmPickup = addressesLiveDataModelPickup
                    ? this.button.getResources().getString(R.string.poi_confirm_pickup)
                    : this.button.getResources().getString(R.string.poi_confirm_dropoff);
        }
            // 0xa0 is poiViewModel (0x20) or invalidateAll. With a null view model both listener
            // locals stay null, so the setOnClickListener calls below detach the click handlers.
            if ((dirtyFlags & 0xa0L) != 0) {

                    if (poiViewModel != null) {
                        // read viewModel::onSetPoiAsTripPoint
                        poiViewModelOnSetPoiAsTripPoint = (((mViaRiderComponentsCustomButtonConfirmClickListener == null) ? (mViaRiderComponentsCustomButtonConfirmClickListener = new ConfirmClickListener()) : mViaRiderComponentsCustomButtonConfirmClickListener).setValue(poiViewModel));
                        // read viewModel::onDismissPoiButtonClick
                        poiViewModelOnDismissPoiButtonClick = (((mViaRiderComponentsCustomImageViewCancelClickListener == null) ? (mViaRiderComponentsCustomImageViewCancelClickListener = new CancelClickListener()) : mViaRiderComponentsCustomImageViewCancelClickListener).setValue(poiViewModel));
                    }
            }
        // Each block below writes only the views whose values were recomputed under the same mask
        // above. A block whose bits are clear leaves its view as the previous pass set it.
        if ((dirtyFlags & 0xa0L) != 0) {

            this.imageThird.setOnClickListener(poiViewModelOnDismissPoiButtonClick);
            this.button.setOnClickListener(poiViewModelOnSetPoiAsTripPoint);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.accessibilityButton.setVisibility(imageFirstVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The icon runs under 0xc2, separately from the 0xd0 visibility write below, so
            // imageSecond's icon and its visibility can change on different passes.
            BindingAdapters.setImageSrc(this.imageSecond, imageSecondResource);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.imageSecond.setVisibility(imageSecondVisibility);
        }
        if ((dirtyFlags & 0x8cL) != 0) {

            // Background and text are always written together, since both come from the same
            // pickup flag.
            ViewBindingAdapter.setBackground(this.button, btnConfirmAppCompatResourcesGetDrawableButtonContextPickupIntButton);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button, textViewStringPickupButtonResourcesGetStringRPoiConfirmDropoffButtonResourcesGetStringRPoiConfirmPickup);
        }
    }



    /**
     * Forwards a click, with the clicked view, to onSetPoiAsTripPoint of the held PoiViewModel.
     * setValue returns null for a null target, so its result can go straight to setOnClickListener
     * and detach the handler instead of attaching one with no target.
     */
    public static class ConfirmClickListener implements View.OnClickListener {
        private via.rider.features.poi.viewmodel.PoiViewModel value;
        public ConfirmClickListener setValue(via.rider.features.poi.viewmodel.PoiViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                value.onSetPoiAsTripPoint(arg0); 
        }
    }
    /**
     * Same shape as ConfirmClickListener, but forwards the click to onDismissPoiButtonClick.
     */
    public static class CancelClickListener implements View.OnClickListener {
        private via.rider.features.poi.viewmodel.PoiViewModel value;
        public CancelClickListener setValue(via.rider.features.poi.viewmodel.PoiViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                value.onDismissPoiButtonClick(arg0); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): accessiblePoiViewModel.getLinkVisibility()
        flag 1 (0x2L): accessiblePoiViewModel.getIconResId()
        flag 2 (0x4L): addressesLiveData
        flag 3 (0x8L): addressesLiveData value
        flag 4 (0x10L): accessiblePoiViewModel.getIconVisibility()
        flag 5 (0x20L): poiViewModel
        flag 6 (0x40L): accessiblePoiViewModel
        flag 7 (0x80L): invalidateAll
        flags 8-11 (0x100L-0x800L): pickup / dropoff branches
    flag mapping end*/
}
