/*
 * Binds an in-ride toolbar layout to a LiveData holding a ToolbarViewModel. setViewModel observes
 * that LiveData in slot 0. Each binding pass reads its value and observes it in slot 3, and also
 * observes the value's hamburger-menu and payment-view visibility LiveData in slots 1 and 2. Five
 * dirty bits record which source changed, and three masks in executeBindings choose which group of
 * views is rebound: the button and FAB group, the profile payment view, or the bottom container.
 * Four listener classes hold the current model and forward clicks to it.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.components.KioskLogoutButton;
import via.rider.components.ToolbarProfilePaymentView;
import via.rider.viewmodel.ToolbarViewModel;

public class ToolbarInRideBinding extends ToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Ids map to slots 10 to 18; slots 1 to 9 are views found by their binding tags, whose
        // tags the constructor clears, and slot 0 is the root.
        viewsWithIds.put(R.id.rlCompletlyVisible, 10);
        viewsWithIds.put(R.id.menuDrawerBadge, 11);
        viewsWithIds.put(R.id.ivGoToReferFriends, 12);
        viewsWithIds.put(R.id.llProfilePayment, 13);
        viewsWithIds.put(R.id.rlInRideToolbarView, 14);
        viewsWithIds.put(R.id.tvToolbarInRideHeader, 15);
        viewsWithIds.put(R.id.tvToolbarInRideSubHeader, 16);
        viewsWithIds.put(R.id.rlDrawerInRideDoIcon, 17);
        viewsWithIds.put(R.id.ivInRideDoIcon, 18);
    }

    // listeners
    private ReferFriendsClickListener referFriendsClickListener;
    /**
     * These listener fields are created on the first pass that has a model and then reused; later
     * passes only swap the model they hold.
     */
    private SupportClickListener supportClickListener;

    private DoIconClickListener doIconClickListener;

    private ProfileClickListener profileClickListener;

    public ToolbarInRideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root, nine views found by tag and the nine ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includedLayouts, viewsWithIds));
    }
    private ToolbarInRideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed slots, matching the four cases in onFieldChange.
        super(bindingComponent, root, 4
                , (KioskLogoutButton) bindings[7]
                , (ImageView) bindings[5]
                , (FloatingActionButton) bindings[9]
                , (FloatingActionButton) bindings[2]
                , (FloatingActionButton) bindings[3]
                , (FloatingActionButton) bindings[4]
                , (ImageView) bindings[12]
                , (ImageView) bindings[18]
                , (RelativeLayout) bindings[0]
                , (LinearLayout) bindings[13]
                , (View) bindings[11]
                , (ToolbarProfilePaymentView) bindings[6]
                , (RelativeLayout) bindings[10]
                , (RelativeLayout) bindings[17]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[1]
                , (ConstraintLayout) bindings[14]
                , (CustomTextView) bindings[15]
                , (CustomTextView) bindings[16]
        );
        this.logoutButton.setTag(null);
        this.backButton.setTag(null);
        this.fabSecondary.setTag(null);
        this.fabTertiary.setTag(null);
        this.fabQuaternary.setTag(null);
        this.fabMain.setTag(null);
        // The container gets a string resource as its tag rather than null.
        this.toolbarContainer.setTag(this.toolbarContainer.getResources().getString(R.string.tag_dynamic_accessibility));
        this.profilePaymentView.setTag(null);
        this.rightContainer.setTag(null);
        this.bottomContainer.setTag(null);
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
                // Replaces the all-ones field initializer. 0x10 is the bit only invalidation sets,
                // and it lies in all three masks, so a full invalidation rebinds every view group.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 18 is accepted; any other id returns false.
        if (18 == variableId) {
            setViewModel((MutableLiveData<ToolbarViewModel>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MutableLiveData<ToolbarViewModel> viewModel) {
        // Switches slot 0 observation to the new LiveData, stores it, sets flag 0x1 and only then
        // requests a rebind, so the pass sees the flag. Because 0x1 is in every mask, a new holder
        // rebinds all views.
        updateLiveDataRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the LiveData holder, slot 1 the hamburger visibility LiveData, slot 2 the
        // payment view visibility LiveData and slot 3 the model value; they set dirty bits 0x1,
        // 0x2, 0x4 and 0x8.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((MutableLiveData<ToolbarViewModel>) object, fieldId);
            case 1 :
                return onHamburgerGoneVisibilityChanged((LiveData<Integer>) object, fieldId);
            case 2 :
                return onProfilePaymentViewVisibilityChanged((LiveData<Integer>) object, fieldId);
            case 3 :
                return onViewModelValueChanged((ToolbarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(MutableLiveData<ToolbarViewModel> viewModel, int fieldId) {
        // In every handler here, only field id 0 sets the bit and returns true; any other id asks
        // for no rebind.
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
    private boolean onProfilePaymentViewVisibilityChanged(LiveData<Integer> visibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onViewModelValueChanged(ToolbarViewModel model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onHamburgerGoneVisibilityChanged(LiveData<Integer> visibility, int fieldId) {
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
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so updates arriving mid-pass set new bits
        // and trigger another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MutableLiveData<ToolbarViewModel> viewModel = this.mViewModel;
        int viewModelDoIconVisibility;
        int viewModelWAVButtonVisibility;
        ReferFriendsClickListener viewModelReferFriendsListener;
        int viewModelHamburgerGoneVisibilitySafeUnbox;
        DoIconClickListener viewModelDoIconListener;
        boolean viewModelWAVButtonClickable;
        String viewModelWAVButtonDescription;
        int viewModelProfilePaymentViewVisibilitySafeUnbox;
        ProfileClickListener viewModelProfileListener;
        SupportClickListener viewModelSupportListener;
        int viewModelWAVButtonIcon;
        int viewModelWAVProgressVisibility;

        // 0x1f covers all five bits; when none is set, every local takes its default and none of
        // the guarded writes below run.
        if ((dirtyFlags & 0x1fL) != 0L) {
            ToolbarViewModel viewModelValue;
            if (viewModel != null) {
                viewModelValue = viewModel.getValue();
            } else {
                viewModelValue = null;
            }
            // Observed even when null, so slot 3 follows whatever value the LiveData holds now.
            updateRegistration(3, viewModelValue);
            // 0x19 is 0x1, 0x8 and 0x10: holder, value and invalidation. A change in a visibility
            // LiveData alone falls to the else branch, whose defaults are never applied because
            // the same mask guards the writes below. With a null model, every listener is null and
            // every int is 0 (View.VISIBLE).
            if ((dirtyFlags & 0x19L) != 0L && viewModelValue != null) {
                if (referFriendsClickListener == null) {
                    referFriendsClickListener = new ReferFriendsClickListener();
                }
                // Each listener is reused across passes; only its stored model changes.
                viewModelReferFriendsListener = referFriendsClickListener.setValue(viewModelValue);
                viewModelDoIconVisibility = viewModelValue.getFlagVisibility();
                if (supportClickListener == null) {
                    supportClickListener = new SupportClickListener();
                }
                viewModelSupportListener = supportClickListener.setValue(viewModelValue);
                viewModelWAVButtonClickable = viewModelValue.isWavToggleRequesting();
                if (doIconClickListener == null) {
                    doIconClickListener = new DoIconClickListener();
                }
                viewModelDoIconListener = doIconClickListener.setValue(viewModelValue);
                viewModelWAVButtonDescription = viewModelValue.getWavTalkbackText();
                viewModelWAVButtonIcon = viewModelValue.getWavToggleIcon();
                viewModelWAVProgressVisibility = viewModelValue.getWavProgressVisibility();
                if (profileClickListener == null) {
                    profileClickListener = new ProfileClickListener();
                }
                viewModelProfileListener = profileClickListener.setValue(viewModelValue);
                viewModelWAVButtonVisibility = viewModelValue.getWavToggleVisibility();
            } else {
                viewModelReferFriendsListener = null;
                viewModelProfileListener = null;
                viewModelWAVButtonVisibility = 0;
                viewModelSupportListener = null;
                viewModelDoIconListener = null;
                viewModelDoIconVisibility = 0;
                viewModelWAVButtonClickable = false;
                viewModelWAVButtonDescription = null;
                viewModelWAVButtonIcon = 0;
                viewModelWAVProgressVisibility = 0;
            }
            // 0x1b adds the hamburger bit 0x2. For example, a change to only that LiveData sets
            // 0x2, which passes 0x1f and 0x1b but not 0x19 or 0x1d, so only the bottom container
            // is rebound.
            if ((dirtyFlags & 0x1bL) != 0L) {
                LiveData<Integer> viewModelHamburgerGoneVisibility;
                if (viewModelValue != null) {
                    viewModelHamburgerGoneVisibility = viewModelValue.getHamburgerMenuVisibility();
                } else {
                    viewModelHamburgerGoneVisibility = null;
                }
                // Registration is redone each pass so slot 1 follows the LiveData the current
                // model returns; with no model it is passed null.
                updateLiveDataRegistration(1, viewModelHamburgerGoneVisibility);
                // safeUnbox turns a missing value into 0, so a null LiveData or null content
                // leaves the container View.VISIBLE.
                viewModelHamburgerGoneVisibilitySafeUnbox = ViewDataBinding.safeUnbox(viewModelHamburgerGoneVisibility != null ? viewModelHamburgerGoneVisibility.getValue() : null);
            } else {
                viewModelHamburgerGoneVisibilitySafeUnbox = 0;
            }
            // 0x1d adds the payment bit 0x4 and works the same way for slot 2 and the profile
            // payment view.
            if ((dirtyFlags & 0x1dL) != 0L) {
                LiveData<Integer> viewModelProfilePaymentViewVisibility;
                if (viewModelValue != null) {
                    viewModelProfilePaymentViewVisibility = viewModelValue.getPaymentViewVisibility();
                } else {
                    viewModelProfilePaymentViewVisibility = null;
                }
                updateLiveDataRegistration(2, viewModelProfilePaymentViewVisibility);
                viewModelProfilePaymentViewVisibilitySafeUnbox = ViewDataBinding.safeUnbox(viewModelProfilePaymentViewVisibility != null ? viewModelProfilePaymentViewVisibility.getValue() : null);
            } else {
                viewModelProfilePaymentViewVisibilitySafeUnbox = 0;
            }
        } else {
            // No bits set, so every local takes its default and none of the guarded writes below
            // run.
            viewModelWAVButtonIcon = 0;
            viewModelWAVButtonClickable = false;
            viewModelReferFriendsListener = null;
            viewModelDoIconListener = null;
            viewModelProfilePaymentViewVisibilitySafeUnbox = 0;
            viewModelWAVButtonDescription = null;
            viewModelSupportListener = null;
            viewModelWAVButtonVisibility = 0;
            viewModelWAVProgressVisibility = 0;
            viewModelProfileListener = null;
            viewModelDoIconVisibility = 0;
            viewModelHamburgerGoneVisibilitySafeUnbox = 0;
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            // Mapping as written: logoutButton takes the WAV progress visibility, backButton takes
            // the WAV icon, visibility, description and profile listener, and fabMain takes the
            // flag visibility and the do-icon listener.
            this.logoutButton.setVisibility(viewModelWAVProgressVisibility);
            BindingAdapters.setImageSrc(this.backButton, viewModelWAVButtonIcon);
            this.backButton.setVisibility(viewModelWAVButtonVisibility);
            // Sets the profile listener and makes backButton clickable only when
            // isWavToggleRequesting returned true; with no model it is set not clickable.
            ViewBindingAdapter.setOnClick(this.backButton, viewModelProfileListener, viewModelWAVButtonClickable);
            // fabSecondary, fabTertiary and rightContainer share one support listener, so a null
            // model clears the click listeners on all three.
            this.fabSecondary.setOnClickListener(viewModelSupportListener);
            this.fabTertiary.setOnClickListener(viewModelSupportListener);
            this.fabQuaternary.setOnClickListener(viewModelReferFriendsListener);
            this.fabMain.setOnClickListener(viewModelDoIconListener);
            this.fabMain.setVisibility(viewModelDoIconVisibility);
            this.rightContainer.setOnClickListener(viewModelSupportListener);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.backButton.setContentDescription(viewModelWAVButtonDescription);
            }
        }
        if ((dirtyFlags & 0x1dL) != 0L) {
            this.profilePaymentView.setVisibility(viewModelProfilePaymentViewVisibilitySafeUnbox);
        }
        if ((dirtyFlags & 0x1bL) != 0L) {
            this.bottomContainer.setVisibility(viewModelHamburgerGoneVisibilitySafeUnbox);
        }
    }
    // callback impls
    public static class ReferFriendsClickListener implements View.OnClickListener{
        private ToolbarViewModel value;
        /**
         * Stores the model and returns itself, or null when the model is null. Binding a null
         * model therefore removes the click listener instead of installing one with no model
         * behind it. The other three listeners use the same rule.
         */
        public ReferFriendsClickListener setValue(ToolbarViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the click to onDrawerToggleClick on the last stored model; this listener is
            // bound to fabQuaternary.
            this.value.onDrawerToggleClick(arg0);
        }
    }
    public static class SupportClickListener implements View.OnClickListener{
        private ToolbarViewModel value;
        public SupportClickListener setValue(ToolbarViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards to onActivityBackButtonClick on the stored model.
            this.value.onActivityBackButtonClick(arg0);
        }
    }
    public static class DoIconClickListener implements View.OnClickListener{
        private ToolbarViewModel value;
        public DoIconClickListener setValue(ToolbarViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Bound to fabMain; forwards to onBackClick on the stored model.
            this.value.onBackClick(arg0);
        }
    }
    public static class ProfileClickListener implements View.OnClickListener{
        private ToolbarViewModel value;
        public ProfileClickListener setValue(ToolbarViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Bound to backButton; forwards to onWavButtonClick on the stored model.
            this.value.onWavButtonClick(arg0);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.getValue().getHamburgerGoneVisibility()
        flag 2 (0x4L): viewModel.getValue().getProfilePaymentViewVisibility()
        flag 3 (0x8L): viewModel.getValue()
        flag 4 (0x10L): null
      flag mapping end*/
}
