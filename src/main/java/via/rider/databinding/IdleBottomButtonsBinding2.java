/*
 * Binds the idle screen's bottom buttons to an IdleBottomButtonsViewModel held inside a
 * MutableLiveData. setViewModel observes the LiveData as local field 1, and executeBindings reads
 * its current value and observes that view model as local field 0. A change on either arrives
 * through onFieldChange, which sets a bit in mDirtyFlags so that another executeBindings pass
 * runs. Each pass copies button texts, animated visibilities, click listeners and clickability,
 * plus the title's end drawable and text color, from the view model onto the views. The three
 * click listeners are cached in fields and repointed at the current view model on every pass.
 */
package via.rider.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import ridewithvia.mts.maricopamet.R;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.viewmodel.IdleBottomButtonsViewModel;

public class IdleBottomButtonsBinding2 extends IdleBottomButtonsBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to create for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by ID rather than by binding tag; the title's ID maps to slot 6 of the
        // bindings array, which the constructor casts to SizeAdjustingTextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvOOZTitle, 6);
    }
    /**
     * Reused listener for the secondary button, created on the first pass that has a view model
     * and repointed on later passes.
     */
    private via.rider.databinding.IdleBottomButtonsBinding2.ThirdClickListener mViewModelOnSetOriginClickViaRiderViewModelIdleBottomButtonsViewModelOnSetOriginClickAndroidViewViewOnClickListener;
    /**
     * Reused listener for buttonsContainer; it forwards to the view model's out-of-zone handler.
     */
    private via.rider.databinding.IdleBottomButtonsBinding2.FirstClickListener mViewModelOnOutOfZoneClickViaRiderViewModelIdleBottomButtonsViewModelOnOutOfZoneClickAndroidViewViewOnClickListener;
    /**
     * Reused listener for the primary button; it forwards to the view model's set-destination
     * handler.
     */
    private via.rider.databinding.IdleBottomButtonsBinding2.SecondClickListener mViewModelOnSetDestinationClickViaRiderViewModelIdleBottomButtonsViewModelOnSetDestinationClickAndroidViewViewOnClickListener;

    // 0x1: view model changed, 0x2: view model live data changed, 0x4: full rebind requested
    private long mDirtyFlags = -1L;

    public IdleBottomButtonsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Maps 7 views from the roots into the bindings array; slot 6 comes from sViewsWithIds and
        // the other slots are found through the views' binding tags, which the constructor clears
        // afterward.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }

    private IdleBottomButtonsBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // 2 is the number of observed local fields, 0 for the view model and 1 for the LiveData
        // holding it; the array slots passed after it must follow the parent constructor's
        // parameter order.
        super(bindingComponent, roots[0], 2
        , (via.rider.components.CustomButton) bindings[3]
        , (android.widget.LinearLayout) bindings[2]
        , (via.rider.components.CustomButton) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[4]
        , (via.rider.components.CustomTextView) bindings[5]
        , (via.rider.components.SizeAdjustingTextView) bindings[6]
        );
        // Fails at construction unless the DataBindingComponent supplies BindingAdapters, since
        // executeBindings calls getBindingAdapters on it for every animated visibility.
        ensureBindingComponentIsNotNull(BindingAdapters.class);
        // Clears the binding tags once the views are mapped; the title view mapped by ID has no
        // tag to clear, so it is left out.
        this.primaryButton.setTag(null);
        this.primaryButtonContainer.setTag(null);
        this.secondaryButton.setTag(null);
        this.secondaryButtonContainer.setTag(null);
        this.buttonsContainer.setTag(null);
        this.titleText.setTag(null);
        setRootTag(roots);
        // Schedules the first full bind, so the views show the defaults until a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone is enough: executeBindings runs the
                // same full update for any of the three bits.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The initial -1 has every bit set, so a new binding reports pending work until its
            // first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model observed in executeBindings and 1 is the LiveData
        // observed in setViewModel; returning true asks for a rebind, and unknown field IDs return
        // false.
        switch(localFieldId) {
            case 0 :
                return onViewModelChanged((via.rider.viewmodel.IdleBottomButtonsViewModel) object, fieldId);
            case 1 :
                return onLiveDataChanged((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleBottomButtonsViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(via.rider.viewmodel.IdleBottomButtonsViewModel ViewModel, int fieldId) {
        // Only fieldId 0, which the data binding library uses for a change to the whole object,
        // marks the view model dirty; notifications for single properties return false and cause
        // no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLiveDataChanged(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleBottomButtonsViewModel> LiveData, int fieldId) {
        // A new LiveData value arrives as fieldId 0 and sets bit 0x2; any other ID returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleBottomButtonsViewModel> ViewModel) {
        // Moves the observer at local field 1 from the previous LiveData to this one, so a later
        // value change on it triggers a rebind.
        updateLiveDataRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 7 is the same variable ID that setVariable routes here, so listeners on that bindable
        // property learn of the new LiveData.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variable, @Nullable Object variableValue) {
        boolean variableSet = true;
        // Only variable 7 is accepted; any other ID returns false and the value is dropped.
        if (7 == variable) {
            setViewModel((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleBottomButtonsViewModel>) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives while the views are
            // being updated sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<IdleBottomButtonsViewModel> viewModelLiveData = this.viewModel;
        // Any of the three bits causes the same full update; for example, flags 0x2 give 0x2 & 0x7
        // = 2, which is non-zero, so every value is recomputed and rebound.
        long changedFlags = dirtyFlags & 0x7L;
        // Defaults that are bound when there is no view model: null texts, drawable and listeners,
        // non-clickable buttons, container visibility 0 (View.VISIBLE) and title color 0, which as
        // a color int is fully transparent.
        int titleTextColorRes = 0;
        boolean primaryButtonClickable = false;
        boolean secondaryButtonClickable = false;
        SecondClickListener onSetDestinationClickListener = null;
        ThirdClickListener onSetOriginClickListener = null;
        FirstClickListener onOutOfZoneClickListener = null;
        String primaryButtonText = null;
        String secondaryButtonText = null;
        AnimatedVisibility primaryButtonVisibility = null;
        AnimatedVisibility secondaryButtonVisibility = null;
        Drawable titleDrawableEnd = null;
        int buttonsContainerVisibility = 0;
        int titleTextColor = 0;
        if (changedFlags != 0) {
            // Both a null LiveData and a LiveData with no value leave viewModel null, so the
            // defaults above are bound.
            IdleBottomButtonsViewModel viewModel = viewModelLiveData != null ? viewModelLiveData.getValue() : null;
            // Moves the observer at local field 0 to the current view model, so its change
            // notifications reach onViewModelChanged.
            updateRegistration(0, viewModel);
            if (viewModel != null) {
                buttonsContainerVisibility = viewModel.getOozButtonVisibility();
                ThirdClickListener setOriginListener = mViewModelOnSetOriginClickViaRiderViewModelIdleBottomButtonsViewModelOnSetOriginClickAndroidViewViewOnClickListener;
                if (setOriginListener == null) {
                    setOriginListener = new ThirdClickListener();
                    mViewModelOnSetOriginClickViaRiderViewModelIdleBottomButtonsViewModelOnSetOriginClickAndroidViewViewOnClickListener = setOriginListener;
                }
                // setValue returns the listener itself here because viewModel is non-null; the
                // same object is reused across passes and only its target changes.
                onSetOriginClickListener = setOriginListener.setValue(viewModel);
                secondaryButtonText = viewModel.getConfirmButtonText();
                primaryButtonVisibility = viewModel.getDestinationButtonVisibility();
                secondaryButtonClickable = viewModel.isSetOriginButtonClickable();
                FirstClickListener outOfZoneListener = mViewModelOnOutOfZoneClickViaRiderViewModelIdleBottomButtonsViewModelOnOutOfZoneClickAndroidViewViewOnClickListener;
                if (outOfZoneListener == null) {
                    outOfZoneListener = new FirstClickListener();
                    mViewModelOnOutOfZoneClickViaRiderViewModelIdleBottomButtonsViewModelOnOutOfZoneClickAndroidViewViewOnClickListener = outOfZoneListener;
                }
                onOutOfZoneClickListener = outOfZoneListener.setValue(viewModel);
                primaryButtonText = viewModel.getDestinationButtonText();
                titleTextColorRes = viewModel.getOutOfZoneArrowColor();
                SecondClickListener setDestinationListener = mViewModelOnSetDestinationClickViaRiderViewModelIdleBottomButtonsViewModelOnSetDestinationClickAndroidViewViewOnClickListener;
                if (setDestinationListener == null) {
                    setDestinationListener = new SecondClickListener();
                    mViewModelOnSetDestinationClickViaRiderViewModelIdleBottomButtonsViewModelOnSetDestinationClickAndroidViewViewOnClickListener = setDestinationListener;
                }
                onSetDestinationClickListener = setDestinationListener.setValue(viewModel);
                titleDrawableEnd = viewModel.getOutOfZoneArrowDrawable();
                secondaryButtonVisibility = viewModel.getOriginButtonVisibility();
                primaryButtonClickable = viewModel.isSetDestinationButtonClickable();
            }
            // Resolves the color only when a resource is set; resource 0 would not be found.
            if (titleTextColorRes != 0) {
                titleTextColor = ContextCompat.getColor(getRoot().getContext(), titleTextColorRes);
            }
        }
        if (changedFlags != 0) {
            // The primary button carries the set-destination action: its text, visibility,
            // listener and clickability all come from the destination getters.
            TextViewBindingAdapter.setText(this.primaryButton, primaryButtonText);
            mBindingComponent.getBindingAdapters().bindAnimatedVisibility(this.primaryButton, primaryButtonVisibility);
            // setOnClick attaches the listener and sets clickability together; with no view model
            // the listener is null and the button is not clickable.
            ViewBindingAdapter.setOnClick(this.primaryButton, onSetDestinationClickListener, primaryButtonClickable);
            // The container gets the same AnimatedVisibility as its button, so the two show and
            // hide together.
            mBindingComponent.getBindingAdapters().bindAnimatedVisibility(this.primaryButtonContainer, primaryButtonVisibility);
            // The secondary button carries the set-origin action, but its text comes from
            // getConfirmButtonText.
            TextViewBindingAdapter.setText(this.secondaryButton, secondaryButtonText);
            mBindingComponent.getBindingAdapters().bindAnimatedVisibility(this.secondaryButton, secondaryButtonVisibility);
            ViewBindingAdapter.setOnClick(this.secondaryButton, onSetOriginClickListener, secondaryButtonClickable);
            mBindingComponent.getBindingAdapters().bindAnimatedVisibility(this.secondaryButtonContainer, secondaryButtonVisibility);
            // The out-of-zone listener and the out-of-zone visibility both go on buttonsContainer.
            this.buttonsContainer.setOnClickListener(onOutOfZoneClickListener);
            this.buttonsContainer.setVisibility(buttonsContainerVisibility);
            TextViewBindingAdapter.setDrawableEnd(this.titleText, titleDrawableEnd);
            // Receives 0 when the view model supplies no color resource, which leaves the title
            // text transparent.
            this.titleText.setTextColor(titleTextColor);
        }
    }
    /**
     * Forwards clicks to onOutOfZoneClick on the stored view model; setValue returns null for a
     * null view model, so a listener without a target is never attached.
     */
    public static class FirstClickListener implements android.view.View.OnClickListener{
        private via.rider.viewmodel.IdleBottomButtonsViewModel value;
        public FirstClickListener setValue(via.rider.viewmodel.IdleBottomButtonsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOutOfZoneClick(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks to onSetDestinationClick.
     */
    public static class SecondClickListener implements android.view.View.OnClickListener{
        private via.rider.viewmodel.IdleBottomButtonsViewModel value;
        public SecondClickListener setValue(via.rider.viewmodel.IdleBottomButtonsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSetDestinationClick(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks to onSetOriginClick.
     */
    public static class ThirdClickListener implements android.view.View.OnClickListener{
        private via.rider.viewmodel.IdleBottomButtonsViewModel value;
        public ThirdClickListener setValue(via.rider.viewmodel.IdleBottomButtonsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSetOriginClick(arg0); 
        }
    }
}
