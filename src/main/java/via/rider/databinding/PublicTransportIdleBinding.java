/*
 * Abstract binding base for the public transport idle layout, exposing its
 * PublicTransportLineSelectionView and holding the IdleViewModel LiveData that subclasses bind.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.pubtrans.PublicTransportLineSelectionView;
import via.rider.viewmodel.IdleViewModel;

public abstract class PublicTransportIdleBinding extends ViewDataBinding {

    @NonNull
    public final PublicTransportLineSelectionView lineSelectionView;

    @Bindable
    protected MutableLiveData<IdleViewModel> mIdleViewModel;

    protected PublicTransportIdleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PublicTransportLineSelectionView lineSelectionView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lineSelectionView = lineSelectionView;
    }

    /**
     * Subclasses decide how the LiveData is stored and observed; getIdleViewModel only returns
     * mIdleViewModel, which is null until a subclass sets it.
     */
    public abstract void setIdleViewModel(@Nullable MutableLiveData<IdleViewModel> idleViewModel);

    @Nullable
    public MutableLiveData<IdleViewModel> getIdleViewModel() {
        return mIdleViewModel;
    }
}
