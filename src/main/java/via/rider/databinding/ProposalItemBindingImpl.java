/*
 * Binds a proposal list item and drives one value from data: the visibility of detailsLayout, read
 * from a proposal view model held in a LiveData. setProposal registers the LiveData as observed
 * field 2 and marks it dirty. executeBindings then reads the current value, registers it as
 * observed field 0, and applies getPrescheduledRecyclerViewVisibility. Field callbacks 0, 1 and 2
 * set bits 0x1, 0x2 and 0x4, and invalidateAll sets 0x8.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ridewithvia.mts.maricopamet.R;

import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;

public class ProposalItemBindingImpl extends ProposalBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rlScheduler, 1);
        sViewsWithIds.put(R.id.ivSchedule, 2);
        sViewsWithIds.put(R.id.tvScheduleHeader, 3);
        sViewsWithIds.put(R.id.tvScheduleDate, 4);
        sViewsWithIds.put(R.id.llClickableArea, 5);
        sViewsWithIds.put(R.id.ivProposalIcon, 6);
        sViewsWithIds.put(R.id.tvProposalType, 7);
        sViewsWithIds.put(R.id.rlMiddle, 8);
        sViewsWithIds.put(R.id.tvEtaTime, 9);
        sViewsWithIds.put(R.id.tvActualPrice, 10);
        sViewsWithIds.put(R.id.ivArrow, 11);
        sViewsWithIds.put(R.id.tvMessage, 12);
    }

    public ProposalItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ProposalItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields, matching the onFieldChange cases: 0 the proposal value, 1
        // the preschedule LiveData, 2 the proposal LiveData.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (via.rider.components.CustomTextView) bindings[10]
            , (via.rider.components.CustomTextView) bindings[9]
            , (via.rider.components.SizeAdjustingTextView) bindings[12]
            , (via.rider.components.CustomTextView) bindings[7]
            , (via.rider.components.CustomTextView) bindings[4]
            , (via.rider.components.CustomTextView) bindings[3]
            );
        this.detailsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone is enough for the next executeBindings to refresh detailsLayout,
                // since its 0xd mask includes it.
                mDirtyFlags = 0x8L;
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
        // Ids 12 and 14 are accepted; any other id returns false.
        if (12 == variableId) {
            setPreschedule((MutableLiveData<PrescheduleViewModel>) variable);
        }
        else if (14 == variableId) {
            setProposal((MutableLiveData<ProposalViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPreschedule(@Nullable MutableLiveData<PrescheduleViewModel> Preschedule) {
        // Stores the reference only; no observer is registered and no rebind is requested.
        this.prescheduleViewModel = Preschedule;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProposal((ProposalViewModel) object, fieldId);
            case 1 :
                return onChangePreschedule((MutableLiveData<PrescheduleViewModel>) object, fieldId);
            case 2 :
                return onChangeProposalLiveData((MutableLiveData<ProposalViewModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the observed object itself changed. Each handler sets its own bit and
     * returns true so a rebind is requested.
     */
    private boolean onChangeProposal(ProposalViewModel Proposal, int fieldId) {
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
    private boolean onChangePreschedule(MutableLiveData<PrescheduleViewModel> mPreschedule, int fieldId) {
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
    /**
     * Bit 0x4 is the same bit setProposal sets, so both a new value in the LiveData and a new
     * LiveData lead to a fresh read.
     */
    private boolean onChangeProposalLiveData(MutableLiveData<ProposalViewModel> mProposalLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    public void setProposal(@Nullable MutableLiveData<ProposalViewModel> Proposal) {
        // Registering under local id 2 makes later value changes of this LiveData arrive at
        // onFieldChange as field 2; passing null drops the earlier registration.
        updateLiveDataRegistration(2, Proposal);
        this.proposalViewModel = Proposal;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Property id 14 matches the id setVariable routes to this setter; the rebind request then
        // schedules executeBindings.
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes made during the bind set
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<ProposalViewModel> proposalLiveData = this.proposalViewModel;
        // Defaults to 0, which is View.VISIBLE, when the LiveData or its value is null.
        int proposalHiddenVisibility = 0;

        // 0xd covers bits 0x1, 0x4 and 0x8, so a proposal value change, a LiveData change or a
        // full invalidation recomputes visibility. A preschedule change alone skips it: dirtyFlags
        // 0x2 gives 0x2 & 0xd = 0.
        if ((dirtyFlags & 0xdL) != 0) {
                ProposalViewModel proposalValue = null;
                if (proposalLiveData != null) {
                    // read proposal.getValue()
                    proposalValue = proposalLiveData.getValue();
                }
                // Re-registering field 0 on each pass moves the observer from the previous
                // proposal value to the current one, or removes it when the value is null.
                updateRegistration(0, proposalValue);
                if (proposalValue != null) {
                    proposalHiddenVisibility = proposalValue.getPrescheduledRecyclerViewVisibility();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.detailsLayout.setVisibility(proposalHiddenVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): proposal
        flag 1 (0x2L): preschedule
        flag 2 (0x4L): proposal.liveData
        flag 3 (0x8L): null
        flag mapping end*/
}
