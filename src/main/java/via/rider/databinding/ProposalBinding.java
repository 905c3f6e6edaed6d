/*
 * Abstract base for a proposal layout binding that declares no view fields and only holds a
 * bindable MutableLiveData of ProposalViewModel for subclasses to set and bind.
 */
package via.rider.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.viewmodel.ProposalViewModel;

public abstract class ProposalBinding extends ViewDataBinding {

    @Bindable
    protected MutableLiveData<ProposalViewModel> mProposalViewModel;

    protected ProposalBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
