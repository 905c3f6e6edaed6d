/*
 * Abstract base for the multi-leg proposal layout binding, exposing its MultiLegDetailsView and
 * holding a bindable MutableLiveData of ProposalViewModel for subclasses.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.activities.multileg.MultiLegDetailsView;
import via.rider.viewmodel.ProposalViewModel;

public abstract class ProposalMultiLegBinding extends ViewDataBinding {

    @NonNull
    public final MultiLegDetailsView multiLegDetailsView;

    @Bindable
    protected MutableLiveData<ProposalViewModel> mProposalViewModel;

    protected ProposalMultiLegBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MultiLegDetailsView multiLegDetailsView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The subclass passes the view in after mapping it, and it stays fixed for the binding's
        // lifetime.
        this.multiLegDetailsView = multiLegDetailsView;
    }
}
