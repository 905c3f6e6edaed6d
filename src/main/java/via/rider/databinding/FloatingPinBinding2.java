/*
 * Binds a floating map pin layout to a LiveData holding a FloatingPinViewModel. setViewModel
 * observes the LiveData in slot 0. Each binding pass reads the LiveData's current value, observes
 * that value in slot 1, and copies the pin's content description, icon, texts and visibilities
 * onto the views. A change in either slot, or a full invalidation, sets a bit in dirtyFlags. Both
 * checks in executeBindings use the mask 0x7, so any one of these bits rebinds every view.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.viewmodel.FloatingPinViewModel;

public class FloatingPinBinding2 extends FloatingPinBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Only the address bubble is found by id, at slot 5; slot 0 is the root and slots 1 to 4
        // are views located through their binding tags, which the constructor clears.
        viewsWithIds.put(R.id.addressBubble, 5);
    }

    // views
    @NonNull
    private final ImageView pinImage;

    public FloatingPinBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }
    private FloatingPinBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (CustomTextView) bindings[3]
                , (CustomTextView) bindings[1]
                , (TextView) bindings[4]
        );
        // The container gets a string resource as its tag instead of null, so its binding tag is
        // replaced rather than cleared.
        this.pinContainer.setTag(this.pinContainer.getResources().getString(R.string.tag_dynamic_accessibility));
        this.pinImage = (ImageView) bindings[2];
        this.pinImage.setTag(null);
        this.addressText.setTag(null);
        this.subtitleText.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // The all-ones field initializer is replaced here, so a new binding starts with
                // just 0x4, which still falls inside the 0x7 mask and makes the first pass bind
                // everything.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 5 is the only one accepted; any other id returns false.
        if (5 == variableId) {
            setViewModel((MutableLiveData<FloatingPinViewModel>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MutableLiveData<FloatingPinViewModel> viewModel) {
        // Moves slot 0 observation to the new LiveData before storing it, then sets flag 0x1 and
        // requests a rebind. The flag is set first so the scheduled pass sees it. A null argument
        // makes the next pass use no model and default values.
        updateLiveDataRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((MutableLiveData<FloatingPinViewModel>) object, fieldId);
            case 1 :
                // Slot 1 is the model value registered during executeBindings; its changes set
                // flag 0x2.
                return onModelChanged((FloatingPinViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(MutableLiveData<FloatingPinViewModel> viewModel, int fieldId) {
        // Only field id 0 marks the binding dirty; other ids report no change.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onModelChanged(FloatingPinViewModel model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change arriving during this pass sets
        // fresh flags and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MutableLiveData<FloatingPinViewModel> viewModel = this.mViewModel;
        int modelAlarmsVisibility = 0;
        int modelSubtitleVisibility = 0;
        FloatingPinViewModel model = null;
        int modelIconResId = 0;
        String modelAddressText = null;
        String modelLabelText = null;
        String modelPinContainerContentDescription = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.getValue()
                    model = viewModel.getValue();
                }
                // Runs even when model is null, so slot 1 observation follows whatever value the
                // LiveData holds now.
                updateRegistration(1, model);


                // With no model the locals keep their defaults: visibility 0 (View.VISIBLE), icon
                // 0 and null texts and description.
                if (model != null) {
                    // read viewModel.getValue().getAlarmsVisibility()
                    modelAlarmsVisibility = model.getActiveVisibility();
                    // read viewModel.getValue().getIconResId()
                    modelIconResId = model.getPinIconRes();
                    // read viewModel.getValue().getDescription()
                    modelLabelText = model.getPinLabel();
                    // read viewModel.getValue().getSubtitleVisibility()
                    modelSubtitleVisibility = model.getInactiveVisibility();
                    // read viewModel.getValue().getAddressText()
                    modelAddressText = model.getPinAddressText();
                    // read viewModel.getValue().getViewDescription()
                    modelPinContainerContentDescription = model.getPinDescription();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                if (ViewDataBinding.getBuildSdkInt() >= 4) {
                    this.pinContainer.setContentDescription(modelPinContainerContentDescription);
                }

                BindingAdapters.setImageSrc(this.pinImage, modelIconResId);

                // pinImage, addressText and subtitleText all take the value from
                // getActiveVisibility, while labelText below takes getInactiveVisibility;
                // subtitleText shows the text from getPinLabel.
                this.pinImage.setVisibility(modelAlarmsVisibility);

                TextViewBindingAdapter.setText(this.addressText, modelAddressText);
                this.addressText.setVisibility(modelAlarmsVisibility);

                TextViewBindingAdapter.setText(this.subtitleText, modelLabelText);
                this.subtitleText.setVisibility(modelAlarmsVisibility);

                this.labelText.setVisibility(modelSubtitleVisibility);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.getValue()
        flag 2 (0x4L): null
      flag mapping end*/
}
